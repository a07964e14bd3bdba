// Stand-in for Minecraft's ContainerSynchronizer: sends a server menu's changed slots and data to its client.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/**
 * Minecraft's version also sends initial state and carried item.
 */
public interface ContainerSynchronizer {
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

    void sendDataChange(AbstractContainerMenu menu, int id, int value);
}
