/*
 * Sets up the client side on NeoForge. Payloads from the server are passed to ExactOffers, and the
 * preview key is registered in its own category. Screen key events drive the key's held state:
 * presses and releases are caught in the Pre phase while a screen is open, and closing any screen
 * is reported to PreviewKey.
 */
package dev.jalrelio.neoforge.client;

import dev.jalrelio.client.ExactOffers;
import dev.jalrelio.client.PreviewKey;
import dev.jalrelio.network.EnchantmentListPayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "jalrelio", dist = Dist.CLIENT)
public final class JalrelioNeoForgeClient {
    /**
     * The category is identified under the mod's namespace with the path main.
     */
    private static final KeyMapping.Category CATEGORY = new KeyMapping.Category(Identifier.fromNamespaceAndPath("jalrelio", "main"));

    public JalrelioNeoForgeClient(IEventBus modBus) {
        modBus.addListener(JalrelioNeoForgeClient::registerPayloadHandlers);
        // The category is registered in the same event as the key that belongs to it.
        modBus.addListener(RegisterKeyMappingsEvent.class, event -> {
            event.registerCategory(CATEGORY);
            event.register(PreviewKey.create(CATEGORY));
        });
        NeoForge.EVENT_BUS.addListener(ScreenEvent.KeyPressed.Pre.class, event -> PreviewKey.onKeyPressed(event.getKeyEvent()));
        NeoForge.EVENT_BUS.addListener(ScreenEvent.KeyReleased.Pre.class, event -> PreviewKey.onKeyReleased(event.getKeyEvent()));
        NeoForge.EVENT_BUS.addListener(ScreenEvent.Closing.class, event -> PreviewKey.onScreenClosed());
    }

    private static void registerPayloadHandlers(RegisterClientPayloadHandlersEvent event) {
        // Each received payload goes straight to ExactOffers.receive, and the handler context is
        // not used.
        event.register(
                EnchantmentListPayload.TYPE,
                (payload, context) -> ExactOffers.receive(payload)
        );
    }
}
