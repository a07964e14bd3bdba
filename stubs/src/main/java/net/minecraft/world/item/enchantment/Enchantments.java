// Stand-in for Minecraft's Enchantments: a few registered enchantments, all but mending in the table's tag.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class Enchantments {
    /**
     * Minecraft's Enchantments holds resource keys only; the enchantments come from data and are
     * looked up in the registries.
     */
    public static final Registry<Enchantment> REGISTRY = new Registry<>();
    public static final Holder<Enchantment> SHARPNESS = register("sharpness", 10, 5, 1, 11, Items.DIAMOND_SWORD);
    public static final Holder<Enchantment> EFFICIENCY = register("efficiency", 10, 5, 1, 10, Items.IRON_PICKAXE);
    public static final Holder<Enchantment> UNBREAKING = register("unbreaking", 5, 3, 5, 8, Items.DIAMOND_SWORD, Items.IRON_PICKAXE);
    public static final Holder<Enchantment> LOOTING = register("looting", 2, 3, 15, 9, Items.DIAMOND_SWORD);
    public static final Holder<Enchantment> FORTUNE = register("fortune", 2, 3, 15, 9, Items.IRON_PICKAXE);
    public static final Holder<Enchantment> MENDING = register("mending", 2, 1, 25, 0, Items.DIAMOND_SWORD, Items.IRON_PICKAXE);

    static {
        REGISTRY.tag(EnchantmentTags.IN_ENCHANTING_TABLE, SHARPNESS, EFFICIENCY, UNBREAKING, LOOTING, FORTUNE);
    }

    private Enchantments() {}

    private static Holder<Enchantment> register(String name, int weight, int maxLevel, int minCost, int levelCost, Item... items) {
        return REGISTRY.register(Identifier.withDefaultNamespace(name),
                new Enchantment("enchantment.minecraft." + name, weight, maxLevel, minCost, levelCost, List.of(items)));
    }
}
