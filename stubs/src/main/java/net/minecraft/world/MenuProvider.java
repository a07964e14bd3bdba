// Stand-in for Minecraft's MenuProvider: makes the server's menu when a player opens a block.
package net.minecraft.world;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

@FunctionalInterface
public interface MenuProvider {
    /**
     * Minecraft's MenuProvider also supplies a display name.
     */
    AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
}
