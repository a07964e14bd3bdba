// Stand-in for Minecraft's Level: blocks at positions (air elsewhere) and the registries.
package net.minecraft.world.level;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    protected final Map<BlockPos, BlockState> blocks;

    protected Level(Map<BlockPos, BlockState> blocks) { this.blocks = blocks; }

    /** The block map itself, which a client's view of this level shares. */
    public Map<BlockPos, BlockState> blocks() { return blocks; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /**
     * Only stores the state; Minecraft's setBlockAndUpdate also updates neighbours and sends the
     * change to clients.
     */
    public void setBlockAndUpdate(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }
}
