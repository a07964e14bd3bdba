/*
 * Checks that ExactOffers on the client holds exactly what the server's enchantment menu computed,
 * the reference lists coming from EnchantmentMenu's private getEnchantmentList called by
 * reflection. It covers a client with the mod on both loaders, a client without it, the server
 * turning previews off and back on, and a ModEnchantmentMenu whose costs differ from vanilla's.
 */
package dev.jalrelio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.jalrelio.client.ExactOffers;

import fuzs.easymagic.common.world.inventory.ModEnchantmentMenu;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

class ExactOffersTest {
    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void clientWithTheModReceivesTheTablesOffers(String loader, @TempDir Path dir) throws Exception {
        Game game = Game.start(loader, dir).shelves(8).join("example.org").open();
        EnchantmentMenu client = game.clientMenu();
        assertEquals(game.serverMenu().containerId, client.containerId);
        // Opening sends a payload before any item is placed, holding three empty slot lists.
        assertEquals(Optional.of(List.of(List.of(), List.of(), List.of())), ExactOffers.get(client), "an empty payload on opening");

        for (ItemStack item : List.of(new ItemStack(Items.DIAMOND_SWORD), new ItemStack(Items.IRON_PICKAXE))) {
            game.place(item);
            assertArrayEquals(game.serverMenu().costs, client.costs);
            assertEquals(Optional.of(realOffers(game.serverMenu())), ExactOffers.get(client));
            // seeds gives the one seed from the payload, which must equal the server menu's own.
            assertArrayEquals(new int[] {game.serverMenu().getEnchantmentSeed()}, ExactOffers.seeds(client));
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void clientWithoutTheModIsSentNothing(String loader, @TempDir Path dir) throws Exception {
        // A first session with the mod, on another address, so its payload is still in client
        // state when the second join happens.
        Game game = Game.start(loader, dir).shelves(8).join("other.org").open();
        game.client.disconnect();
        game.joinWithoutMod("example.org").open().place(new ItemStack(Items.DIAMOND_SWORD));
        assertFalse(ExactOffers.isFor(game.clientMenu()), "nor does the last server's payload apply");
        assertArrayEquals(game.serverMenu().costs, game.clientMenu().costs, "the table itself still works");
    }

    @Test
    void previewsOffSendsNoOffers(@TempDir Path dir) throws Exception {
        Game game = Game.fabric(dir).shelves(8).join("example.org").open();
        game.command("jalrelio previews off");
        game.place(new ItemStack(Items.DIAMOND_SWORD));
        EnchantmentMenu client = game.clientMenu();
        // Offers sent while previews are off are marked disabled, and get and seeds then yield
        // nothing.
        assertTrue(ExactOffers.isDisabled(client));
        assertEquals(Optional.empty(), ExactOffers.get(client));
        assertEquals(0, ExactOffers.seeds(client).length);

        game.command("jalrelio previews on");
        // The setting reaches the next payload; placing a book on the same open menu triggers one.
        game.place(new ItemStack(Items.BOOK));
        assertFalse(ExactOffers.isDisabled(client));
        assertEquals(Optional.of(realOffers(game.serverMenu())), ExactOffers.get(client));
    }

    @Test
    void easyMagicTableSendsItsOwnOffers(@TempDir Path dir) throws Exception {
        Game game = Game.fabric(dir).shelves(4).join("example.org");
        // ModEnchantmentMenu is opened directly, as Game.open only uses the table block.
        game.player.openMenu((id, inventory, player) -> new ModEnchantmentMenu(id, inventory, ContainerLevelAccess.create(game.server.level, Game.TABLE)));
        game.place(new ItemStack(Items.DIAMOND_SWORD));
        assertArrayEquals(new int[] {5, 10, 15}, game.serverMenu().costs, "Easy Magic's own costs");
        assertEquals(Optional.of(realOffers(game.serverMenu())), ExactOffers.get(game.clientMenu()));
    }

    /** What the server menu's own getEnchantmentList gives for each offered slot. */
    private static List<List<EnchantmentInstance>> realOffers(EnchantmentMenu menu) throws ReflectiveOperationException {
        // Looked up by name and parameter types; setAccessible is needed because the method is
        // private.
        Method list = EnchantmentMenu.class.getDeclaredMethod("getEnchantmentList", RegistryAccess.class, ItemStack.class, int.class, int.class);
        list.setAccessible(true);
        ItemStack stack = menu.getSlot(0).getItem();
        return IntStream.range(0, 3).mapToObj(slot -> {
            try {
                // Slots with cost 0 offer nothing, so they get an empty list instead of a call.
                return menu.costs[slot] > 0 ? (List<EnchantmentInstance>) list.invoke(menu, RegistryAccess.BUILTIN, stack, slot, menu.costs[slot]) : List.<EnchantmentInstance>of();
            } catch (ReflectiveOperationException e) {
                // Checked reflection errors become an AssertionError so the lambda fits mapToObj
                // and the test fails.
                throw new AssertionError(e);
            }
        }).toList();
    }
}
