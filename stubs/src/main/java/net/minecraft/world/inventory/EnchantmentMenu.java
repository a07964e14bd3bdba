// Stand-in for Minecraft's EnchantmentMenu: the table's item and lapis slots, and on the server its shelves, seed, costs, rolls and clues.
package net.minecraft.world.inventory;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.block.EnchantingTableBlock;

/**
 * Minecraft's menu also has clickMenuButton, which applies an offer, takes lapis and levels, and
 * reseeds the player; this stub has none, so offers can't be taken.
 */
public class EnchantmentMenu extends AbstractContainerMenu {
    private final Container enchantSlots;
    private final ContainerLevelAccess access;
    private final RandomSource random = RandomSource.create();
    private int enchantmentSeed;
    public final int[] costs = new int[3];
    public final int[] enchantClue = {-1, -1, -1};
    public final int[] levelClue = {-1, -1, -1};

    public EnchantmentMenu(int containerId, Inventory inventory) { this(containerId, inventory, ContainerLevelAccess.NULL); }

    public EnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.ENCHANTMENT, containerId);
        SimpleContainer slots = new SimpleContainer(2);
        slots.addListener(this::slotsChanged);
        this.enchantSlots = slots;
        this.access = access;
        addSlot(new Slot(enchantSlots, 0, 15, 47));
        // A plain slot here, so it takes any item, where Minecraft's lapis slot accepts only lapis
        // and its item slot holds a single item.
        addSlot(new Slot(enchantSlots, 1, 35, 47));
        for (int slot = 9; slot < 36; slot++) addSlot(new Slot(inventory, slot, 8 + slot % 9 * 18, 84 + (slot / 9 - 1) * 18));
        for (int slot = 0; slot < 9; slot++) addSlot(new Slot(inventory, slot, 8 + slot * 18, 142));
        enchantmentSeed = inventory.player.getEnchantmentSeed();
    }

    /** Counts the shelves, draws the three costs from the seed, then rolls each offer and picks its clue. */
    @Override
    public void slotsChanged(Container container) {
        if (container == enchantSlots) {
            ItemStack stack = container.getItem(0);
            if (stack.isEnchantable()) {
                access.execute((level, pos) -> {
                    int power = (int) EnchantingTableBlock.BOOKSHELF_OFFSETS.stream()
                            .filter(offset -> EnchantingTableBlock.isValidBookShelf(level, pos, offset)).count();
                    random.setSeed(enchantmentSeed);
                    for (int slot = 0; slot < 3; slot++) {
                        costs[slot] = EnchantmentHelper.getEnchantmentCost(random, slot, Math.min(power, 15), stack);
                        enchantClue[slot] = -1;
                        levelClue[slot] = -1;
                        if (costs[slot] < slot + 1) costs[slot] = 0;
                    }
                    for (int slot = 0; slot < 3; slot++) {
                        List<EnchantmentInstance> list = costs[slot] > 0 ? getEnchantmentList(level.registryAccess(), stack, slot, costs[slot]) : List.of();
                        if (!list.isEmpty()) {
                            EnchantmentInstance clue = list.get(random.nextInt(list.size()));
                            enchantClue[slot] = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).asHolderIdMap().getId(clue.enchantment());
                            levelClue[slot] = clue.level();
                        }
                    }
                    broadcastChanges();
                });
            } else {
                Arrays.fill(costs, 0);
                Arrays.fill(enchantClue, -1);
                Arrays.fill(levelClue, -1);
                broadcastChanges();
            }
        }
    }

    private List<EnchantmentInstance> getEnchantmentList(RegistryAccess registries, ItemStack stack, int slot, int cost) {
        random.setSeed(enchantmentSeed + slot);
        Optional<HolderSet.Named<Enchantment>> table = registries.lookupOrThrow(Registries.ENCHANTMENT).get(EnchantmentTags.IN_ENCHANTING_TABLE);
        if (table.isEmpty()) return List.of();
        List<EnchantmentInstance> list = EnchantmentHelper.selectEnchantment(random, stack, cost, table.get().stream());
        if (stack.is(Items.BOOK) && list.size() > 1) list.remove(random.nextInt(list.size()));
        return list;
    }

    public int getEnchantmentSeed() { return enchantmentSeed; }

    public int getGoldCount() { return enchantSlots.getItem(1).getCount(); }

    /** Costs 0 to 2, the seed 3, clues 4 to 6, clue levels 7 to 9. */
    @Override
    protected int[] data() {
        return new int[] {costs[0], costs[1], costs[2], enchantmentSeed, enchantClue[0], enchantClue[1], enchantClue[2], levelClue[0], levelClue[1], levelClue[2]};
    }

    @Override
    public void setData(int id, int value) {
        if (id < 3) costs[id] = value;
        else if (id == 3) enchantmentSeed = value;
        else if (id < 7) enchantClue[id - 4] = value;
        else levelClue[id - 7] = value;
    }
}
