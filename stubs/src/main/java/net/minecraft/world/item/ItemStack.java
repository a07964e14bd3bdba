// Stand-in for Minecraft's ItemStack: an item and a count; items here carry no other components.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == null || count <= 0; }

    public Item getItem() { return item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public boolean is(Item other) { return !isEmpty() && item == other; }

    public boolean isEnchantable() { return !isEmpty() && item.enchantability() > 0; }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int newCount) { return isEmpty() ? EMPTY : new ItemStack(item, newCount); }

    public Component getHoverName() { return Component.translatable(item.getDescriptionId()); }

    /**
     * Always white here; Minecraft colours the name by the item's rarity.
     */
    public Component getStyledHoverName() { return Component.translatable(item.getDescriptionId()).withStyle(ChatFormatting.WHITE); }

    public static boolean matches(ItemStack a, ItemStack b) { return isSameItemSameComponents(a, b) && a.getCount() == b.getCount(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.isEmpty() ? b.isEmpty() : b.is(a.item); }
}
