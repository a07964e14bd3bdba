/*
 * Drives the enchanting screen through Game and checks what it draws: the status label at the top
 * of the image, offer tooltips with their enchantments, costs and colors, and the preview hint.
 * One test covers a client with the mod receiving exact offers; the others join without it, so the
 * client must recover the seed from what the vanilla menu shows, going from Unread through Likely
 * to Revealed as more items narrow the candidates, or to Unreadable when the clues fit no seed.
 * The last test checks that a recovered multiplayer seed is stored in a properties file keyed by
 * address and profile and restored after a relog, but not in singleplayer.
 */
package dev.jalrelio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.jalrelio.client.ExactOffers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;

class EnchantmentScreenTest {
    /** With 15 shelves a sword narrows this seed to 3 candidates, a pickaxe to 2, a book to 1. */
    static final int NARROWING_SEED = 131399546;
    /** With 15 shelves a sword alone reveals this seed. */
    private static final int REVEALED_SEED = 131383708;

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void exactOffersShowTheirEnchantmentsAndCosts(String loader, @TempDir Path dir) throws Exception {
        Game game = Game.start(loader, dir).shelves(15).join("example.org").open().place(new ItemStack(Items.DIAMOND_SWORD));
        // 176 is the image width; the label is expected at 8 + 30 pixels in from its right edge,
        // on the status row TOP + 6.
        assertTrue(game.frame(0, 0).texts.contains(new GuiGraphicsExtractor.Text("Exact", Game.LEFT + 176 - 8 - 30, Game.TOP + 6, 0x2E7D32)));
        List<String> names = new ArrayList<>(List.of("Grants:"));
        // The expected names come from the payload's first slot, so the tooltip is checked against
        // whatever the server actually sent.
        ExactOffers.get(game.clientMenu()).orElseThrow().getFirst().forEach(offer -> names.add(Enchantment.getFullname(offer.enchantment(), offer.level()).getString()));

        // At level 0 the player can't pay, so the last line turns red, and the requirement follows
        // a blank line after the names.
        game.client.player.experienceLevel = 0;
        assertEquals(concat(names, "", "Level Requirement: " + game.serverMenu().costs[0]), game.offerTooltip(0));
        assertEquals(ChatFormatting.RED.getColor(), tooltipColor(game, 0, -1));

        game.client.player.experienceLevel = 100;
        // Two lapis are put in the server menu's slot 1: the third offer asks for three, the
        // second for two.
        game.serverMenu().getSlot(1).set(new ItemStack(Items.LAPIS_LAZULI, 2));
        List<String> third = game.offerTooltip(2);
        assertEquals(List.of("", "3 Lapis Lazuli", "3 Enchantment Levels"), third.subList(third.size() - 3, third.size()));
        // fromEnd -2 reads the lapis line, the one before the levels line.
        assertEquals(ChatFormatting.RED.getColor(), tooltipColor(game, 2, -2), "short of lapis");
        assertEquals(ChatFormatting.GRAY.getColor(), tooltipColor(game, 1, -2), "2 lapis is enough for offer 2");

        // In creative the cost lines go, leaving only the header and the names.
        game.client.player.creative = true;
        assertEquals(names, game.offerTooltip(0));
    }

    @Test
    void previewsOffShowDisabledWithoutTooltip(@TempDir Path dir) throws Exception {
        Game game = Game.fabric(dir).shelves(15).join("example.org");
        // Set before the table opens, since the setting applies to tables opened after it.
        game.command("jalrelio previews off");
        game.open().place(new ItemStack(Items.DIAMOND_SWORD));
        assertEquals("Disabled", game.status());
        assertEquals(List.of(), game.offerTooltip(0));
    }

    @Test
    void recoveryNarrowsToTheTablesSeed(@TempDir Path dir) throws Exception {
        // Singleplayer with no payload receiver, so the offers can only come from seed recovery.
        Game game = Game.fabric(dir).shelves(15).seed(NARROWING_SEED).joinWithoutMod(null).open().place(new ItemStack(Items.DIAMOND_SWORD));
        assertEquals("Unread", game.status());
        // LEFT + 150, TOP + 6 hovers the status label; while unread its tooltip has no blank line,
        // so no hint follows one.
        List<String> unread = Game.text(game.frame(Game.LEFT + 150, Game.TOP + 6).tooltip);
        assertFalse(unread.contains(""), "no preview hint while unread: " + unread);

        game.settle();
        assertEquals("Likely", game.status());
        assertEquals(3, SeedRecovery.knownCandidates(game.clientMenu()));
        List<String> odds = game.offerTooltip(0);
        // Uncertain offers end in a percentage in parentheses, e.g. a name followed by (33%).
        assertTrue(odds.stream().anyMatch(line -> line.matches(".+ \\(\\d+%\\)")), "chances in percent: " + odds);
        assertTrue(odds.contains("Chances, not certainties: more items narrow them."));

        game.place(new ItemStack(Items.IRON_PICKAXE)).settle();
        assertEquals(2, SeedRecovery.knownCandidates(game.clientMenu()));
        game.place(new ItemStack(Items.BOOK)).settle();
        assertEquals("Revealed", game.status());
        assertArrayEquals(new int[] {NARROWING_SEED}, SeedRecovery.knownSeeds(game.clientMenu()));
        assertFalse(String.join("\n", game.offerTooltip(0)).contains("%"), "certain once revealed");
        List<String> hint = Game.text(game.frame(Game.LEFT + 150, Game.TOP + 6).tooltip);
        // The hint is everything after the first blank line, joined with spaces because it may
        // wrap onto several lines.
        assertEquals("Hold V over an item in your inventory to preview its offers.", String.join(" ", hint.subList(hint.indexOf("") + 1, hint.size())));
    }

    @Test
    void cluesNoSeedGivesAreUnreadable(@TempDir Path dir) throws Exception {
        Game game = Game.fabric(dir).shelves(15).seed(REVEALED_SEED).joinWithoutMod(null).open().place(new ItemStack(Items.DIAMOND_SWORD));
        // Overwrites data value 4 of the client menu, leaving clues that no seed produces, so the
        // search ends with zero candidates.
        game.clientMenu().setData(4, 99);
        game.settle();
        assertEquals("Unreadable", game.status());
        assertEquals(0, SeedRecovery.knownCandidates(game.clientMenu()));
    }

    @Test
    void seedMemoryRestoresAMultiplayerSeedAfterARelog(@TempDir Path dir) throws Exception {
        Game game = Game.fabric(dir).shelves(15).seed(REVEALED_SEED).joinWithoutMod("example.org");
        // The memory key is the address, a bar, then the profile id.
        String key = "example.org|" + game.client.profileId;
        Path file = dir.resolve("config/jalrelio/known-seeds.properties");
        Files.createDirectories(file.getParent());
        // Properties keys escape ':'; the stored value differs from the real seed only in its
        // lowest bit.
        Files.writeString(file, key.replace(":", "\\:") + "=" + (REVEALED_SEED ^ 1) + "\n");
        game.open().place(new ItemStack(Items.DIAMOND_SWORD));
        assertEquals("Unread", game.status(), "a stored seed with other low bits is not used");

        game.settle();
        // A frame after settling lets the screen store the recovered seed, which the file check
        // below relies on.
        game.frame(0, 0);
        assertTrue(Files.readString(file).contains(key + "=" + REVEALED_SEED));

        game.client.disconnect();
        // Rejoining the same address reads the stored seed back, so Revealed shows with no settle.
        game.join("example.org").open().place(new ItemStack(Items.DIAMOND_SWORD));
        assertEquals("Revealed", game.status(), "restored before any search");
        assertArrayEquals(new int[] {REVEALED_SEED}, SeedRecovery.knownSeeds(game.clientMenu()));

        game.client.disconnect();
        // The server now uses another seed and the join is singleplayer; after recovery that seed
        // must not reach the file.
        game.server.enchantmentSeeds.put(game.client.profileId, NARROWING_SEED);
        game.join(null).open().place(new ItemStack(Items.BOOK)).settle();
        game.frame(0, 0);
        assertFalse(Files.readString(file).contains(String.valueOf(NARROWING_SEED)), "nothing is stored in singleplayer");
    }

    /**
     * fromEnd counts back from the last line: -1 is the last, -2 the one before; the result is
     * that line's color.
     */
    private static Integer tooltipColor(Game game, int slot, int fromEnd) {
        // Offer rows start at TOP + 20 and sit 19 pixels apart; x = LEFT + 70 lies inside them.
        List<FormattedCharSequence> lines = game.frame(Game.LEFT + 70, Game.TOP + 20 + 19 * slot).tooltip;
        return lines.get(lines.size() + fromEnd).color();
    }

    private static List<String> concat(List<String> lines, String... more) {
        List<String> all = new ArrayList<>(lines);
        all.addAll(List.of(more));
        return all;
    }
}
