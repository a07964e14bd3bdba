/*
 * Each test builds its own inputs, so the four can run in any order. The settings test and the
 * game test work inside a JUnit temporary folder that is removed afterwards, and the game test
 * drives a client that joins without the mod.
 */
package dev.jalrelio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.HolderSet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;

/** The rules the jobs rest on: odds, settings files, power inference and when a seed search may start. */
class RulesTest {
    @Test
    void oddsRoundButNeverReadZeroAndSortMostLikelyFirst() {
        // Two in three is 66.7 percent, which reads 67.
        assertEquals(67, Chance.percent(2, 3));
        // One in 300 is 0.33 percent, which would round to 0; a nonzero count still reads 1.
        assertEquals(1, Chance.percent(1, 300));
        EnchantmentInstance sharpness = new EnchantmentInstance(Enchantments.SHARPNESS, 1);
        EnchantmentInstance looting = new EnchantmentInstance(Enchantments.LOOTING, 1);
        EnchantmentInstance unbreaking = new EnchantmentInstance(Enchantments.UNBREAKING, 1);
        // Looting is drawn twice, so it leads with 2; sharpness and unbreaking, drawn once each,
        // follow it.
        assertEquals(List.of(new Chance(looting, 2), new Chance(sharpness, 1), new Chance(unbreaking, 1)),
                Chance.tally(Stream.of(sharpness, looting, unbreaking, looting)));
    }

    @Test
    void unreadableOrUnwritableSettingsDegradeToDefaults(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("folder"));
        // A folder stands where the file should be, so nothing can be read; load gives empty
        // properties rather than throwing.
        assertEquals(new Properties(), new PropertiesFile(dir.resolve("folder"), "a folder, not a file").load());
        Files.writeString(dir.resolve("file"), "");
        Properties properties = new Properties();
        properties.setProperty("previews", "off");
        // The target's parent is a plain file, so the write cannot succeed; save must not throw,
        // and the blocking file must stay empty.
        new PropertiesFile(dir.resolve("file/server.properties"), "under a file").save(properties);
        assertEquals("", Files.readString(dir.resolve("file")));
    }

    @Test
    void powerIsInferredFromTheCostsCountedPowerFirst() {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        int[] costs = new VanillaRolls(sword, HolderSet.empty()).costs(42, 9);
        // The costs were rolled at power 9 with seed 42, so trying 9 first must give back 9.
        assertEquals(9, OfferForecast.inferPower(sword, 42, costs, 9));
        // With -1 as the first guess, the test only requires some power whose first cost equals
        // the rolled one.
        int lowest = OfferForecast.inferPower(sword, 42, costs, -1);
        assertEquals(costs[0], new VanillaRolls(sword, HolderSet.empty()).costs(42, lowest)[0]);
        assertEquals(-1, OfferForecast.inferPower(sword, 42, new int[3], 9), "no offer, nothing to match");
    }

    @Test
    void aHalfSyncedClueKeepsTheSearchWaiting(@TempDir Path dir) throws Exception {
        Game game = Game.fabric(dir).shelves(15).joinWithoutMod(null).open().place(new ItemStack(Items.DIAMOND_SWORD));
        // Resetting one data slot of the client's menu to -1 after the offers arrive leaves the
        // clue only half synced.
        game.clientMenu().setData(7, -1);
        game.settle();
        // Until the clue is whole, the status stays Unread and no candidate count is given, which
        // reads as -1.
        assertEquals("Unread", game.status());
        assertEquals(-1, SeedRecovery.knownCandidates(game.clientMenu()));
    }
}
