package dev.jalrelio.client;

import dev.jalrelio.PropertiesFile;
import dev.jalrelio.SeedRecovery;

import java.util.Objects;
import java.util.Optional;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.world.inventory.EnchantmentMenu;

/**
 * Remembers enchantment seeds across relogs in a properties file under the client's config
 * directory.
 *
 * <p>Keyed per server address and per player.
 */
public final class SeedMemory {
  /**
   * Written as the file's header and describes the key format produced by identity.
   */
  private static final String COMMENT =
      "Jalrelio: enchantment seeds recovered per server and player (server address|player id=seed)";

  /**
   * Both stay null until load first runs and are then kept for the rest of the session.
   */
  private static PropertiesFile file;
  private static Properties known;

  /** The server and player last seen; when it changes, the seed recovery is reset. */
  private static String identity;

  private SeedMemory() {}

  /**
   * Remembers or restores the seed for the open menu. No-op in singleplayer and when exact offers
   * are already available for the menu.
   */
  public static void sync(Minecraft client, EnchantmentMenu menu) {
    String current = identity(client);

    // A change of server or player, including to null, drops candidates so they never carry across
    // identities.
    if (!Objects.equals(current, identity)) {
      identity = current;
      SeedRecovery.reset();
    }

    // Runs after the identity check, so leaving a server still resets the recovery.
    if (current == null || ExactOffers.isFor(menu)) return;

    load(client);
    // Remember runs before restore, so a freshly recovered seed is stored before any stored one is
    // considered.
    remember(current, menu);
    restore(current, menu);
  }

  private static void remember(String key, EnchantmentMenu menu) {
    int[] seeds = SeedRecovery.knownSeeds(menu);

    // Only a single, unambiguous seed is stored.
    if (seeds.length != 1) return;
    // An unchanged seed skips the write, so repeated syncs do not rewrite the file.
    if (String.valueOf(seeds[0]).equals(known.getProperty(key))) return;

    known.setProperty(key, String.valueOf(seeds[0]));
    file.save(known);
  }

  /**
   * If the inference has not read the menu yet, borrow the stored seed. Its low 16 bits are checked
   * against the menu's seed first, so a stored seed that contradicts the menu is never restored.
   */
  private static void restore(String key, EnchantmentMenu menu) {
    // A non-negative count means the menu has already been read.
    if (SeedRecovery.knownCandidates(menu) >= 0) return;

    // A missing key gives null, which parseInt rejects, so nothing is restored.
    parse(known.getProperty(key))
        .filter(seed -> (seed & 0xFFFF) == (menu.getEnchantmentSeed() & 0xFFFF))
        .ifPresent(SeedRecovery::restore);
  }

  private static Optional<Integer> parse(String stored) {
    try {
      return Optional.of(Integer.parseInt(stored));
    } catch (NumberFormatException invalid) {
      return Optional.empty();
    }
  }

  private static String identity(Minecraft client) {
    ServerData server = client.getCurrentServer();
    // A singleplayer server yields null even if a server entry is set.
    if (server == null || client.hasSingleplayerServer() || client.player == null) return null;
    return server.ip + "|" + client.player.getUUID();
  }

  private static void load(Minecraft client) {
    // Loaded once per session, so later edits to the file are not reread.
    if (known != null) return;
    file = new PropertiesFile(
        client.gameDirectory.toPath().resolve("config").resolve("jalrelio").resolve("known-seeds.properties"),
        COMMENT);
    known = file.load();
  }
}
