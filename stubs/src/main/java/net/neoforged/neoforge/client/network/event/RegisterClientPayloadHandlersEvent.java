// Stand-in for NeoForge's RegisterClientPayloadHandlersEvent: posted on a client's mod bus for payload receivers.
package net.neoforged.neoforge.client.network.event;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class RegisterClientPayloadHandlersEvent extends Event {
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, IPayloadHandler<T> handler) {
        Minecraft client = Minecraft.getInstance();
        client.receivers.put(type.id(), payload -> handler.handle((T) payload, () -> client.player));
    }
}
