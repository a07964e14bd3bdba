// Stand-in for Minecraft's FormattedCharSequence: a line of text ready to draw, with its colour (null for the default).
package net.minecraft.util;

/**
 * Minecraft's FormattedCharSequence is an interface feeding styled characters to a sink.
 */
public record FormattedCharSequence(String text, Integer color) {
    public static final FormattedCharSequence EMPTY = new FormattedCharSequence("", null);
}
