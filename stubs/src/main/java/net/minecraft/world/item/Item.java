// Stand-in for Minecraft's Item: an item id and how well it takes enchantments (0: not at all).
package net.minecraft.world.item;

public final class Item {
    private final String id;
    private final int enchantability;

    public Item(String id, int enchantability) {
        this.id = id;
        this.enchantability = enchantability;
    }

    public int enchantability() { return enchantability; }

    public String getDescriptionId() { return "item.minecraft." + id; }
}
