// Stand-in for Minecraft's EnchantingTableBlock: where bookshelves count, and the menu the table opens.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.level.Level;

public class EnchantingTableBlock extends Block {
    /** The ring two blocks out around the table, on its level and the one above. */
    public static final List<BlockPos> BOOKSHELF_OFFSETS = IntStream.rangeClosed(0, 1).boxed()
            .flatMap(y -> IntStream.rangeClosed(-2, 2).boxed().flatMap(x -> IntStream.rangeClosed(-2, 2).mapToObj(z -> new BlockPos(x, y, z))))
            .filter(offset -> Math.abs(offset.x()) == 2 || Math.abs(offset.z()) == 2)
            .toList();

    /** A bookshelf at the offset counts when the block halfway to it is air. */
    public static boolean isValidBookShelf(Level level, BlockPos table, BlockPos offset) {
        // Minecraft checks block tags here, so other power providers count and blocks besides air
        // can sit between.
        return level.getBlockState(table.offset(offset)).is(Blocks.BOOKSHELF)
                && level.getBlockState(table.offset(offset.x() / 2, offset.y(), offset.z() / 2)).is(Blocks.AIR);
    }

    public MenuProvider getMenuProvider(Level level, BlockPos pos) {
        return (id, inventory, player) -> new EnchantmentMenu(id, inventory, ContainerLevelAccess.create(level, pos));
    }
}
