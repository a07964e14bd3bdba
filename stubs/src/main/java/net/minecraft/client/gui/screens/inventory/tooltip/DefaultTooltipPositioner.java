// Stand-in for Minecraft's DefaultTooltipPositioner: places a tooltip beside the mouse.
package net.minecraft.client.gui.screens.inventory.tooltip;

public final class DefaultTooltipPositioner {
    public static final DefaultTooltipPositioner INSTANCE = new DefaultTooltipPositioner();
    public static final int OFFSET = 12;

    private DefaultTooltipPositioner() {}

    /**
     * Not kept on screen here, unlike the game.
     */
    public int x(int mouseX) { return mouseX + OFFSET; }

    public int y(int mouseY) { return mouseY - OFFSET; }
}
