// Stand-in for NeoForge's ScreenEvent: a screen's key presses and releases, and its closing.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static class Closing extends ScreenEvent {
        public Closing(Screen screen) { super(screen); }
    }

    public abstract static class KeyInput extends ScreenEvent {
        private final KeyEvent keyEvent;

        protected KeyInput(Screen screen, KeyEvent keyEvent) {
            super(screen);
            this.keyEvent = keyEvent;
        }

        public KeyEvent getKeyEvent() { return keyEvent; }
    }

    public abstract static class KeyPressed extends KeyInput {
        protected KeyPressed(Screen screen, KeyEvent keyEvent) { super(screen, keyEvent); }

        /**
         * Unlike NeoForge's, neither Pre event here implements ICancellableEvent, so a listener
         * has no way to cancel a key press or release.
         */
        public static class Pre extends KeyPressed {
            public Pre(Screen screen, KeyEvent keyEvent) { super(screen, keyEvent); }
        }
    }

    public abstract static class KeyReleased extends KeyInput {
        protected KeyReleased(Screen screen, KeyEvent keyEvent) { super(screen, keyEvent); }

        public static class Pre extends KeyReleased {
            public Pre(Screen screen, KeyEvent keyEvent) { super(screen, keyEvent); }
        }
    }
}
