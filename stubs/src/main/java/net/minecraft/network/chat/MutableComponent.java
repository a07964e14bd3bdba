// Stand-in for Minecraft's MutableComponent: a translation key or literal text, arguments, a colour and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

public final class MutableComponent implements Component {
    private final String key;
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Integer color;

    MutableComponent(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    /**
     * Only colour is kept, so a non-colour format clears it, where the game adds the format and
     * keeps the colour.
     */
    public MutableComponent withStyle(ChatFormatting format) { color = format.getColor(); return this; }

    public MutableComponent withColor(int rgb) { color = rgb; return this; }

    public MutableComponent append(Component part) { siblings.add(part); return this; }

    public MutableComponent append(String part) { return append(Component.literal(part)); }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : format(Language.getInstance().getOrDefault(key, text == null ? key : text)));
        siblings.forEach(part -> out.append(part.getString()));
        return out.toString();
    }

    private String format(String pattern) {
        Object[] shown = Arrays.stream(args).map(arg -> arg instanceof Component part ? part.getString() : arg).toArray();
        try {
            return String.format(pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public FormattedCharSequence getVisualOrderText() { return new FormattedCharSequence(getString(), color); }
}
