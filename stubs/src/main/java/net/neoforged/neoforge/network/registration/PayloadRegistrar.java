// Stand-in for NeoForge's PayloadRegistrar: registers payload types of one network version.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PayloadRegistrar {
    /** Clients without the channel may join; the stand-in never turns a client away. */
    public PayloadRegistrar optional() { return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        ServerGamePacketListenerImpl.CLIENTBOUND.put(type.id(), codec);
        return this;
    }
}
