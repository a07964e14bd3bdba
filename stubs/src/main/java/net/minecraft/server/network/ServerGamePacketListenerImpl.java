// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, carrying payloads, menus and menu changes to the client.
package net.minecraft.server.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;

public class ServerGamePacketListenerImpl implements ContainerSynchronizer {
    /** The codecs of the payload types the loaders registered for the play phase, server to client. */
    public static final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload>> CLIENTBOUND = new HashMap<>();

    public final ServerPlayer player;
    private final Minecraft client;

    public ServerGamePacketListenerImpl(ServerPlayer player, Minecraft client) {
        this.player = player;
        this.client = client;
    }

    /** True when the client registered a receiver for the type; a client without the mod registered none. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return client.receivers.containsKey(type.id()); }

    /** Encodes the payload, and the client decodes it with its own registries and hands it to its receiver. */
    @SuppressWarnings("unchecked")
    public void send(CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) CLIENTBOUND.get(id);
        if (codec == null) throw new IllegalStateException("Unregistered payload type " + id);
        if (!hasChannel(payload.type())) return;
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(player.level().registryAccess());
        codec.encode(out, payload);
        // The client gets the payload at once on the calling thread, where in Minecraft it crosses
        // the network and is handled later on the client's thread.
        client.receivers.get(id).accept(codec.decode(new RegistryFriendlyByteBuf(out.toByteArray(), client.level.registryAccess())));
    }

    public void openScreen(AbstractContainerMenu menu) { client.openMenu(menu.getType().create(menu.containerId, client.player.getInventory())); }

    @Override
    public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
        if (client.player.containerMenu.containerId == menu.containerId) client.player.containerMenu.getSlot(slot).set(stack);
    }

    /** Data values travel as shorts, so the client menu sees the seed's low 16 bits only. */
    @Override
    public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
        if (client.player.containerMenu.containerId == menu.containerId) client.player.containerMenu.setData(id, (short) value);
    }
}
