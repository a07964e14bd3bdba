package dev.jalrelio;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.IdMap;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Recovers the enchanting seed from the data the enchanting menu shows on the client.
 *
 * <p>The menu's seed gives the low 16 bits; the high 16 bits are searched. A candidate survives when
 * replaying vanilla's rolls ({@code getEnchantmentCost} + {@code selectEnchantment}) with it reproduces the
 * menu's offer costs and the enchantment and level clues of every slot.
 *
 * <p>A search only starts once an observation of the menu has stayed unchanged for a short settle time and
 * its clues are complete, so half-updated menu states do not become the search target.
 *
 * <p>State is static. Candidates are kept while the low bits stay the same, so later searches narrow them
 * down further.
 */
public final class SeedRecovery {
    private static final Logger LOGGER = LoggerFactory.getLogger("jalrelio");

    private static final int UNKNOWN = -1;
    /**
     * 65536 possible high halves to search.
     */
    private static final int HIGH_HALVES = 1 << Short.SIZE;
    /**
     * 100 ms without change before a search starts.
     */
    private static final long SETTLE_NANOS = 100_000_000;

    private static Observation pending;
    private static long pendingSince;
    private static Observation searched;
    private static Prediction prediction;
    private static int candidateLow = UNKNOWN;
    /**
     * High halves only, valid just for candidateLow; null means no search has narrowed them yet.
     */
    private static int[] candidates;

    private SeedRecovery() {
    }

    /**
     * Predicts once the menu's offers have settled, re-searching only when they change. Returns null while
     * the menu has no offers, is still settling, or no seed matches. Results, null included, are cached for
     * the observation they were found for.
     */
    public static Prediction predict(EnchantmentMenu menu, RegistryAccess registries, int bookshelves) {
        // The cached result holds while low bits, item, costs, clues, levels and shelf count all
        // stay the same.
        if (searched != null && searched.matches(menu, bookshelves)) {
            return prediction;
        }
        Observation observation = Observation.of(menu, bookshelves);
        if (!observation.hasOffers()) {
            // Cached as null, so later calls for the same empty menu skip straight back.
            return remember(observation, null);
        }
        // Not cached, so the next call keeps timing the settle.
        if (!isSettled(menu, observation)) {
            return null;
        }
        // Without the table tag no replay is possible; a null result is cached.
        Prediction found = VanillaRolls.tableEnchantments(registries)
                .map(enchantments -> search(observation, enchantments, registries))
                .orElse(null);
        return remember(observation, found);
    }

    /** How many plausible seeds the current search narrowed to, or -1 when none are known for this menu. */
    public static int knownCandidates(EnchantmentMenu menu) {
        // Candidates apply only while the menu's low 16 bits equal candidateLow.
        return candidates != null && lowBits(menu) == candidateLow ? candidates.length : -1;
    }

    /** The full 32-bit candidate seeds; empty when nothing is recovered yet. */
    public static int[] knownSeeds(EnchantmentMenu menu) {
        if (knownCandidates(menu) <= 0) {
            return new int[0];
        }
        // A high half joined above the low bits: high 0x0001 and low 0x0002 give 0x00010002.
        return Arrays.stream(candidates).map(high -> high << Short.SIZE | candidateLow).toArray();
    }

    /**
     * Seeds the search from a known seed, as a single candidate, unless candidates for its low bits are
     * already known.
     */
    public static void restore(int seed) {
        int low = seed & 0xFFFF;
        if (candidates == null || candidateLow != low) {
            candidateLow = low;
            // The unsigned shift keeps the high half in 0 to 65535, the same range the search
            // uses.
            candidates = new int[]{seed >>> Short.SIZE};
            // Forces the next predict to search again with this candidate.
            searched = null;
        }
    }

    /** Clears all recovery state. */
    public static void reset() {
        pending = null;
        searched = null;
        prediction = null;
        candidateLow = UNKNOWN;
        candidates = null;
    }

    private static int lowBits(EnchantmentMenu menu) {
        return menu.getEnchantmentSeed() & 0xFFFF;
    }

    private static Prediction remember(Observation observation, Prediction found) {
        searched = observation;
        prediction = found;
        return found;
    }

    private static boolean isSettled(EnchantmentMenu menu, Observation observation) {
        long now = System.nanoTime();
        // Any change restarts the settle timer.
        if (pending == null || !pending.matches(menu, observation.bookshelves())) {
            pending = observation;
            pendingSince = now;
            return false;
        }
        // Completeness is checked on every call without restarting the timer, so clues that arrive
        // late still count once settled.
        return now - pendingSince >= SETTLE_NANOS && observation.isComplete();
    }

    private static Prediction search(
            Observation observation,
            HolderSet<Enchantment> enchantments,
            RegistryAccess registries) {
        long start = System.nanoTime();
        Search search = new Search(observation, enchantments, registries.lookupOrThrow(Registries.ENCHANTMENT).asHolderIdMap());
        if (observation.low() != candidateLow) {
            candidateLow = observation.low();
            // New low bits make old high halves meaningless; null makes the next filter scan all
            // 65536.
            candidates = null;
        }
        candidates = narrow(search);
        LOGGER.info(
                "Seed search: {} candidate(s) in {} ms (bookshelves: {})",
                candidates.length, (System.nanoTime() - start) / 1_000_000, search.describePower());
        // An empty result still replaces candidates, so knownCandidates reports 0 instead of -1.
        return candidates.length == 0 ? null : search.predict(candidates);
    }

    private static int[] narrow(Search search) {
        int[] matching = search.filter(candidates);
        // Earlier candidates all failing means they no longer apply, so the full range is searched
        // again.
        if (matching.length == 0 && candidates != null) {
            matching = search.filterAll();
        }
        // A counted shelf count that explains nothing is dropped, and the search is retried with
        // any power from 0 to 15.
        if (matching.length <= 0 && search.knowsPower()) {
            search.acceptAnyPower();
            return search.filterAll();
        }
        return matching;
    }

    /** A copy of the menu's enchanting inputs, compared against the live menu to notice changes. */
    private record Observation(int low, ItemStack stack, int[] costs, int[] clues, int[] levels, int bookshelves) {
        static Observation of(EnchantmentMenu menu, int bookshelves) {
            return new Observation(
                    lowBits(menu),
                    menu.getSlot(0).getItem().copy(),
                    menu.costs.clone(),
                    menu.enchantClue.clone(),
                    menu.levelClue.clone(),
                    bookshelves);
        }

        boolean matches(EnchantmentMenu menu, int bookshelves) {
            return low == lowBits(menu)
                    && this.bookshelves == bookshelves
                    && ItemStack.matches(stack, menu.getSlot(0).getItem())
                    && Arrays.equals(costs, menu.costs)
                    && Arrays.equals(clues, menu.enchantClue)
                    && Arrays.equals(levels, menu.levelClue);
        }

        boolean hasOffers() {
            return !stack.isEmpty() && Arrays.stream(costs).anyMatch(cost -> cost > 0);
        }

        /** No present offer has only one of its two clue fields, and at least one present offer has a clue. */
        boolean isComplete() {
            return offers().noneMatch(this::isHalfSynced) && offers().anyMatch(this::hasClue);
        }

        private boolean isHalfSynced(int slot) {
            // A present offer with exactly one of its clue and level negative, such as clue 5 with
            // level -1.
            return costs[slot] > 0 && (clues[slot] < 0) != (levels[slot] < 0);
        }

        private boolean hasClue(int slot) {
            return costs[slot] > 0 && clues[slot] >= 0;
        }

        private static IntStream offers() {
            return IntStream.range(0, VanillaRolls.OFFERS);
        }
    }

    /** Checks candidate high halves against one settled observation. */
    private static final class Search {
        private final Observation observation;
        private final VanillaRolls rolls;
        private final IdMap<Holder<Enchantment>> ids;
        private int power;

        Search(Observation observation, HolderSet<Enchantment> enchantments, IdMap<Holder<Enchantment>> ids) {
            this.observation = observation;
            rolls = new VanillaRolls(observation.stack(), enchantments);
            this.ids = ids;
            // Same clamp as the table: more than 15 shelves count as 15.
            power = Math.min(observation.bookshelves(), VanillaRolls.MAX_POWER);
        }

        boolean knowsPower() {
            return power != UNKNOWN;
        }

        void acceptAnyPower() {
            power = UNKNOWN;
        }

        Object describePower() {
            return knowsPower() ? power : "unknown";
        }

        int[] filter(int[] pool) {
            return pool == null ? filterAll() : keep(Arrays.stream(pool));
        }

        int[] filterAll() {
            return keep(IntStream.range(0, HIGH_HALVES));
        }

        Prediction predict(int[] highs) {
            return new Prediction(
                    highs.length,
                    IntStream.range(0, VanillaRolls.OFFERS)
                            .mapToObj(slot -> chances(highs, slot))
                            .toList());
        }

        private int[] keep(IntStream highs) {
            // Each high half is joined to the observed low bits and replayed.
            return highs.filter(high -> isConsistent(seed(high))).toArray();
        }

        private List<Chance> chances(int[] highs, int slot) {
            int cost = observation.costs()[slot];
            if (cost <= 0) {
                return List.of();
            }
            return Chance.tally(Arrays.stream(highs).boxed()
                    .flatMap(high -> rolls.roll(seed(high), slot, cost).stream()));
        }

        private int seed(int high) {
            return high << Short.SIZE | observation.low();
        }

        private boolean isConsistent(int seed) {
            // Clues are replayed only for seeds whose costs already match, the cheaper check.
            return costsMatch(seed) && IntStream.range(0, VanillaRolls.OFFERS)
                    .allMatch(slot -> clueMatches(seed, slot));
        }

        private boolean costsMatch(int seed) {
            if (knowsPower()) {
                return costsMatch(seed, power);
            }
            // The costs only need to match at some power from 0 to 15.
            return IntStream.rangeClosed(0, VanillaRolls.MAX_POWER).anyMatch(power -> costsMatch(seed, power));
        }

        private boolean costsMatch(int seed, int power) {
            return Arrays.equals(rolls.costs(seed, power), observation.costs());
        }

        private boolean clueMatches(int seed, int slot) {
            int cost = observation.costs()[slot];
            int clue = observation.clues()[slot];
            // A slot without an offer must also show no clue.
            if (cost <= 0) {
                return clue == UNKNOWN;
            }
            List<EnchantmentInstance> roll = rolls.roll(seed, slot, cost);
            if (roll.isEmpty()) {
                // An empty roll leaves the menu with no clue to show.
                return clue == UNKNOWN;
            }
            // The clue draw continues the random state left by roll, so nothing may use rolls
            // between the two calls.
            EnchantmentInstance picked = rolls.clue(roll);
            // The menu sends enchantments as registry ids, so the holder is mapped before
            // comparing; the level must match too.
            return ids.getId(picked.enchantment()) == clue && picked.level() == observation.levels()[slot];
        }
    }
}
