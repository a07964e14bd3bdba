// Stand-in for Minecraft's EnchantmentHelper: the table's cost and selection rolls, with this stand-in's own simple formulas.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /**
     * A base that grows with the shelf power, raised slot by slot, scaled down for an item below enchantability 5 (a
     * book gets nothing without shelves); 0 for an item that takes no enchantment.
     */
    public static int getEnchantmentCost(RandomSource random, int slot, int power, ItemStack stack) {
        if (!stack.isEnchantable()) return 0;
        // Minecraft instead draws one base and gives slot 0 a third, slot 1 two thirds plus one,
        // slot 2 at least twice the power.
        int base = random.nextInt(4 + power) + power / 2;
        return (base + slot * (power / 3 + random.nextInt(3))) * Math.min(stack.getItem().enchantability(), 5) / 5;
    }

    /**
     * Each fitting enchantment at the highest level the boosted cost reaches, then weighted picks: the first always,
     * each further one while a draw stays under the halving cost.
     */
    public static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int cost, Stream<Holder<Enchantment>> pool) {
        List<EnchantmentInstance> picks = new ArrayList<>();
        if (!stack.isEnchantable()) return picks;
        // Minecraft adds a second bonus roll and a random spread, caps each level's cost, and
        // drops incompatible enchantments after each pick.
        int power = cost + 1 + random.nextInt(stack.getItem().enchantability() / 4 + 1);
        List<EnchantmentInstance> available = new ArrayList<>(pool.filter(holder -> holder.value().canEnchant(stack))
                .flatMap(holder -> IntStream.iterate(holder.value().maxLevel(), level -> level >= 1, level -> level - 1)
                        .filter(level -> holder.value().getMinCost(level) <= power).limit(1)
                        .mapToObj(level -> new EnchantmentInstance(holder, level)))
                .toList());
        for (int chance = power; !available.isEmpty(); chance /= 2) {
            EnchantmentInstance pick = weighted(random, available);
            picks.add(pick);
            available.remove(pick);
            if (random.nextInt(50) > chance) break;
        }
        return picks;
    }

    private static EnchantmentInstance weighted(RandomSource random, List<EnchantmentInstance> available) {
        int roll = random.nextInt(available.stream().mapToInt(instance -> instance.enchantment().value().weight()).sum());
        for (EnchantmentInstance instance : available) {
            roll -= instance.enchantment().value().weight();
            if (roll < 0) return instance;
        }
        throw new IllegalStateException("Weights changed while picking");
    }
}
