/*
 * Builds the world each test needs and drives it: it clears the mod's static state, starts
 * FabricLauncher or NeoForgeLauncher, places a table and shelves, connects the client, opens the
 * table and renders the screen into a GuiGraphicsExtractor whose texts and tooltip tests read.
 * Builder methods return this so a test chains shelves, seed, join, open and place; shelves and
 * seed act on the server before the join, while place and the menu getters need an open table.
 * Screen positions are taken from LEFT and TOP, the image's top-left corner.
 */
package dev.jalrelio;

import dev.jalrelio.client.PlannerPanel;
import dev.jalrelio.client.PreviewKey;
import dev.jalrelio.client.SeedMemory;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.FabricLauncher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.neoforged.fml.loading.NeoForgeLauncher;

/** Starts the mod through a stand-in loader and plays the game's part: a table with shelves, a client that opens it. */
public final class Game {
    /**
     * The table's block position, used by shelves, open and tests opening menus by hand.
     */
    public static final BlockPos TABLE = new BlockPos(0, 64, 0);
    /** Where the stand-in screen puts the enchanting image (480 by 270 screen, 176 by 166 image). */
    public static final int LEFT = 152;
    public static final int TOP = 52;
    /**
     * 'V' with no scan code or modifiers, the key tests press to preview.
     */
    public static final KeyEvent V = new KeyEvent('V', 0, 0);

    public final MinecraftServer server;
    public final Minecraft client;
    /**
     * Set by join; null before it and replaced by each later join.
     */
    public ServerPlayer player;

    private Game(MinecraftServer server) {
        this.server = server;
        // Minecraft.getInstance is one object per JVM, so games in one test share the client and
        // differ only in the server.
        this.client = Minecraft.getInstance();
    }

    public static Game fabric(Path dir) throws Exception {
        // Cleared before the loader starts, so one test's statics can't carry into the next.
        forgetModState();
        // true asks for a client game; server passes false for a dedicated one.
        return new Game(FabricLauncher.start(dir, true));
    }

    public static Game neoforge(Path dir) throws Exception {
        forgetModState();
        return new Game(NeoForgeLauncher.start(dir, true));
    }

    /** A game starts afresh for each test, but within one JVM the mod keeps its state in statics. */
    private static void forgetModState() throws ReflectiveOperationException {
        SeedRecovery.reset();
        PreviewKey.setHeld(false);
        PlannerPanel.setOpen(false);
        PlannerPanel.select(null);
        // These private statics of SeedMemory are nulled by reflection, as no reset method is
        // called for them.
        for (String field : List.of("known", "identity")) {
            Field memory = SeedMemory.class.getDeclaredField(field);
            memory.setAccessible(true);
            memory.set(null, null);
        }
        Field previews = ServerSettings.class.getDeclaredField("previews");
        previews.setAccessible(true);
        // Every test starts with previews on.
        previews.set(null, true);
    }

    /** A client game on the named loader, "fabric" or "neoforge". */
    public static Game start(String loader, Path dir) throws Exception { return loader.equals("fabric") ? fabric(dir) : neoforge(dir); }

    /** A dedicated server on the named loader. */
    public static MinecraftServer server(String loader, Path dir) throws Exception {
        return loader.equals("fabric") ? FabricLauncher.start(dir, false) : NeoForgeLauncher.start(dir, false);
    }

    /** The table, with the first {@code count} bookshelf places filled. */
    public Game shelves(int count) {
        // The table goes in first; shelves fill the first count offsets in BOOKSHELF_OFFSETS
        // order, so 0 leaves the table bare.
        server.level.setBlockAndUpdate(TABLE, Blocks.ENCHANTING_TABLE.defaultBlockState());
        EnchantingTableBlock.BOOKSHELF_OFFSETS.stream().limit(count)
                .forEach(offset -> server.level.setBlockAndUpdate(TABLE.offset(offset), Blocks.BOOKSHELF.defaultBlockState()));
        return this;
    }

    /** Joins as an operator; a null address is singleplayer. */
    public Game join(String address) {
        player = client.connect(server, address == null ? null : new ServerData("Test", address));
        // Level 4 lets the player run the jalrelio commands.
        player.permissionLevel = 4;
        return this;
    }

    /** The enchanting seed the server keeps for this client's player. */
    public Game seed(int seed) {
        // Stored under the client's profileId on the server, so it must be set before the table
        // opens to shape its offers.
        server.enchantmentSeeds.put(client.profileId, seed);
        return this;
    }

    /** Joins a server without the mod: the client registered no payload receiver. */
    public Game joinWithoutMod(String address) {
        // The receivers stay cleared for any later join of this game, so a rejoin is still without
        // the mod.
        client.receivers.clear();
        return join(address);
    }

    public Game open() {
        client.useBlock(TABLE);
        return this;
    }

    public EnchantmentMenu serverMenu() { return (EnchantmentMenu) player.containerMenu; }

    public EnchantmentMenu clientMenu() { return (EnchantmentMenu) client.player.containerMenu; }

    public Game place(ItemStack stack) {
        // Slot 0 of the server menu is the table's item slot.
        serverMenu().getSlot(0).set(stack);
        return this;
    }

    /** Renders, waits out the recovery's settle time, renders again: a seed search runs if the menu is readable. */
    public GuiGraphicsExtractor settle() throws InterruptedException {
        frame(0, 0);
        // Real time must pass between the frames, since the recovery waits on it before searching.
        Thread.sleep(120);
        return frame(0, 0);
    }

    /** The status line's text, read off a frame. */
    public String status() {
        // The first text drawn at y = TOP + 6 is taken as the status; an empty string if none is
        // drawn there.
        return frame(0, 0).texts.stream().filter(text -> text.y() == TOP + 6).map(GuiGraphicsExtractor.Text::text).findFirst().orElse("");
    }

    public void command(String command) { server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command); }

    public GuiGraphicsExtractor frame(int mouseX, int mouseY) {
        // A fresh extractor each call, so texts and tooltip belong to this frame alone.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        client.screen.extractRenderState(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    /** The tooltip of a frame with the mouse over offer {@code slot}. */
    public List<String> offerTooltip(int slot) { return text(frame(LEFT + 70, TOP + 20 + 19 * slot).tooltip); }

    /**
     * Button 0 is the left button; the result tells whether the screen handled the click.
     */
    public boolean click(double x, double y) { return client.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false); }

    /**
     * A null tooltip, when nothing is hovered, becomes an empty list.
     */
    public static List<String> text(List<FormattedCharSequence> lines) { return lines == null ? List.of() : lines.stream().map(FormattedCharSequence::text).toList(); }
}
