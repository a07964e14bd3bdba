package dev.jalrelio;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * Reproduces vanilla's enchanting-table rolls client-side, so a known seed can predict what the table
 * will offer. Costs are drawn after {@code setSeed(seed)} with {@code getEnchantmentCost} per offer; each
 * offer's enchantments are drawn after {@code setSeed(seed + slot)} with {@code selectEnchantment}.
 */
public final class VanillaRolls {
    /**
     * Highest bookshelf power; callers clamp larger shelf counts to it.
     */
    public static final int MAX_POWER = 15;
    public static final int OFFERS = 3;

    private final ItemStack stack;
    private final HolderSet<Enchantment> enchantments;
    /**
     * One random source, reseeded on every costs and roll call, so an instance holds state between
     * calls and is not for shared use.
     */
    private final RandomSource random = RandomSource.create();

    public VanillaRolls(ItemStack stack, HolderSet<Enchantment> enchantments) {
        this.stack = stack;
        this.enchantments = enchantments;
    }

    /** The enchantments tagged as available from the enchanting table, if the tag exists. */
    public static Optional<HolderSet.Named<Enchantment>> tableEnchantments(RegistryAccess registries) {
        return registries.lookupOrThrow(Registries.ENCHANTMENT).get(EnchantmentTags.IN_ENCHANTING_TABLE);
    }

    /** The three offer costs for {@code seed} at the given bookshelf power; a cost below {@code slot + 1} becomes 0 (no offer). */
    public int[] costs(int seed, int power) {
        // One seed for all three costs, drawn in slot order, so each cost depends on the draws
        // before it.
        random.setSeed(seed);
        int[] costs = new int[OFFERS];
        for (int slot = 0; slot < OFFERS; slot++) {
            costs[slot] = cost(slot, power);
        }
        return costs;
    }

    /** The enchantments a table slot rolls with the given cost; for books one of several is dropped. */
    public List<EnchantmentInstance> roll(int seed, int slot, int cost) {
        // Each slot has its own seed: seed 100 gives 100, 101 and 102.
        random.setSeed(seed + slot);
        List<EnchantmentInstance> list = EnchantmentHelper.selectEnchantment(random, stack, cost, enchantments.stream());
        if (stack.is(Items.BOOK) && list.size() > 1) {
            // This extra draw comes after selection, so it must stay in this position to match the
            // table.
            list.remove(random.nextInt(list.size()));
        }
        return list;
    }

    /** The enchantment shown as the slot's clue, picked from the roll with the current random state. */
    public EnchantmentInstance clue(List<EnchantmentInstance> roll) {
        // Uses whatever state roll left, so it must be called right after roll on the same list.
        return roll.get(random.nextInt(roll.size()));
    }

    private int cost(int slot, int power) {
        int cost = EnchantmentHelper.getEnchantmentCost(random, slot, power, stack);
        // For example, slot 2 with a drawn cost of 2 is below 3 and becomes 0.
        return cost < slot + 1 ? 0 : cost;
    }
}
