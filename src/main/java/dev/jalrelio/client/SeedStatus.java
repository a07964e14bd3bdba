/*
 * Chooses a coloured label, a tooltip explanation and a preview-hint flag for the enchanting
 * screen. of() checks in order: exact offers disabled, exact offers available, then the number of
 * candidate seeds recovered for the menu (not read yet, none, one or several). render()
 * right-aligns the label inside the screen image and sets a tooltip while the mouse is over it.
 * The tooltip gains a hint naming the preview key only when previewHint is true.
 */
package dev.jalrelio.client;

import dev.jalrelio.SeedRecovery;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.EnchantmentMenu;

/** The seed-recovery status line drawn at the top of the enchanting screen. */
public record SeedStatus(Component label, Component explanation, boolean previewHint) {
  private static final int TITLE_Y = 6;
  private static final int MARGIN = 8;
  private static final int TOOLTIP_WIDTH = 170;
  private static final int GREEN = 0x2E7D32;
  private static final int AMBER = 0xA86400;
  private static final int RED = 0xA02020;
  private static final int GRAY = 0x5A5A5A;

  public static SeedStatus of(EnchantmentMenu menu) {
    if (ExactOffers.isDisabled(menu)) {
      return new SeedStatus(
          Component.translatable("status.jalrelio.disabled").withColor(GRAY),
          Component.translatable("status.jalrelio.disabled.tooltip"),
          false);
    }

    if (ExactOffers.isFor(menu)) {
      return new SeedStatus(
          Component.translatable("status.jalrelio.exact").withColor(GREEN),
          Component.translatable("status.jalrelio.exact.tooltip"),
          true);
    }

    // A negative count means the menu has not been read yet. Zero means it was read but no seed
    // fits it.
    int candidates = SeedRecovery.knownCandidates(menu);
    if (candidates < 0) {
      return new SeedStatus(
          Component.translatable("status.jalrelio.unread").withColor(GRAY),
          Component.translatable("status.jalrelio.unread.tooltip"),
          false);
    }

    if (candidates == 0) {
      return new SeedStatus(
          Component.translatable("status.jalrelio.unreadable").withColor(RED),
          Component.translatable("status.jalrelio.unreadable.tooltip"),
          false);
    }

    // Exactly one candidate means the seed is fully known. More than one falls through to the
    // amber "likely" status.
    if (candidates == 1) {
      return new SeedStatus(
          Component.translatable("status.jalrelio.revealed").withColor(GREEN),
          Component.translatable("status.jalrelio.revealed.tooltip"),
          true);
    }

    return new SeedStatus(
        Component.translatable("status.jalrelio.likely").withColor(AMBER),
        Component.translatable("status.jalrelio.likely.tooltip"),
        true);
  }

  /** Draws the status in the top-right and shows its explanation as a tooltip on hover. */
  public void render(GuiGraphicsExtractor graphics, Font font, int left, int top, int imageWidth, int mouseX, int mouseY) {
    int width = font.width(label);
    // The label is right-aligned. For example, left 100, imageWidth 176 and a 40 px label give x =
    // 100 + 176 - 8 - 40 = 228.
    int x = left + imageWidth - MARGIN - width;
    int y = top + TITLE_Y;

    graphics.text(font, label, x, y, PlannerView.TEXT, false);

    // The hover box spans the label's width and runs from 1 px above the text to 9 px below its
    // top.
    if (mouseX >= x && mouseX < x + width && mouseY >= y - 1 && mouseY < y + 9) {
      graphics.setTooltipForNextFrame(tooltip(font), mouseX, mouseY);
    }
  }

  private List<FormattedCharSequence> tooltip(Font font) {
    // The split lines go into a new ArrayList so the hint lines can be appended to it.
    List<FormattedCharSequence> lines = new ArrayList<>(font.split(explanation, TOOLTIP_WIDTH));

    if (!previewHint) return lines;

    Component hint = Component.translatable("status.jalrelio.preview_hint", PreviewKey.keyName())
        .withStyle(ChatFormatting.GRAY);
    // An empty line separates the explanation from the grey key hint.
    lines.add(FormattedCharSequence.EMPTY);
    lines.addAll(font.split(hint, TOOLTIP_WIDTH));
    return lines;
  }
}
