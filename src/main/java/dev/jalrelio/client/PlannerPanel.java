package dev.jalrelio.client;

import dev.jalrelio.OfferForecast;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * The enchantment planner: a collapsible panel beside the enchanting table listing the enchantments
 * the item can be planned for, a page at a time, one of which the player can select.
 * <p>
 * The panel is built from vanilla widgets. The screen rebuilds them when the panel is opened or
 * closed, or when the item or the seeds change.
 */
public final class PlannerPanel {

	/** Rows per page. */
	static final int ROWS_PER_PAGE = 6;

	static final int ROW_HEIGHT = 10;

	/** Where the rows start, below the title. */
	static final int ROWS_Y = 27;

	private static final int GAP = 4;

	/** The panel's width range. */
	private static final int MIN_WIDTH = 100;

	private static final int MAX_WIDTH = 150;

	/** Whether the panel is shown at all. */
	private static boolean open;

	private static int page;

	/** The planned enchantment, as clicked, or null when none is selected. */
	private static EnchantmentInstance selected;

	/**
	 * The open state the widgets were last built for; update compares it with open to spot a
	 * toggle.
	 */
	private static boolean builtOpen;

	private static ItemStack builtStack = ItemStack.EMPTY;

	private static int[] builtSeeds = new int[0];

	private static List<OfferForecast.Target> plan = List.of();

	private PlannerPanel() {
	}

	public static boolean contains(double x, double y, Layout layout) {
		return layout.shown().contains(x, y);
	}

	public static void init(Consumer<AbstractWidget> add, Runnable rebuild, Layout layout, EnchantingTable table) {
		// Recorded before the early return, otherwise update would see a mismatch and rebuild on
		// every call.
		builtOpen = open;

		if (!table.canForecast()) {
			// The planner is replay-based, so another mod's offer rules make its answer a guess.
			return;
		}

		// Closed, only the toggle button is added.
		if (!open) {
			add.accept(button(Component.translatable("planner.jalrelio.open"), layout.toggle(),
					() -> open = true, rebuild));
			return;
		}

		// Must run before the widgets are added, since the page buttons and rows read plan.
		replan(table);

		Area panel = layout.panel();

		add.accept(new Background(panel, table));
		// Close button: 11x11, inset 2 from the panel's top-right corner.
		add.accept(button(Component.literal("\u00d7"), new Area(panel.right() - 13, panel.y() + 2, 11, 11),
				() -> open = false, rebuild));

		// Page buttons first: they clamp page to the current plan, which addRows relies on for its
		// subList bounds.
		addPageButtons(add, rebuild, panel);
		addRows(add, panel);
	}

	/**
	 * Rebuilds the widgets when the panel was opened or closed, or when it is open and the item or
	 * seeds changed since the last plan.
	 */
	public static void update(Runnable rebuild, EnchantingTable table) {
		if (builtOpen != open || isStale(table)) {
			rebuild.run();
		}
	}

	public static EnchantmentInstance selected() {
		return selected;
	}

	public static void select(EnchantmentInstance enchantment) {
		selected = enchantment;
	}

	public static boolean isOpen() {
		return open;
	}

	public static void setOpen(boolean value) {
		open = value;
	}

	private static boolean isStale(EnchantingTable table) {
		// A closed or non-forecastable panel never counts as stale, so it is not replanned.
		return open && table.canForecast() && (
				!ItemStack.isSameItemSameComponents(table.item(), builtStack)
						|| !Arrays.equals(table.seeds(), builtSeeds));
	}

	private static void replan(EnchantingTable table) {
		// A copy, so later changes to the slot's stack are seen as a difference from builtStack.
		builtStack = table.item().copy();
		builtSeeds = table.seeds();
		plan = OfferForecast.plan(builtStack, builtSeeds, table.registries());
	}

	private static Button button(Component label, Area area, Runnable action, Runnable rebuild) {
		return Button.builder(label, button -> runThenRebuild(action, rebuild))
				.bounds(area.x(), area.y(), area.width(), area.height())
				.build();
	}

	private static void runThenRebuild(Runnable action, Runnable rebuild) {
		action.run();
		rebuild.run();
	}

	private static void addPageButtons(Consumer<AbstractWidget> add, Runnable rebuild, Area panel) {
		// Ceiling division with at least one page: 13 targets give (13 + 5) / 6 = 3 pages, and an
		// empty plan gives 1.
		int pages = Math.max(1, (plan.size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
		// Keeps page in range after the plan shrinks, e.g. from 3 pages to 1.
		page = Math.min(page, pages - 1);
		if (pages == 1) {
			return;
		}

		add.accept(button(Component.literal("\u25b2"), new Area(panel.right() - 27, panel.y() + 15, 12, 10),
				() -> page = (page + pages - 1) % pages, rebuild));
		add.accept(button(Component.literal("\u25bc"), new Area(panel.right() - 14, panel.y() + 15, 12, 10),
				() -> page = (page + 1) % pages, rebuild));
	}

	private static void addRows(Consumer<AbstractWidget> add, Area panel) {
		// A view of the current page only; the last page may hold fewer than ROWS_PER_PAGE rows.
		List<OfferForecast.Target> shown = plan.subList(page * ROWS_PER_PAGE,
				Math.min(plan.size(), (page + 1) * ROWS_PER_PAGE));

		IntStream.range(0, shown.size())
				.mapToObj(i -> new Row(panel.x() + 4, panel.y() + ROWS_Y + i * ROW_HEIGHT, panel.width() - 8,
						shown.get(i).enchantment()))
				.forEach(add);
	}

	/** Where the container screen sits; the panel and its toggle are placed to its right. */
	public record Layout(int screenWidth, int left, int top, int imageWidth, int imageHeight) {

		Area panel() {
			// Room to the right of the container, less a gap on each side, held to 100..150. For
			// example, 480 - (152 + 176) - 8 = 144. It stays 100 wide even when less room is left.
			int width = Math.clamp(screenWidth - (left + imageWidth) - GAP * 2, MIN_WIDTH, MAX_WIDTH);
			return new Area(left + imageWidth + GAP, top, width, imageHeight);
		}

		Area toggle() {
			// The toggle sits 2 px right of the container and 2 px below its top.
			return new Area(left + imageWidth + 2, top + 2, 38, 14);
		}

		/** What is actually on screen: the panel when open, otherwise the toggle. */
		Area shown() {
			// Reads open live, so hit tests follow the current state even before a rebuild.
			return open ? panel() : toggle();
		}
	}

	record Area(int x, int y, int width, int height) {

		int right() {
			return x + width;
		}

		boolean contains(double pointX, double pointY) {
			// Half-open bounds: the right and bottom edges fall outside, so adjacent areas never
			// both match.
			return pointX >= x && pointX < right() && pointY >= y && pointY < y + height;
		}
	}

	/** The panel's backdrop, drawn by {@link PlannerView}. */
	private static final class Background extends AbstractWidget {

		private final EnchantingTable table;

		Background(Area area, EnchantingTable table) {
			super(area.x(), area.y(), area.width(), area.height(), Component.empty());
			this.table = table;

			// Only drawn; clicks are left to the buttons and rows on top of it.
			active = false;
		}

		@Override
		protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			Area area = new Area(getX(), getY(), getWidth(), getHeight());

			new PlannerView(graphics, Minecraft.getInstance().font, area)
					.draw(table.item(), table.seeds().length, PlannerPanel.plan, PlannerPanel.selected, table.power());
		}

		@Override
		protected void updateWidgetNarration(NarrationElementOutput output) {
		}
	}

	private static final class Row extends AbstractWidget {

		private static final int SELECTED = 0xFF8B8B8B;

		private static final int HOVERED = 0xFFB5B5B5;

		private final EnchantmentInstance enchantment;

		Row(int x, int y, int width, EnchantmentInstance enchantment) {
			super(x, y, width, ROW_HEIGHT, Enchantment.getFullname(enchantment.enchantment(), enchantment.level()));
			this.enchantment = enchantment;
		}

		/** Drawn by hand as a flat row with a highlight for the selected or hovered state. */
		@Override
		protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			boolean chosen = isSelected();
			graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), background(chosen));

			Font font = Minecraft.getInstance().font;
			int color = chosen ? 0xFFFFFFFF : PlannerView.TEXT;
			// Rebuilt as a plain literal so the hand-picked colour applies; 4 px are kept back for
			// the 2 px padding on each side.
			graphics.text(font, PlannerView.ellipsize(font, Component.literal(getMessage().getString()), getWidth() - 4),
					getX() + 2, getY() + 1, color, false);
		}

		@Override
		public void onClick(MouseButtonEvent event, boolean doubleClick) {
			// Toggles, so clicking the selected row again clears the selection.
			PlannerPanel.selected = isSelected() ? null : enchantment;
		}

		@Override
		protected void updateWidgetNarration(NarrationElementOutput output) {
			defaultButtonNarrationText(output);
		}

		private boolean isSelected() {
			return enchantment.equals(PlannerPanel.selected);
		}

		private int background(boolean chosen) {
			if (chosen) {
				return SELECTED;
			}
			if (isHovered()) {
				return HOVERED;
			}
			// Fully transparent, so an idle row shows the panel backdrop.
			return 0x00000000;
		}
	}
}
