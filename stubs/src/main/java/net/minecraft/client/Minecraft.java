// Stand-in for Minecraft's client: its level, player, crosshair, server, screen, keys and payload receivers, and the steps a player takes.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    /** The account's id, the same on every server. */
    public final UUID profileId = UUID.randomUUID();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    /** Payload receivers by type, as the loaders registered them. */
    public final Map<Identifier, Consumer<CustomPacketPayload>> receivers = new HashMap<>();
    public ClientLevel level;
    public LocalPlayer player;
    public HitResult hitResult;
    public Screen screen;
    private ServerData currentServer;
    private MinecraftServer server;
    private ServerPlayer serverPlayer;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public ServerData getCurrentServer() { return currentServer; }

    public boolean hasSingleplayerServer() { return server != null && currentServer == null; }

    /** Joins the server: multiplayer at the address in {@code data}, or singleplayer when it is null. */
    public ServerPlayer connect(MinecraftServer server, ServerData data) {
        this.server = server;
        currentServer = data;
        level = new ClientLevel(server.level);
        player = new LocalPlayer(profileId);
        serverPlayer = server.join(this, profileId);
        return serverPlayer;
    }

    public void disconnect() {
        setScreen(null);
        server.leave(serverPlayer);
        server = null;
        serverPlayer = null;
        currentServer = null;
        level = null;
        player = null;
        hitResult = null;
    }

    /** Looks at the block and uses it; an enchanting table opens its menu. */
    public void useBlock(BlockPos pos) {
        hitResult = new BlockHitResult(pos);
        // The game sends the use to the server as a packet; here only an enchanting table reacts,
        // opening its menu at once.
        if (level.getBlockState(pos).getBlock() instanceof EnchantingTableBlock table) serverPlayer.openMenu(table.getMenuProvider(serverPlayer.level(), pos));
    }

    /** The client's copy of a menu the server opened, and its screen. */
    public void openMenu(AbstractContainerMenu menu) {
        player.containerMenu = menu;
        // Only an enchanting menu gets a screen here; the game builds one for every menu type it
        // has a screen for.
        if (menu instanceof EnchantmentMenu enchanting) setScreen(new EnchantmentScreen(enchanting, player.getInventory(), Component.translatable("container.enchant")));
    }

    public void setScreen(Screen next) {
        if (screen != null) {
            screen.removed();
            ScreenEvents.remove(screen).invoker().onRemove(screen);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(screen));
        }
        // A null screen stays null here; the game shows the title screen instead when no level is
        // loaded.
        screen = next;
        if (next != null) {
            // The scaled size is fixed at 480 by 270; the game passes the window's size.
            next.init(this, 480, 270);
            ScreenEvents.AFTER_INIT.invoker().afterInit(this, next, 480, 270);
        }
    }

    public void keyPress(KeyEvent event) {
        if (screen == null) return;
        // The screen's own key handler is never called here, unlike in the game, which calls it
        // after these events.
        ScreenKeyboardEvents.beforeKeyPress(screen).invoker().beforeKeyPress(screen, event);
        NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, event));
    }

    public void keyRelease(KeyEvent event) {
        if (screen == null) return;
        ScreenKeyboardEvents.beforeKeyRelease(screen).invoker().beforeKeyRelease(screen, event);
        NeoForge.EVENT_BUS.post(new ScreenEvent.KeyReleased.Pre(screen, event));
    }
}
