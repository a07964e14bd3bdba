/*
 * Extends the enchanting table screen with a planner panel, a seed status display and tooltips for
 * the offers. On init the table is resolved and the panel's widgets are added. Every render pass
 * then refreshes the panel and, if the table is readable, syncs seed memory, asks the table for a
 * prediction and draws the status before it picks a tooltip. The tooltip comes from the inventory
 * preview when the preview key is held over a player inventory item, and otherwise from the
 * hovered offer button. Nothing is shown when exact offers are disabled for this menu.
 */
package dev.jalrelio.client.mixin;

import dev.jalrelio.Prediction;
import dev.jalrelio.VanillaRolls;
import dev.jalrelio.client.EnchantingTable;
import dev.jalrelio.client.ExactOffers;
import dev.jalrelio.client.InventoryPreview;
import dev.jalrelio.client.OfferTooltip;
import dev.jalrelio.client.PlannerPanel;
import dev.jalrelio.client.PreviewKey;
import dev.jalrelio.client.SeedMemory;
import dev.jalrelio.client.SeedStatus;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.EnchantmentMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnchantmentScreen.class)
public abstract class EnchantmentScreenMixin extends AbstractContainerScreen<EnchantmentMenu> {
    @Unique
    private EnchantingTable jalrelio$table;

    private EnchantmentScreenMixin(EnchantmentMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void jalrelio$init(CallbackInfo ci) {
        // The table is resolved only on the first init, so later calls such as those from a resize
        // keep the same table.
        if (jalrelio$table == null) {
            jalrelio$table = EnchantingTable.lookedAt(minecraft, menu);
        }
        PlannerPanel.init(this::addRenderableWidget, this::rebuildWidgets, jalrelio$layout(), jalrelio$table);
    }

    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int left, int top) {
        // A click inside the planner panel counts as inside the screen, so it is never handled as
        // an outside click even when it falls beyond the container image.
        return !PlannerPanel.contains(mouseX, mouseY, jalrelio$layout()) && super.hasClickedOutside(mouseX, mouseY, left, top);
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void jalrelio$showAllEnchantments(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float ignored, CallbackInfo ci) {
        // The panel is refreshed before the readability check, so it updates even when nothing
        // else is drawn.
        PlannerPanel.update(this::rebuildWidgets, jalrelio$table);
        if (!jalrelio$table.isReadable()) {
            return;
        }
        SeedMemory.sync(minecraft, menu);
        Prediction prediction = jalrelio$table.predict();
        SeedStatus.of(menu).render(graphics, font, leftPos, topPos, imageWidth, mouseX, mouseY);
        List<Component> tooltip = jalrelio$tooltip(prediction, mouseX, mouseY);
        if (tooltip.isEmpty()) {
            return;
        }
        graphics.setTooltipForNextFrame(font, tooltip.stream().map(Component::getVisualOrderText).toList(), DefaultTooltipPositioner.INSTANCE, mouseX, mouseY, true);
    }

    @Unique
    private List<Component> jalrelio$tooltip(Prediction prediction, int mouseX, int mouseY) {
        if (ExactOffers.isDisabled(menu)) {
            return List.of();
        }
        // The preview key wins over the offer tooltip only while the hovered slot belongs to the
        // player inventory and holds an item.
        if (PreviewKey.isHeld() && jalrelio$isOverInventoryItem()) {
            return InventoryPreview.lines(hoveredSlot.getItem(), jalrelio$table);
        }

        int slot = jalrelio$hoveredOffer(mouseX, mouseY);
        // A slot of -1 means no offer button is hovered, and with no prediction no offer lines are
        // built either.
        return slot < 0 || prediction == null ? List.of() : OfferTooltip.lines(prediction, slot, menu, minecraft.player);
    }

    @Unique
    private boolean jalrelio$isOverInventoryItem() {
        return hoveredSlot != null && hoveredSlot.container instanceof Inventory && hoveredSlot.hasItem();
    }

    @Unique
    private int jalrelio$hoveredOffer(int mouseX, int mouseY) {
        // Gives the first offer slot whose cost is positive and whose button contains the mouse,
        // or -1. A zero-cost button never matches, even under the mouse.
        return IntStream.range(0, VanillaRolls.OFFERS)
                .filter(slot -> menu.costs[slot] > 0 && jalrelio$isHovering(slot, mouseX, mouseY))
                .findFirst()
                .orElse(-1);
    }

    @Unique
    private boolean jalrelio$isHovering(int slot, int mouseX, int mouseY) {
        // Bounds of the offer button for this slot, relative to the screen origin
        int x = mouseX - (leftPos + 60);
        // Buttons are 108 by 17 pixels, start 60 pixels right of leftPos and are stacked 19 pixels
        // apart from 14 down. For slot 2 with topPos 40 the button starts at 92, so a mouseY from
        // 92 through 108 hits it.
        int y = mouseY - (topPos + 14 + 19 * slot);
        return x >= 0 && x < 108 && y >= 0 && y < 17;
    }

    @Unique
    private PlannerPanel.Layout jalrelio$layout() {
        // Built fresh on each call from the current screen size, so it follows resizes.
        return new PlannerPanel.Layout(width, leftPos, topPos, imageWidth, imageHeight);
    }
}
