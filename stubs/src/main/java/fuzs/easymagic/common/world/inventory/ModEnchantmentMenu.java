// Stand-in for Easy Magic's ModEnchantmentMenu: its own table menu, which sets its costs from the shelves alone and does not call super.slotsChanged.
package fuzs.easymagic.common.world.inventory;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.EnchantingTableBlock;

public class ModEnchantmentMenu extends EnchantmentMenu {
    public static final MenuType<ModEnchantmentMenu> TYPE = new MenuType<>(ModEnchantmentMenu::new);
    private final ContainerLevelAccess access;

    public ModEnchantmentMenu(int containerId, Inventory inventory) { this(containerId, inventory, ContainerLevelAccess.NULL); }

    public ModEnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId, inventory, access);
        this.access = access;
    }

    @Override
    public MenuType<?> getType() { return TYPE; }

    /** Costs grow evenly with the shelves: power + 1, twice that, three times that. */
    @Override
    public void slotsChanged(Container container) {
        if (getSlot(0).getItem().isEnchantable()) {
            access.execute((level, pos) -> {
                int power = (int) EnchantingTableBlock.BOOKSHELF_OFFSETS.stream()
                        .filter(offset -> EnchantingTableBlock.isValidBookShelf(level, pos, offset)).count();
                for (int slot = 0; slot < 3; slot++) costs[slot] = (slot + 1) * (Math.min(power, 15) + 1);
            });
        } else {
            Arrays.fill(costs, 0);
        }
        broadcastChanges();
    }
}
