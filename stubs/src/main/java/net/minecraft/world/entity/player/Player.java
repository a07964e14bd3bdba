// Stand-in for Minecraft's Player: id, inventory, open menu, experience levels, creative mode and the enchanting seed.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class Player {
    private final UUID uuid;
    private final Inventory inventory = new Inventory(this);
    /**
     * Fixed here, while Minecraft gives the player a new seed after each enchanting.
     */
    private final int enchantmentSeed;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    /** Creative mode: enchanting costs no lapis or levels. */
    public boolean creative;

    protected Player(UUID uuid, int enchantmentSeed) {
        this.uuid = uuid;
        this.enchantmentSeed = enchantmentSeed;
    }

    public UUID getUUID() { return uuid; }

    public Inventory getInventory() { return inventory; }

    public int getEnchantmentSeed() { return enchantmentSeed; }

    public boolean hasInfiniteMaterials() { return creative; }
}
