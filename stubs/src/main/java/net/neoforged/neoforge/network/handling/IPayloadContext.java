// Stand-in for NeoForge's IPayloadContext: where a payload arrived.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface IPayloadContext {
    /**
     * NeoForge's context also has the connection, the flow and enqueueWork. This one has only the
     * player.
     */
    Player player();
}
