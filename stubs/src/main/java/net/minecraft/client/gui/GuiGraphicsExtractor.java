// Stand-in for Minecraft's GuiGraphicsExtractor: records one frame's text, fills and tooltip, so the frame can be read as text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
    /** A text draw; a colour set on the text itself wins over the colour passed in. */
    public record Text(String text, int x, int y, int color) {}

    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public List<FormattedCharSequence> tooltip;
    public int tooltipX;
    public int tooltipY;

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) { text(font, text.getVisualOrderText(), x, y, color, shadow); }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text.text(), x, y, text.color() == null ? color : text.color()));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) { fills.add(new Fill(x1, y1, x2, y2, color)); }

    /** Kept unless a tooltip is already set for this frame. */
    public void setTooltipForNextFrame(List<FormattedCharSequence> lines, int x, int y) {
        if (tooltip == null) setTooltip(lines, x, y);
    }

    /** A focused tooltip replaces any set before it. */
    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, DefaultTooltipPositioner positioner, int x, int y, boolean focused) {
        if (tooltip == null || focused) setTooltip(lines, positioner.x(x), positioner.y(y));
    }

    private void setTooltip(List<FormattedCharSequence> lines, int x, int y) {
        tooltip = List.copyOf(lines);
        tooltipX = x;
        tooltipY = y;
    }
}
