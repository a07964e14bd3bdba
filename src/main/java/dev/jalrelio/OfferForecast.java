package dev.jalrelio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IntSummaryStatistics;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EnchantingTableBlock;

/**
 * Forecasts enchanting table offers from candidate seeds: the preview of the three offer slots for the held
 * item at one bookshelf power, plus the item plan. The plan tries every power from 0 to 15, so any target
 * reachable by some number of bookshelves shows up at the power that reaches it.
 */
public final class OfferForecast {
    /**
     * Most seeds first; among equal odds, the cheaper minimum cost comes first.
     */
    private static final Comparator<Spot> BEST_FIRST = Comparator
            .comparingInt(Spot::seeds).reversed()
            .thenComparingInt(Spot::minCost);
    /**
     * Alphabetical by registered name, and within one name the higher level comes first.
     */
    private static final Comparator<Target> BY_NAME_THEN_LEVEL = Comparator
            .comparing((Target target) -> target.enchantment().enchantment().getRegisteredName())
            .thenComparing(Comparator.<Target>comparingInt(target -> target.enchantment().level()).reversed());

    private OfferForecast() {
    }

    /** One offer slot at one bookshelf power: the cost range and the odds per enchantment. */
    public record Offer(int minCost, int maxCost, List<Chance> chances) {
        /**
         * Its maxCost of 0 makes isAvailable false.
         */
        static final Offer NONE = new Offer(0, 0, List.of());

        public boolean isAvailable() {
            return maxCost > 0;
        }
    }

    /** The preview of the three slots at one bookshelf power. */
    public record ItemPreview(int candidateCount, List<Offer> offers) {
        public boolean offersNothing() {
            return offers.stream().noneMatch(Offer::isAvailable);
        }
    }

    /** One way to roll an enchantment: the bookshelf power and slot that lead to it. */
    public record Spot(int bookshelves, int slot, int minCost, int maxCost, int seeds) {
    }

    /** Every way an enchantment can be rolled across all bookshelf counts, best odds first. */
    public record Target(EnchantmentInstance enchantment, List<Spot> spots) {
    }

    /**
     * Can count more than 15 shelves; callers clamp to MAX_POWER.
     */
    public static int countBookshelves(Level level, BlockPos table) {
        return (int) EnchantingTableBlock.BOOKSHELF_OFFSETS.stream()
                .filter(offset -> EnchantingTableBlock.isValidBookShelf(level, table, offset))
                .count();
    }

    /**
     * Previews the table for {@code stack} at the given power, or empty when the power is negative, no seed
     * is known or the item cannot be enchanted.
     */
    public static Optional<ItemPreview> previewItem(ItemStack stack, int[] seeds, int bookshelves, RegistryAccess registries) {
        // A negative power means it is unknown, so no preview is possible.
        if (bookshelves < 0) {
            return Optional.empty();
        }
        return rolls(stack, seeds, registries)
                .map(rolls -> preview(rolls, seeds, Math.min(bookshelves, VanillaRolls.MAX_POWER)));
    }

    /**
     * Plans the item from the surviving candidates: every offer slot's chances at every bookshelf power,
     * folded into one entry per enchantment. Empty when no seed is known or the item cannot be enchanted.
     */
    public static List<Target> plan(ItemStack stack, int[] seeds, RegistryAccess registries) {
        return rolls(stack, seeds, registries).map(rolls -> plan(rolls, seeds)).orElse(List.of());
    }

    /**
     * The bookshelf power whose costs for {@code seed} equal {@code costs}, or -1 when no power explains
     * them. The counted power is tried first, then every power from 0 to 15.
     */
    public static int inferPower(ItemStack stack, int seed, int[] costs, int counted) {
        // With no positive cost there is nothing to match, so no power is reported.
        if (stack.isEmpty() || Arrays.stream(costs).allMatch(cost -> cost <= 0)) {
            return -1;
        }
        // Costs never read the enchantment set, so an empty one is enough here.
        VanillaRolls rolls = new VanillaRolls(stack.copyWithCount(1), HolderSet.empty());
        int shelves = Math.min(counted, VanillaRolls.MAX_POWER);
        // When several powers produce the same costs, the counted one wins; a negative count skips
        // straight to the scan.
        if (shelves >= 0 && Arrays.equals(rolls.costs(seed, shelves), costs)) {
            return shelves;
        }
        // Otherwise the lowest matching power is used.
        return IntStream.rangeClosed(0, VanillaRolls.MAX_POWER)
                .filter(power -> Arrays.equals(rolls.costs(seed, power), costs))
                .findFirst().orElse(-1);
    }

    private static Optional<VanillaRolls> rolls(ItemStack stack, int[] seeds, RegistryAccess registries) {
        if (stack.isEmpty() || !stack.isEnchantable() || seeds.length == 0) {
            return Optional.empty();
        }
        return VanillaRolls.tableEnchantments(registries)
                .map(enchantments -> new VanillaRolls(stack.copyWithCount(1), enchantments));
    }

    private static ItemPreview preview(VanillaRolls rolls, int[] seeds, int power) {
        return new ItemPreview(seeds.length, IntStream.range(0, VanillaRolls.OFFERS)
                .mapToObj(slot -> offer(rolls, seeds, power, slot))
                .toList());
    }

    private static Offer offer(VanillaRolls rolls, int[] seeds, int power, int slot) {
        // Every seed's full cost triple is drawn and this slot's entry taken, because the three
        // costs share one random sequence.
        int[] costs = Arrays.stream(seeds).map(seed -> rolls.costs(seed, power)[slot]).toArray();
        // A cost of 0 or less means that seed has no offer here. For costs {0, 12, 14}, the range
        // is 12 to 14.
        IntSummaryStatistics range = Arrays.stream(costs).filter(cost -> cost > 0).summaryStatistics();
        if (range.getCount() == 0) {
            return Offer.NONE;
        }
        // Seeds without an offer add no roll, and a seed rolling several enchantments counts once
        // for each. Each chance is therefore out of all candidates, not out of those offering.
        List<Chance> chances = Chance.tally(IntStream.range(0, seeds.length)
                .filter(seed -> costs[seed] > 0)
                .boxed()
                .flatMap(seed -> rolls.roll(seeds[seed], slot, costs[seed]).stream()));
        return new Offer(range.getMin(), range.getMax(), chances);
    }

    private static List<Target> plan(VanillaRolls rolls, int[] seeds) {
        Map<EnchantmentInstance, List<Spot>> spots = new LinkedHashMap<>();
        // Sixteen previews, powers 0 through 15 inclusive.
        IntStream.rangeClosed(0, VanillaRolls.MAX_POWER)
                .forEach(power -> addSpots(spots, power, preview(rolls, seeds, power)));
        return spots.entrySet().stream()
                .map(entry -> new Target(entry.getKey(), entry.getValue().stream().sorted(BEST_FIRST).toList()))
                .sorted(BY_NAME_THEN_LEVEL)
                .toList();
    }

    private static void addSpots(Map<EnchantmentInstance, List<Spot>> spots, int power, ItemPreview preview) {
        IntStream.range(0, VanillaRolls.OFFERS)
                .forEach(slot -> addSpots(spots, power, slot, preview.offers().get(slot)));
    }

    private static void addSpots(Map<EnchantmentInstance, List<Spot>> spots, int power, int slot, Offer offer) {
        // One spot per power and slot that rolls the enchantment; the same enchantment at another
        // level is a separate target.
        offer.chances().forEach(chance -> spots
                .computeIfAbsent(chance.enchantment(), key -> new ArrayList<>())
                .add(new Spot(power, slot, offer.minCost(), offer.maxCost(), chance.seeds())));
    }
}
