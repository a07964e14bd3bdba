/*
 * Carries an enchanting table's offers from server to client as a custom payload, encoded by hand
 * through CODEC. write emits the container id as a varint, the seed as a fixed four-byte int, a
 * length-prefixed costs array, a count of slots each holding a count of enchantment id and level
 * pairs, and last the allowed flag; read consumes the same fields in the same order. On each side,
 * enchantments map to ids through the buffer's own registry access.
 */
package dev.jalrelio.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.IdMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * The table's real offers for one container, sent by the server to clients with Jalrelio: the seed, the three
 * costs and each slot's enchantments. {@code allowed} is false when the server has previews off.
 */
public record EnchantmentListPayload(int containerId, int seed, int[] costs, List<List<EnchantmentInstance>> slots, boolean allowed)
        implements CustomPacketPayload {
    public static final Type<EnchantmentListPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("jalrelio", "enchantment_list"));
    /**
     * StreamCodec.of takes the encoder first and the decoder second; write and read must stay
     * field for field in step, or every later field is misread.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EnchantmentListPayload> CODEC =
            StreamCodec.of(EnchantmentListPayload::write, EnchantmentListPayload::read);

    @Override
    public Type<EnchantmentListPayload> type() {
        return TYPE;
    }

    private static void write(RegistryFriendlyByteBuf buf, EnchantmentListPayload payload) {
        buf.writeVarInt(payload.containerId());
        buf.writeInt(payload.seed());
        buf.writeVarInt(payload.costs().length);
        for (int cost : payload.costs()) {
            buf.writeVarInt(cost);
        }
        // Enchantments travel as registry ids with their level.
        IdMap<Holder<Enchantment>> ids = enchantmentIds(buf);
        // The slot count is written rather than fixed, so read rebuilds exactly as many lists as
        // were sent, empty ones included.
        buf.writeVarInt(payload.slots().size());
        for (List<EnchantmentInstance> slot : payload.slots()) {
            buf.writeVarInt(slot.size());
            for (EnchantmentInstance instance : slot) {
                buf.writeVarInt(ids.getId(instance.enchantment()));
                buf.writeVarInt(instance.level());
            }
        }
        buf.writeBoolean(payload.allowed());
    }

    private static EnchantmentListPayload read(RegistryFriendlyByteBuf buf) {
        int containerId = buf.readVarInt();
        // The seed is fixed-width to match writeInt; reading it as a varint would misalign every
        // field after it.
        int seed = buf.readInt();
        int[] costs = new int[buf.readVarInt()];
        for (int i = 0; i < costs.length; i++) {
            costs[i] = buf.readVarInt();
        }
        IdMap<Holder<Enchantment>> ids = enchantmentIds(buf);
        List<List<EnchantmentInstance>> slots = new ArrayList<>();
        // Counts down from the sent slot count; a count of zero gives an empty outer list.
        for (int slot = buf.readVarInt(); slot > 0; slot--) {
            List<EnchantmentInstance> instances = new ArrayList<>();
            for (int count = buf.readVarInt(); count > 0; count--) {
                // Java evaluates arguments left to right, so the id is read before the level,
                // matching write's order.
                instances.add(new EnchantmentInstance(ids.byId(buf.readVarInt()), buf.readVarInt()));
            }
            // List.copyOf makes each slot, and the outer list below, unmodifiable for whoever
            // receives the payload.
            slots.add(List.copyOf(instances));
        }
        // allowed comes last, after all slots, as in write.
        return new EnchantmentListPayload(containerId, seed, costs, List.copyOf(slots), buf.readBoolean());
    }

    /**
     * lookupOrThrow throws if the buffer's registry access has no enchantment registry.
     */
    private static IdMap<Holder<Enchantment>> enchantmentIds(RegistryFriendlyByteBuf buf) {
        return buf.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).asHolderIdMap();
    }
}
