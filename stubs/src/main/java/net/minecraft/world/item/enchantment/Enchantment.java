// Stand-in for Minecraft's Enchantment: a name, a weight, its levels with the cost each needs, and the items it fits.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Minecraft's canEnchant checks only the supported items, not books.
 */
public record Enchantment(String descriptionId, int weight, int maxLevel, int minCost, int levelCost, List<Item> supportedItems) {
    /** Books take every enchantment. */
    public boolean canEnchant(ItemStack stack) { return stack.is(Items.BOOK) || supportedItems.stream().anyMatch(stack::is); }

    public int getMinCost(int level) { return minCost + (level - 1) * levelCost; }

    /** The name, with the level in numerals unless the enchantment has a single level. */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        // Always grey; Minecraft shows curses in red.
        MutableComponent name = Component.translatable(enchantment.value().descriptionId()).withStyle(ChatFormatting.GRAY);
        if (level != 1 || enchantment.value().maxLevel() != 1) {
            name.append(" ").append(Component.translatable("enchantment.level." + level));
        }
        return name;
    }
}
