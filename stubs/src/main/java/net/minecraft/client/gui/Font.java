// Stand-in for Minecraft's Font: fixed width, six pixels a character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(String text) { return text.length() * CHAR_WIDTH; }

    public int width(Component text) { return width(text.getString()); }

    public int width(FormattedCharSequence text) { return width(text.text()); }

    public String plainSubstrByWidth(String text, int width) { return text.substring(0, Math.clamp(width / CHAR_WIDTH, 0, text.length())); }

    /** Wraps at spaces so each line fits the width; a word longer than the width stands alone. */
    public List<FormattedCharSequence> split(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        Integer color = text.getVisualOrderText().color();
        StringBuilder line = new StringBuilder();
        // The game measures each glyph and breaks an overlong word mid-word; here every character
        // is six wide and words are never split.
        for (String word : text.getString().split(" ")) {
            if (!line.isEmpty() && width(line + " " + word) > width) {
                lines.add(new FormattedCharSequence(line.toString(), color));
                line.setLength(0);
            }
            line.append(line.isEmpty() ? "" : " ").append(word);
        }
        lines.add(new FormattedCharSequence(line.toString(), color));
        return lines;
    }
}
