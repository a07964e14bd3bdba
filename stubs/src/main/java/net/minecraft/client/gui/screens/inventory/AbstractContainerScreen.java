// Stand-in for Minecraft's AbstractContainerScreen: a menu's screen, centred, with the hovered slot and clicks outside that throw the carried item.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        hoveredSlot = menu.slots.stream().filter(slot -> isHovering(slot, mouseX, mouseY)).findFirst().orElse(null);
    }

    private boolean isHovering(Slot slot, int mouseX, int mouseY) {
        int x = mouseX - leftPos - slot.x;
        int y = mouseY - topPos - slot.y;
        return x >= 0 && x < 16 && y >= 0 && y < 16;
    }

    protected boolean hasClickedOutside(double mouseX, double mouseY, int left, int top) {
        return mouseX < left || mouseY < top || mouseX >= left + imageWidth || mouseY >= top + imageHeight;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) return true;
        if (!hasClickedOutside(event.x(), event.y(), leftPos, topPos)) return false;
        // Only the menu's carried stack is emptied here, where the game's screen sends a throw
        // click to the server, which drops the stack as an item.
        menu.setCarried(ItemStack.EMPTY);
        return true;
    }
}
