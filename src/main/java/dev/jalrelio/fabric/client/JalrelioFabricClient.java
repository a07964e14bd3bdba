/*
 * Client-side Fabric entry point that routes incoming enchantment-list payloads to ExactOffers and
 * registers the preview key mapping under its own category. It also attaches per-screen key press,
 * key release and removal listeners that forward to PreviewKey, so the key is handled while a
 * screen is open.
 */
package dev.jalrelio.fabric.client;

import dev.jalrelio.client.ExactOffers;
import dev.jalrelio.client.PreviewKey;
import dev.jalrelio.network.EnchantmentListPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public final class JalrelioFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(
                EnchantmentListPayload.TYPE,
                (payload, context) -> ExactOffers.receive(payload));

        // The key mapping is placed under a new category identified as jalrelio:main.
        KeyMappingHelper.registerKeyMapping(
                PreviewKey.create(KeyMapping.Category.register(Identifier.fromNamespaceAndPath("jalrelio", "main"))));

        // Screen keyboard and removal events are bound to one screen instance, so they must be
        // attached again in AFTER_INIT for every screen that gets initialised.
        ScreenEvents.AFTER_INIT.register((minecraft, screen, width, height) -> {
            ScreenKeyboardEvents.beforeKeyPress(screen).register((current, event) -> PreviewKey.onKeyPressed(event));
            ScreenKeyboardEvents.beforeKeyRelease(screen).register((current, event) -> PreviewKey.onKeyReleased(event));
            // Removal notifies PreviewKey so it can reset state, since this screen delivers no
            // more key releases after it closes.
            ScreenEvents.remove(screen).register(current -> PreviewKey.onScreenClosed());
        });
    }
}
