// Stand-in for Fabric API's ScreenEvents: after a screen's init, and when a screen is removed.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = Event.global(listeners -> (client, screen, width, height) ->
            listeners.forEach(listener -> listener.afterInit(client, screen, width, height)));
    private static final Map<Screen, Event<Remove>> REMOVE = new WeakHashMap<>();

    private ScreenEvents() {}

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface Remove {
        void onRemove(Screen screen);
    }

    public static Event<Remove> remove(Screen screen) {
        // Listeners persist across the screen's inits here; Fabric API renews a screen's events on
        // each init, dropping them.
        return REMOVE.computeIfAbsent(screen, key -> Event.local(listeners -> removed -> listeners.forEach(listener -> listener.onRemove(removed))));
    }
}
