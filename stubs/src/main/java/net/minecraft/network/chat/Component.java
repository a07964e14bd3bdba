// Stand-in for Minecraft's Component: text a player reads, literal or translated from the language files.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    String getString();

    FormattedCharSequence getVisualOrderText();

    static MutableComponent literal(String text) { return new MutableComponent(null, text, new Object[0]); }

    static MutableComponent empty() { return literal(""); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, null, args); }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) { return new MutableComponent(key, fallback, args); }
}
