// Stand-in for Minecraft's EnchantmentTags: the tag of enchantments the table can offer.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentTags {
    public static final TagKey<Enchantment> IN_ENCHANTING_TABLE = new TagKey<>(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("in_enchanting_table"));

    private EnchantmentTags() {}
}
