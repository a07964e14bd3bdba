package dev.jalrelio;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * One enchantment an offer could roll and how likely it is to roll it. {@code seeds} is counted among the
 * offer's remaining candidates: equal to the candidate count means certain, otherwise the odds are
 * {@code seeds} out of that count.
 */
public record Chance(EnchantmentInstance enchantment, int seeds) {
    /**
     * True only when every surviving candidate rolls this enchantment.
     */
    public boolean isCertain(int candidates) {
        return seeds == candidates;
    }

    /**
     * The odds as a whole-number percentage given the surviving candidate count. Never 0: a chance
     * that is merely unlikely must not read as impossible.
     */
    public int percent(int candidates) {
        return percent(seeds, candidates);
    }

    public static int percent(int seeds, int candidates) {
        // Rounded, then raised to at least 1. For example, 2 of 3 gives 67, and 1 of 300 rounds to
        // 0 but shows as 1.
        return Math.max(1, Math.round(100f * seeds / candidates));
    }

    /**
     * Turns a stream of enchantment rolls into one {@link Chance} per distinct enchantment, counting how
     * often each was rolled, most frequent first. Both slot previews and item plans read their odds off this.
     */
    static List<Chance> tally(Stream<EnchantmentInstance> rolled) {
        // Equal instances merge into one count. The linked map keeps first-rolled order, and the
        // stable sort keeps that order among equal counts.
        return rolled.collect(Collectors.toMap(Function.identity(), instance -> 1, Integer::sum, LinkedHashMap::new)).entrySet().stream()
                .map(entry -> new Chance(entry.getKey(), entry.getValue()))
                .sorted(Comparator.comparingInt(Chance::seeds).reversed())
                .toList();
    }
}
