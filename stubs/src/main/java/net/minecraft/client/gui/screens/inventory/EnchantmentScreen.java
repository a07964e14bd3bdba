// Stand-in for Minecraft's EnchantmentScreen: the table's screen, drawing each offer's cost on its button.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.EnchantmentMenu;

public class EnchantmentScreen extends AbstractContainerScreen<EnchantmentMenu> {
    public EnchantmentScreen(EnchantmentMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Override
    protected void init() { super.init(); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        for (int slot = 0; slot < 3; slot++) {
            // Always the affordable green; Minecraft's screen dims a cost the player cannot pay
            // and also draws the offer's runes.
            if (menu.costs[slot] > 0) graphics.text(font, Component.literal(String.valueOf(menu.costs[slot])), leftPos + 160, topPos + 23 + 19 * slot, 0xFF80FF20, true);
        }
    }
}
