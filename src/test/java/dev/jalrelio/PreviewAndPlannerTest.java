/*
 * Tests two client features of the enchanting screen: holding V over an inventory item shows in a
 * tooltip what this table would offer for it, and a planner panel beside the image lists
 * enchantments the item can get, six rows a page, and for a picked one the shelf counts where it
 * rolls. Expected rows come from OfferForecast.plan on the same item and seeds, and the preview is
 * compared with ExactOffers once that item is really placed. Further tests check the messages
 * shown when seeds are unknown, no table is in sight, the table offers nothing or the menu is a
 * ModEnchantmentMenu, and that both features follow seeds recovered without the mod.
 */
package dev.jalrelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.jalrelio.client.ExactOffers;
import dev.jalrelio.client.PreviewKey;

import fuzs.easymagic.common.world.inventory.ModEnchantmentMenu;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

class PreviewAndPlannerTest {
    /** The first hotbar slot, on screen. */
    private static final int HOTBAR_X = Game.LEFT + 10;
    private static final int HOTBAR_Y = Game.TOP + 144;
    /** The planner panel: right of the image, 144 wide; its rows start 27 below its top, 10 apart. */
    private static final int PANEL_X = Game.LEFT + 180;
    private static final int ROWS_Y = Game.TOP + 28;

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void bothClientsRegisterThePreviewKeyAndFeedIt(String loader, @TempDir Path dir) throws Exception {
        Game game = Game.start(loader, dir).shelves(15).join("example.org").open();
        // Found by translation key; orElseThrow fails the test on a loader that didn't register
        // it.
        KeyMapping key = game.client.keyMappings.stream().filter(mapping -> mapping.getName().equals("key.jalrelio.inventory_preview")).findFirst().orElseThrow();
        assertEquals(Identifier.fromNamespaceAndPath("jalrelio", "main"), key.getCategory().id());
        assertEquals("V", key.getTranslatedKeyMessage().getString());

        // Another key leaves the preview off; only V turns it on.
        game.client.keyPress(new KeyEvent('B', 0, 0));
        assertFalse(PreviewKey.isHeld());
        game.client.keyPress(Game.V);
        assertTrue(PreviewKey.isHeld());
        game.client.keyRelease(Game.V);
        assertFalse(PreviewKey.isHeld());
        game.client.keyPress(Game.V);
        // V is still down when the screen closes, so closing alone must clear the held state.
        game.client.setScreen(null);
        assertFalse(PreviewKey.isHeld(), "closing the screen ends the preview");
    }

    @Test
    void heldKeyPreviewsAnInventoryItemAsTheTableWillOfferIt(@TempDir Path dir) throws Exception {
        Game game = Game.fabric(dir).shelves(15).join("example.org").open().place(new ItemStack(Items.DIAMOND_SWORD));
        // The pickaxe is previewed while a sword sits in the table; it is placed later to compare
        // with the real offers.
        List<String> preview = preview(game, Items.IRON_PICKAXE);
        game.client.keyRelease(Game.V);
        assertEquals(List.of(), Game.text(game.frame(HOTBAR_X, HOTBAR_Y).tooltip));

        game.place(new ItemStack(Items.IRON_PICKAXE));
        // Expected layout: item name, a header, then for each offer with a cost its cost line and
        // its enchantments indented two spaces.
        List<String> expected = new ArrayList<>(List.of("Iron Pickaxe", "At this table:"));
        List<List<EnchantmentInstance>> offers = ExactOffers.get(game.clientMenu()).orElseThrow();
        for (int slot = 0; slot < 3; slot++) {
            // Offers with cost 0 are left out of the preview.
            if (game.serverMenu().costs[slot] == 0) continue;
            expected.add("Offer " + (slot + 1) + ": " + game.serverMenu().costs[slot] + " levels");
            offers.get(slot).forEach(offer -> expected.add("  " + Enchantment.getFullname(offer.enchantment(), offer.level()).getString()));
        }
        assertEquals(expected, preview);
    }

    @Test
    void previewSaysWhyItHasNoOffers(@TempDir Path dir) throws Exception {
        // No settle has run, so recovery has no seeds yet.
        Game noSeed = Game.fabric(dir).shelves(15).seed(7).joinWithoutMod(null).open();
        assertEquals(List.of("Iron Pickaxe", "The table's seed is not known yet."), preview(noSeed, Items.IRON_PICKAXE));

        Game noTable = Game.fabric(dir).join("example.org");
        // This game has no table block, since shelves was never called, so no shelves can be
        // counted.
        noTable.player.openMenu(table(noTable, false));
        assertEquals(List.of("Iron Pickaxe", "No enchanting table in sight to count bookshelves."), preview(noTable, Items.IRON_PICKAXE));

        // shelves(0) places the table alone.
        Game bare = Game.fabric(dir).shelves(0).join("example.org").open();
        assertEquals(List.of("Book", "This table offers nothing for it."), preview(bare, Items.BOOK));

        Game easyMagic = Game.fabric(dir).shelves(15).join("example.org");
        easyMagic.player.openMenu(table(easyMagic, true));
        assertEquals(List.of("Iron Pickaxe", "This table is not a vanilla one; its offers can't be foreseen."), preview(easyMagic, Items.IRON_PICKAXE));
        assertFalse(screenText(easyMagic).contains("Plan"), "no planner on Easy Magic's table");
    }

    @Test
    void plannerPagesSelectsAndReplans(@TempDir Path dir) throws Exception {
        // A seed whose sword plan fills more than a page.
        Game game = Game.fabric(dir).shelves(0).seed(131383708).join("example.org").open().place(new ItemStack(Items.DIAMOND_SWORD));
        // A carried stick shows later whether a click counted as outside the window, which throws
        // it.
        game.clientMenu().setCarried(new ItemStack(Items.STICK));
        // LEFT + 180, TOP + 5 is the planner toggle; this click opens the panel.
        game.click(Game.LEFT + 180, Game.TOP + 5);
        game.frame(0, 0);
        List<OfferForecast.Target> plan = OfferForecast.plan(new ItemStack(Items.DIAMOND_SWORD), ExactOffers.seeds(game.clientMenu()), RegistryAccess.BUILTIN);
        assertTrue(plan.size() > 6, "more than a page");
        assertEquals(names(plan, 0), rows(game));
        // PANEL_X + 132 on row TOP + 17 turns to the next page; PANEL_X + 118 goes back.
        game.click(PANEL_X + 132, Game.TOP + 17);
        assertEquals(names(plan, 1), rows(game), "next page");
        game.click(PANEL_X + 118, Game.TOP + 17);

        // The first target with a spot at the current power (0) among the four it lists.
        int pick = IntStream.range(0, plan.size()).filter(i -> plan.get(i).spots().stream().limit(4).anyMatch(spot -> spot.bookshelves() == 0)).findFirst().orElseThrow();
        // Turns pick / 6 pages and clicks row pick % 6; e.g. pick 8 means one page turn and the
        // row at ROWS_Y + 20.
        for (int page = 0; page < pick / 6; page++) game.click(PANEL_X + 132, Game.TOP + 17);
        game.click(PANEL_X + 8, ROWS_Y + pick % 6 * 10);
        GuiGraphicsExtractor frame = game.frame(0, 0);
        List<OfferForecast.Spot> spots = plan.get(pick).spots();
        // The shelf column: texts at PANEL_X + 5 between TOP + 91 and TOP + 137, a heading then
        // one per listed spot.
        List<GuiGraphicsExtractor.Text> shelves = frame.texts.stream().filter(text -> text.x() == PANEL_X + 5 && text.y() >= Game.TOP + 91 && text.y() < Game.TOP + 137).toList();
        assertEquals("Shelves", shelves.getFirst().text());
        assertEquals(spots.stream().limit(4).map(spot -> String.valueOf(spot.bookshelves())).toList(), shelves.stream().skip(1).map(GuiGraphicsExtractor.Text::text).toList());
        assertTrue(shelves.stream().anyMatch(text -> text.text().equals("0") && text.color() == 0xFF2E7D32), "the current power in green");
        // At most four spots are listed; e.g. six spots add +2 more, and four or fewer add
        // nothing.
        assertEquals(spots.size() > 4, screenText(game).contains("+" + (spots.size() - 4) + " more"));
        assertTrue(screenText(game).contains("Now: 0 shelves"));

        game.click(PANEL_X + 8, ROWS_Y + pick % 6 * 10);
        assertTrue(screenText(game).contains("Pick an enchantment to see where it rolls."), "a second click clears the pick");
        // This click lands on the panel below the rows.
        game.click(PANEL_X + 100, Game.TOP + 150);
        assertEquals(Items.STICK, game.clientMenu().getCarried().getItem(), "a click on the panel is not outside the table");

        // The frame that sees a new item rebuilds the panel; the next one shows it.
        game.place(new ItemStack(Items.IRON_PICKAXE)).frame(0, 0);
        assertTrue(rows(game).stream().noneMatch(row -> row.startsWith("Sharpness") || row.startsWith("Looting")), "a new item replans");
        game.place(new ItemStack(Items.STICK)).frame(0, 0);
        assertTrue(screenText(game).contains("Nothing can be planned for this item."));
        game.place(ItemStack.EMPTY).frame(0, 0);
        assertTrue(screenText(game).contains("Put an item in the table to plan it."));

        // PANEL_X + 133, TOP + 4 closes the panel.
        game.click(PANEL_X + 133, Game.TOP + 4);
        assertTrue(screenText(game).contains("Plan"), "closed, only the toggle is left");
        assertFalse(screenText(game).contains("Shelves"));
        // 10, 10 lies outside both the image and the panel.
        game.click(10, 10);
        assertTrue(game.clientMenu().getCarried().isEmpty(), "a click outside throws the carried item");
    }

    @Test
    void previewAndPlannerFollowTheRecoveredSeeds(@TempDir Path dir) throws Exception {
        // Singleplayer without the mod: seeds come only from recovery.
        Game game = Game.fabric(dir).shelves(15).seed(EnchantmentScreenTest.NARROWING_SEED).joinWithoutMod(null).open().place(new ItemStack(Items.DIAMOND_SWORD));
        game.click(Game.LEFT + 180, Game.TOP + 5);
        assertTrue(screenText(game).contains("The table's seed is not known yet."));
        assertTrue(screenText(game).contains("Now: 15 shelves"));

        game.settle();
        int[] seeds = SeedRecovery.knownSeeds(game.clientMenu());
        // A sword on this seed leaves three candidates.
        assertEquals(3, seeds.length);
        List<String> preview = preview(game, Items.IRON_PICKAXE);
        assertTrue(preview.stream().anyMatch(line -> line.matches("  .+ \\(\\d+%\\)")), "chances: " + preview);
        assertEquals("Chances, not certainties: more items narrow them.", preview.getLast());
        // Released so later frames draw no preview tooltip.
        game.client.keyRelease(Game.V);

        // A frame first, so the panel rebuilds for the recovered seeds.
        game.frame(0, 0);
        List<OfferForecast.Target> plan = OfferForecast.plan(new ItemStack(Items.DIAMOND_SWORD), seeds, RegistryAccess.BUILTIN);
        assertEquals(names(plan, 0), rows(game), "new seeds replan");
        // The first target listing a spot that not every seed gives, at a single cost.
        int pick = IntStream.range(0, 6).filter(i -> plan.get(i).spots().stream().limit(4).anyMatch(spot -> spot.seeds() < 3 && spot.minCost() == spot.maxCost())).findFirst().orElseThrow();
        game.click(PANEL_X + 8, ROWS_Y + pick * 10);
        OfferForecast.Spot odds = plan.get(pick).spots().stream().limit(4).filter(spot -> spot.seeds() < 3 && spot.minCost() == spot.maxCost()).findFirst().orElseThrow();
        // A spot reads its cost then ~ and the share of the 3 seeds that give it, as
        // Chance.percent works it out.
        assertTrue(screenText(game).contains(odds.minCost() + " ~" + Chance.percent(odds.seeds(), 3) + "%"));

        // A fresh game with no table block, so the shelf count can't be known.
        Game unseen = Game.fabric(dir).joinWithoutMod(null);
        unseen.player.openMenu(table(unseen, false));
        unseen.click(Game.LEFT + 180, Game.TOP + 5);
        assertTrue(screenText(unseen).contains("Now: shelves unknown"));
    }

    /**
     * Both menus use the same ContainerLevelAccess at TABLE, whether or not a table block stands
     * there.
     */
    private static MenuProvider table(Game game, boolean easyMagic) {
        ContainerLevelAccess access = ContainerLevelAccess.create(game.server.level, Game.TABLE);
        return (id, inventory, player) -> easyMagic ? new ModEnchantmentMenu(id, inventory, access) : new EnchantmentMenu(id, inventory, access);
    }

    /** The tooltip while V is held over the item in the first hotbar slot. */
    private static List<String> preview(Game game, Item item) {
        // The item goes in hotbar slot 0, drawn at HOTBAR_X, HOTBAR_Y; V is pressed and left down
        // for the caller to release.
        game.client.player.getInventory().setItem(0, new ItemStack(item));
        game.client.keyPress(Game.V);
        return Game.text(game.frame(HOTBAR_X, HOTBAR_Y).tooltip);
    }

    private static String screenText(Game game) {
        return game.frame(0, 0).texts.stream().map(GuiGraphicsExtractor.Text::text).collect(Collectors.joining(" "));
    }

    private static List<String> rows(Game game) {
        // Row texts at PANEL_X + 6 within the six 10-pixel rows from ROWS_Y.
        return game.frame(0, 0).texts.stream().filter(text -> text.x() == PANEL_X + 6 && text.y() >= ROWS_Y && text.y() < ROWS_Y + 60).map(GuiGraphicsExtractor.Text::text).toList();
    }

    private static List<String> names(List<OfferForecast.Target> plan, int page) {
        // One page of six names, each the enchantment's full name with its level as the screen
        // writes it.
        return plan.stream().skip(page * 6L).limit(6).map(target -> Enchantment.getFullname(target.enchantment().enchantment(), target.enchantment().level()).getString()).toList();
    }
}
