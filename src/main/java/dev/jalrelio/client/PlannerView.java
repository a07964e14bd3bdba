/*
 * Paints one planner panel: a bevelled frame, the item title and a footer with the current
 * bookshelf power, then either a wrapped message explaining why nothing can be planned or a table
 * of spots for the selected enchantment. draw() runs these steps in order, and every y passed to
 * the helpers is an offset from area.y(). Text starts 5 px in from area.x(). The Offer and Level
 * columns are placed after the measured widths of the Shelves and Offer headers plus a fixed gap,
 * so the headers and the rows line up.
 */
package dev.jalrelio.client;

import dev.jalrelio.Chance;
import dev.jalrelio.OfferForecast;

import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/** Draws one planner panel's chrome and its rows. All geometry is relative to the supplied area. */
final class PlannerView {
  /**
   * Package-visible because SeedStatus passes it as the draw colour for its label. The label there
   * also carries its own colour.
   */
  static final int TEXT = 0xFF40_4040;
  private static final int TEXT_LIGHT = 0xFF70_7070;
  private static final int GREEN = 0xFF2E_7D32;
  private static final int SEPARATOR = 0xFF8B_8B8B;
  /**
   * Only this many spot rows are drawn. With 6 spots, rows sit at y+10, y+19, y+28 and y+37, and a
   * "more" line for the other 2 sits at y+46.
   */
  private static final int MAX_SPOTS = 4;
  private static final int SPOT_HEIGHT = 9;
  private static final int COLUMN_GAP = 6;

  private static final Component SHELVES_HEADER = Component.translatable("planner.jalrelio.col.shelves");
  private static final Component OFFER_HEADER = Component.translatable("planner.jalrelio.col.offer");
  private static final Component LEVEL_HEADER = Component.translatable("planner.jalrelio.col.level");

  private final GuiGraphicsExtractor graphics;
  private final Font font;
  private final PlannerPanel.Area area;

  PlannerView(GuiGraphicsExtractor graphics, Font font, PlannerPanel.Area area) {
    this.graphics = graphics;
    this.font = font;
    this.area = area;
  }

  /** The text, ellipsized to {@code width} so it never overlaps its neighbour. */
  static FormattedCharSequence ellipsize(Font font, Component text, int width) {
    // The ellipsis width is reserved before cutting, so the cut text plus "…" still fits within
    // width.
    if (font.width(text) <= width) return text.getVisualOrderText();
    String plain = font.plainSubstrByWidth(text.getString(), width - font.width("…"));
    return Component.literal(plain + "…").getVisualOrderText();
  }

  void draw(
      ItemStack stack,
      int candidates,
      List<OfferForecast.Target> plan,
      EnchantmentInstance selected,
      int power) {
    frame();
    Component title = stack.isEmpty()
        ? Component.translatable("planner.jalrelio.title.empty")
        : stack.getHoverName();
    // A margin of 22 leaves the title area.width() - 22 px of room.
    line(title, 5, 22, TEXT);
    footer(power);

    // The checks run in order: empty item, then zero candidate seeds, then an empty plan. The
    // first match replaces the whole table.
    Optional<Component> problem = problem(stack, candidates, plan);
    if (problem.isPresent()) {
      paragraph(problem.get(), 20);
      return;
    }

    line(Component.translatable("planner.jalrelio.want"), 16, 36, TEXT);

    // The results start 90 px down. The separator is a 1 px strip at offsets 88–89, inset 4 px
    // from each side.
    int resultsY = 90;
    graphics.fill(area.x() + 4, area.y() + resultsY - 2, area.right() - 4, area.y() + resultsY - 1, SEPARATOR);
    // Only the first target whose enchantment equals the selected one is shown. If none matches, a
    // prompt to pick one is drawn in its place.
    plan.stream()
        .filter(target -> target.enchantment().equals(selected))
        .findFirst()
        .ifPresentOrElse(
            target -> spots(target, candidates, power, resultsY + 1),
            () -> paragraph(Component.translatable("planner.jalrelio.pick"), resultsY + 1));
  }

  /** The reason nothing can be planned, or empty when rows should be shown. */
  private static Optional<Component> problem(ItemStack stack, int candidates, List<OfferForecast.Target> plan) {
    if (stack.isEmpty()) return Optional.of(Component.translatable("planner.jalrelio.no_item"));
    if (candidates == 0) return Optional.of(Component.translatable("planner.jalrelio.no_seed"));
    if (plan.isEmpty()) return Optional.of(Component.translatable("planner.jalrelio.nothing"));
    return Optional.empty();
  }

  private void frame() {
    int x = area.x(), y = area.y(), right = area.right(), bottom = y + area.height();
    // The four fills are layered, each drawn over the last. The 1 px and 2 px insets leave the
    // border, highlight and shadow edges showing around the face.
    graphics.fill(x, y, right, bottom, 0xFF37_3737); // shadow and border
    graphics.fill(x + 1, y + 1, right - 1, bottom - 1, 0xFFFF_FFFF); // highlight
    graphics.fill(x + 2, y + 2, right - 1, bottom - 1, 0xFF8B_8B8B); // shadow
    graphics.fill(x + 2, y + 2, right - 2, bottom - 2, 0xFFC6_C6C6); // face
  }

  private void footer(int power) {
    Component now = power < 0
        ? Component.translatable("planner.jalrelio.now.unknown")
        : Component.translatable("planner.jalrelio.now", power);
    // A negative power selects the "unknown" text instead of a number. The footer sits 12 px above
    // the bottom edge.
    line(now, area.height() - 12, 10, GREEN);
  }

  private void spots(OfferForecast.Target target, int candidates, int power, int y) {
    columns(TEXT_LIGHT, y, SHELVES_HEADER, OFFER_HEADER, LEVEL_HEADER);
    List<OfferForecast.Spot> spots = target.spots();
    // Math.min keeps the loop within both the list size and the row cap.
    IntStream.range(0, Math.min(MAX_SPOTS, spots.size()))
        .forEach(i -> spot(spots.get(i), candidates, power, y + 10 + i * SPOT_HEIGHT));

    if (spots.size() > MAX_SPOTS) {
      Component more = Component.translatable("planner.jalrelio.more", spots.size() - MAX_SPOTS);
      graphics.text(font, more, area.x() + 5, area.y() + y + 10 + MAX_SPOTS * SPOT_HEIGHT, TEXT_LIGHT, false);
    }
  }

  private void spot(OfferForecast.Spot spot, int candidates, int power, int y) {
    columns(spotColor(spot, candidates, power), y,
        Component.literal(String.valueOf(spot.bookshelves())),
        Component.literal(String.valueOf(spot.slot() + 1)),
        Component.literal(fittingLevel(spot, candidates)));
  }

  /**
   * The level with its chance, or the bare cost when the chance does not fit beside it. The level
   * is never cut off — {@link #ellipsize} cannot say a number is larger or smaller.
   */
  private String fittingLevel(OfferForecast.Spot spot, int candidates) {
    String level = level(spot, candidates);
    // The room is the panel width, less 10 px of side insets, less the Level column offset. For
    // example, width 120, a 30 px shelves header and a 25 px offer header give offerColumn 36,
    // levelColumn 67 and room 43.
    int room = area.width() - 10 - levelColumn(offerColumn());
    return font.width(level) <= room ? level : cost(spot);
  }

  private static int spotColor(OfferForecast.Spot spot, int candidates, int power) {
    // A power match wins over the seed check, so a row whose shelf count equals the current power
    // is green even when its chance is partial.
    if (spot.bookshelves() == power) return GREEN;
    if (spot.seeds() == candidates) return TEXT;
    return TEXT_LIGHT;
  }

  /** The cost, followed by its chance when not every candidate seed gives it. */
  private static String level(OfferForecast.Spot spot, int candidates) {
    if (spot.seeds() == candidates) return cost(spot);
    // For example, cost 5–8 given by 3 of 12 seeds yields "5–8 ~", then Chance.percent(3, 12),
    // then "%".
    return cost(spot) + " ~" + Chance.percent(spot.seeds(), candidates) + "%";
  }

  private static String cost(OfferForecast.Spot spot) {
    // A single number is shown when min equals max. Otherwise the range is joined with an en dash.
    return spot.minCost() == spot.maxCost()
        ? String.valueOf(spot.minCost())
        : spot.minCost() + "–" + spot.maxCost();
  }

  private void columns(int color, int y, Component shelves, Component offer, Component level) {
    // x is the row's left inset; offerX and levelColumn are added to it for the later columns.
    int x = area.x() + 5, top = area.y() + y, offerX = offerColumn();
    graphics.text(font, shelves, x, top, color, false);
    graphics.text(font, offer, x + offerX, top, color, false);
    graphics
        .text(font, level, x + levelColumn(offerX), top, color, false);
  }

  /** How far the Offer column sits from the left edge of the rows. */
  private int offerColumn() {
    return font.width(SHELVES_HEADER) + COLUMN_GAP;
  }

  private int levelColumn(int offerX) {
    return offerX + font.width(OFFER_HEADER) + COLUMN_GAP;
  }

  private void line(Component text, int y, int margin, int color) {
    graphics.text(font, ellipsize(font, text, area.width() - margin), area.x() + 5, area.y() + y, color, false);
  }

  private void paragraph(Component text, int y) {
    // Wraps to the same 10 px inner width as the rows and steps each line down by 10 px.
    List<FormattedCharSequence> lines = font.split(text, area.width() - 10);
    IntStream.range(0, lines.size()).forEach(i -> graphics
        .text(font, lines.get(i), area.x() + 5, area.y() + y + i * 10, TEXT_LIGHT, false));
  }
}
