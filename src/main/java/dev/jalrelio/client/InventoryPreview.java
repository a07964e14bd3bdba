/*
 * Builds tooltip lines for an enchantable stack. They hold its name, then either a gray notice or,
 * for each slot with an available offer, a gold header with the cost or cost range and indented
 * enchantment lines. Tables that cannot be forecast get a notice. Otherwise seeds and power come
 * from EnchantingTable and the rows from OfferForecast.previewItem. Results are memoised in static
 * fields shared by every caller.
 */
package dev.jalrelio.client;

import dev.jalrelio.Chance;
import dev.jalrelio.OfferForecast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

/**
 * The rows Jalrelio shows for an enchantable stack's tooltip while an enchanting table is open:
 * the offers each slot could make for the stack, with the chance of each enchantment.
 * <p>
 * The rows are cached against the stack, seeds and power they were built from.
 */
public final class InventoryPreview {

	private static final String INDENT = "  ";

	/**
	 * Copied with count 1 so later changes to the live stack leave the cache key intact; the match
	 * ignores stack size.
	 */
	private static ItemStack cachedStack = ItemStack.EMPTY;

	private static int[] cachedSeeds = new int[0];

	private static int cachedPower;

	/**
	 * Null until the first build, which isCached treats as a miss.
	 */
	private static List<Component> cachedLines;

	private InventoryPreview() {
	}

	public static List<Component> lines(ItemStack stack, EnchantingTable table) {
		if (stack.isEmpty() || !stack.isEnchantable()) {
			return List.of();
		}
		// Subclassed menus or server-disabled offers get a notice, and this result is never
		// cached.
		if (!table.canForecast()) {
			return List.of(stack.getStyledHoverName(), gray("preview.jalrelio.other_table"));
		}

		int[] seeds = table.seeds();
		int power = table.power();
		// A hit needs the same item and components, equal seed arrays and equal power; any change
		// rebuilds the lines.
		if (isCached(stack, seeds, power)) {
			return cachedLines;
		}

		cachedStack = stack.copyWithCount(1);
		cachedSeeds = seeds;
		cachedPower = power;
		cachedLines = build(stack, seeds, power, table);
		return cachedLines;
	}

	private static boolean isCached(ItemStack stack, int[] seeds, int power) {
		return cachedLines != null
				&& ItemStack.isSameItemSameComponents(stack, cachedStack)
				&& Arrays.equals(seeds, cachedSeeds)
				&& power == cachedPower;
	}

	private static List<Component> build(ItemStack stack, int[] seeds, int power, EnchantingTable table) {
		List<Component> lines = new ArrayList<>();

		lines.add(stack.getStyledHoverName());
		lines.addAll(body(stack, seeds, power, table));

		return lines;
	}

	private static List<Component> body(ItemStack stack, int[] seeds, int power, EnchantingTable table) {
		// The order matters: with no seed and a power of -1, only the no-seed notice shows.
		if (seeds.length == 0) {
			return List.of(gray("preview.jalrelio.no_seed"));
		}
		// Negative only when the bookshelf count is UNKNOWN and no power has been inferred.
		if (power < 0) {
			return List.of(gray("preview.jalrelio.no_table"));
		}

		Optional<OfferForecast.ItemPreview> preview = OfferForecast.previewItem(stack, seeds, power, table.registries());
		if (preview.isEmpty() || preview.get().offersNothing()) {
			// No offer is possible for this stack; say so instead of showing nothing.
			return List.of(gray("preview.jalrelio.nothing"));
		}
		return offers(preview.get());
	}

	private static List<Component> offers(OfferForecast.ItemPreview preview) {
		List<Component> lines = new ArrayList<>();
		lines.add(gray("preview.jalrelio.header"));

		for (int slot = 0; slot < preview.offers().size(); slot++) {
			lines.addAll(offer(slot, preview.offers().get(slot), preview.candidateCount()));
		}

		// The hint appears whenever more than one candidate remains, even if each chance shown is
		// certain.
		OfferTooltip.addUnsureHint(lines, preview.candidateCount() > 1);

		return lines;
	}

	private static List<Component> offer(int slot, OfferForecast.Offer offer, int candidates) {
		// Unavailable slots add no lines, so the numbering can skip, for example showing offers 1
		// and 3.
		if (!offer.isAvailable()) {
			return List.of();
		}

		List<Component> lines = new ArrayList<>();
		lines.add(offerHeader(slot, offer).withStyle(ChatFormatting.GOLD));

		offer.chances().forEach(chance ->
				lines.add(Component.literal(INDENT).append(chanceLine(chance, candidates))));

		return lines;
	}

	private static MutableComponent offerHeader(int slot, OfferForecast.Offer offer) {
		// Slot 0 with cost 5 to 5 passes (1, 5) to the plain key; cost 3 to 7 passes (1, 3, 7) to
		// the range key.
		if (offer.minCost() == offer.maxCost()) {
			return Component.translatable("preview.jalrelio.offer", slot + 1, offer.minCost());
		}
		return Component.translatable("preview.jalrelio.offer.range", slot + 1, offer.minCost(), offer.maxCost());
	}

	private static Component chanceLine(Chance chance, int candidates) {
		// Certain chances show the bare name; the others get a gray percentage.
		if (chance.isCertain(candidates)) {
			return OfferTooltip.name(chance);
		}
		return OfferTooltip.withChance(chance, candidates);
	}

	private static Component gray(String key) {
		return Component.translatable(key).withStyle(ChatFormatting.GRAY);
	}
}
