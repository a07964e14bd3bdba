/*
 * Sets up the common side of the mod on NeoForge. It registers the offer payload, loads the server
 * settings from the config directory, adds the mod's commands, and installs the channel that the
 * menu mixin uses to reach players. The channel sends only to connections that declared the
 * payload type, so clients without the mod get nothing.
 */
package dev.jalrelio.neoforge;

import dev.jalrelio.JalrelioCommands;
import dev.jalrelio.ServerSettings;
import dev.jalrelio.network.EnchantmentListPayload;
import dev.jalrelio.network.OfferChannel;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@Mod("jalrelio")
public final class JalrelioNeoForge {
    public static final String MOD_ID = "jalrelio";

    public JalrelioNeoForge(IEventBus modBus) {
        modBus.addListener(JalrelioNeoForge::registerPayloads);
        ServerSettings.load(FMLPaths.CONFIGDIR.get());
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> JalrelioCommands.register(event.getDispatcher()));
        // The channel is installed while the mod is constructed, which comes before any menu is
        // opened, so OfferChannel.get() has a value when the mixins call it.
        OfferChannel.set(new OfferChannel() {
            @Override
            public boolean canSend(ServerPlayer player) {
                return player.connection.hasChannel(EnchantmentListPayload.TYPE);
            }

            @Override
            public void send(ServerPlayer player, EnchantmentListPayload payload) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        });
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Registered as optional under version 1, so connections from clients without the payload
        // are still accepted, and canSend reports false for them.
        event.registrar("1").optional().playToClient(
                EnchantmentListPayload.TYPE,
                EnchantmentListPayload.CODEC
        );
    }
}
