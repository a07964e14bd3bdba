// Stand-in for Minecraft's AbstractContainerMenu: slots, data values and the item on the cursor, synced to the client on change.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final MenuType<?> menuType;
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private int[] lastData = new int[0];
    private ContainerSynchronizer synchronizer;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public void slotsChanged(Container container) { broadcastChanges(); }

    /** The values the menu syncs besides its slots, by data id. */
    protected int[] data() { return new int[0]; }

    public void setData(int id, int value) { throw new IllegalArgumentException("No data value " + id); }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        broadcastChanges();
    }

    /** Sends what changed since the last call. */
    public void broadcastChanges() {
        // Minecraft also syncs the carried item on change; this stub never sends it.
        if (synchronizer == null) return;
        for (Slot slot : slots) {
            while (lastSlots.size() <= slot.index) lastSlots.add(ItemStack.EMPTY);
            if (!ItemStack.matches(lastSlots.get(slot.index), slot.getItem())) {
                lastSlots.set(slot.index, slot.getItem().copy());
                synchronizer.sendSlotChange(this, slot.index, slot.getItem().copy());
            }
        }
        int[] data = data();
        for (int id = 0; id < data.length; id++) {
            if (id >= lastData.length || lastData[id] != data[id]) synchronizer.sendDataChange(this, id, data[id]);
        }
        lastData = data;
    }
}
