// Stand-in for Minecraft's LocalPlayer: the client's own player.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** The client does not know the seed; its menus get the low bits from the server. */
    public LocalPlayer(UUID uuid) { super(uuid, 0); }
}
