// Stand-in for Minecraft's SimpleContainer: slots that tell their listeners when they change.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;
    private final List<Consumer<Container>> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public void addListener(Consumer<Container> listener) { listeners.add(listener); }

    @Override public int getContainerSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return items[slot]; }
    /**
     * Stores the stack only, whereas Minecraft's SimpleContainer.setItem also calls setChanged.
     */
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    @Override public void setChanged() { listeners.forEach(listener -> listener.accept(this)); }
}
