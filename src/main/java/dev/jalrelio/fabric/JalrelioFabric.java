/*
 * Wires the mod into Fabric on both logical sides: it loads server settings from the loader's
 * config directory, hooks command registration, and registers the enchantment-list payload codec
 * for server-to-client play traffic. It then installs an OfferChannel backed by Fabric networking,
 * so shared code can send payloads without depending on Fabric directly.
 */
package dev.jalrelio.fabric;

import dev.jalrelio.JalrelioCommands;
import dev.jalrelio.ServerSettings;
import dev.jalrelio.network.EnchantmentListPayload;
import dev.jalrelio.network.OfferChannel;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerPlayer;

public final class JalrelioFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        ServerSettings.load(FabricLoader.getInstance().getConfigDir());
        // Fabric fires this callback each time a command dispatcher is built, so registration
        // happens per dispatcher rather than once here.
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, env) -> JalrelioCommands.register(dispatcher));

        PayloadTypeRegistry.clientboundPlay().register(EnchantmentListPayload.TYPE, EnchantmentListPayload.CODEC);
        OfferChannel.set(new OfferChannel() {
            @Override
            public boolean canSend(ServerPlayer player) {
                // Returns true only when the player's client has registered a receiver for this
                // payload type.
                return ServerPlayNetworking.canSend(player, EnchantmentListPayload.TYPE);
            }

            @Override
            public void send(ServerPlayer player, EnchantmentListPayload payload) {
                ServerPlayNetworking.send(player, payload);
            }
        });
    }
}
