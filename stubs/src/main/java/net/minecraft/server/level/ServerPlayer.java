// Stand-in for Minecraft's ServerPlayer: a joined player, with its connection, permission level and the messages it got.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection;
    public final List<Component> messages = new ArrayList<>();
    private final MinecraftServer server;
    public int permissionLevel;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, Minecraft client, UUID uuid, int enchantmentSeed) {
        super(uuid, enchantmentSeed);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this, client);
    }

    public ServerLevel level() { return server.level; }

    public void sendSystemMessage(Component message) { messages.add(message); }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, this, permissionLevel, this::sendSystemMessage); }

    /** Makes the server menu, has the client open its copy, then keeps the copy in step. */
    public void openMenu(MenuProvider provider) {
        // Minecraft first closes any menu already open and returns the new id as an OptionalInt;
        // this stub does neither.
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        containerMenu = menu;
        connection.openScreen(menu);
        menu.setSynchronizer(connection);
    }
}
