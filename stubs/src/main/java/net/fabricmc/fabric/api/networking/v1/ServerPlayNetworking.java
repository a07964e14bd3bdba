// Stand-in for Fabric API's ServerPlayNetworking: sends payloads to a player's client.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) { return player.connection.hasChannel(type); }

    public static void send(ServerPlayer player, CustomPacketPayload payload) { player.connection.send(payload); }
}
