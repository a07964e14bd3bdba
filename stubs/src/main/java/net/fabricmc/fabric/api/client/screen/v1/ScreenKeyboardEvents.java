// Stand-in for Fabric API's ScreenKeyboardEvents: a screen's key presses and releases, before the screen handles them.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

public final class ScreenKeyboardEvents {
    /**
     * Events live per screen across inits here, while Fabric API renews a screen's key events on
     * each init, dropping earlier listeners.
     */
    private static final Map<Screen, Event<BeforeKeyPress>> PRESS = new WeakHashMap<>();
    private static final Map<Screen, Event<BeforeKeyRelease>> RELEASE = new WeakHashMap<>();

    private ScreenKeyboardEvents() {}

    @FunctionalInterface
    public interface BeforeKeyPress {
        void beforeKeyPress(Screen screen, KeyEvent event);
    }

    @FunctionalInterface
    public interface BeforeKeyRelease {
        void beforeKeyRelease(Screen screen, KeyEvent event);
    }

    public static Event<BeforeKeyPress> beforeKeyPress(Screen screen) {
        return PRESS.computeIfAbsent(screen, key -> Event.local(listeners -> (pressed, event) -> listeners.forEach(listener -> listener.beforeKeyPress(pressed, event))));
    }

    public static Event<BeforeKeyRelease> beforeKeyRelease(Screen screen) {
        return RELEASE.computeIfAbsent(screen, key -> Event.local(listeners -> (released, event) -> listeners.forEach(listener -> listener.beforeKeyRelease(released, event))));
    }
}
