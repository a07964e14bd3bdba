// Stand-in for Minecraft's Screen: size, widgets rebuilt by init, drawing and clicks.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    private final List<AbstractWidget> children = new ArrayList<>();
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
        // A screen with widgets adds them here.
    }

    /** Public, unlike the game's, so a mixin's method reference to it needs no bridge that Mixin cannot move. */
    public void rebuildWidgets() {
        children.clear();
        init();
    }

    /** Public for the same reason as rebuildWidgets. */
    public <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() { return List.copyOf(children); }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        children().forEach(widget -> widget.extractRenderState(graphics, mouseX, mouseY, partialTick));
    }

    /** The topmost widget under the click takes it. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        List<AbstractWidget> widgets = children();
        // Children are tried last added first here, where the game's screen tries them in the
        // order they were added.
        for (int i = widgets.size() - 1; i >= 0; i--) {
            if (widgets.get(i).mouseClicked(event, doubleClick)) return true;
        }
        return false;
    }

    public void removed() {
        children.clear();
    }
}
