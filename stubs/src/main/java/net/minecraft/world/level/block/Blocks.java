// Stand-in for Minecraft's Blocks: air, bookshelves and the enchanting table.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block BOOKSHELF = new Block();
    public static final Block ENCHANTING_TABLE = new EnchantingTableBlock();

    private Blocks() {}
}
