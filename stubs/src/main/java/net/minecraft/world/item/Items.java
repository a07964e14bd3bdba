// Stand-in for Minecraft's Items: a few items to enchant, one that can't be, and lapis.
package net.minecraft.world.item;

public final class Items {
    public static final Item BOOK = new Item("book", 1);
    public static final Item DIAMOND_SWORD = new Item("diamond_sword", 10);
    public static final Item IRON_PICKAXE = new Item("iron_pickaxe", 14);
    public static final Item STICK = new Item("stick", 0);
    public static final Item LAPIS_LAZULI = new Item("lapis_lazuli", 0);

    private Items() {}
}
