/*
 * Tests the jalrelio previews command on both loaders: an operator reads the setting and turns it
 * off and on, each change saved to config/jalrelio/server.properties and announced to other
 * operators. Extra players join with a chosen permission level to check who gets the announcement
 * and who can't run the command at all. A dedicated server's console output is captured from
 * System.out to check that the saved file, not a default, decides the state it starts with.
 */
package dev.jalrelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

class JalrelioCommandsTest {
    private static final String ON = "Jalrelio previews are on: players with Jalrelio see what enchanting tables will give.";
    private static final String OFF = "Jalrelio previews are off: players with Jalrelio get vanilla enchanting (tables opened from now on).";

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void operatorsReadAndSetPreviews(String loader, @TempDir Path dir) throws Exception {
        Game game = Game.start(loader, dir).join("example.org");
        // Level 2 gets the announcements; level 0 is a guest.
        ServerPlayer operator = join(game, 2);
        ServerPlayer guest = join(game, 0);
        Path file = dir.resolve("config/jalrelio/server.properties");
        // The file exists before any command runs.
        assertTrue(Files.readString(file).contains("previews=on"), "the first start writes the file");

        game.command("jalrelio previews");
        assertEquals(List.of("Jalrelio previews are on."), text(game.player.messages));
        assertTrue(operator.messages.isEmpty(), "only the asker reads the state");

        game.command("jalrelio previews off");
        assertEquals(OFF, last(game.player));
        // Other operators get the message in brackets after the source's name.
        assertEquals("[Player: " + OFF + "]", last(operator));
        assertTrue(Files.readString(file).contains("previews=off"));
        game.command("jalrelio previews on");
        assertEquals("[Player: " + ON + "]", last(operator));
        assertTrue(Files.readString(file).contains("previews=on"));
        assertTrue(guest.messages.isEmpty(), "broadcasts reach operators only");

        // Run as the guest, who lacks the permission, so the command is reported as unknown.
        game.server.getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "jalrelio previews off");
        assertEquals("Unknown command: jalrelio", last(guest));
        game.command("jalrelio previews maybe");
        assertEquals("Incorrect argument for command: maybe", last(game.player));
        // A leading slash is accepted as well.
        game.command("/jalrelio previews");
        assertEquals("Jalrelio previews are on.", last(game.player));
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void dedicatedServerConsoleUsesTheSavedSetting(String loader, @TempDir Path dir) throws Exception {
        Path file = dir.resolve("config/jalrelio/server.properties");
        Files.createDirectories(file.getParent());
        // Spaces and capitals around the value still read as off.
        Files.writeString(file, "previews= Off \n");
        // The first console line reads the saved state, the second turns it on.
        assertEquals("Jalrelio previews are off.\n" + ON + "\n", console(Game.server(loader, dir), "jalrelio previews\njalrelio previews on\n"));
        assertTrue(Files.readString(file).contains("previews=on"));
        // Anything but "off" keeps previews on.
        Files.writeString(file, "previews=maybe\n");
        assertEquals("Jalrelio previews are on.\n", console(Game.server(loader, dir), "jalrelio previews\n"));
    }

    /** What the server's console prints for the commands, less its greeting. */
    private static String console(MinecraftServer server, String commands) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush so every printed line is in the buffer when it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            server.runConsole(new ByteArrayInputStream(commands.getBytes()));
        } finally {
            // Restored in finally so a failing run can't leave System.out redirected for later
            // tests.
            System.setOut(out);
        }
        // Skips the first printed line and ends each remaining line with a newline.
        return printed.toString().lines().skip(1).map(line -> line + "\n").reduce("", String::concat);
    }

    private static ServerPlayer join(Game game, int permissionLevel) {
        // Each call adds a player with a random UUID to the same server.
        ServerPlayer player = game.server.join(game.client, UUID.randomUUID());
        player.permissionLevel = permissionLevel;
        return player;
    }

    private static List<String> text(List<Component> messages) {
        return messages.stream().map(Component::getString).toList();
    }

    private static String last(ServerPlayer player) {
        return player.messages.getLast().getString();
    }
}
