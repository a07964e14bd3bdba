// Stand-in for Minecraft's server: a level, joined players, commands, and a console that reads commands as an operator.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    public final ServerLevel level = new ServerLevel();
    public final List<ServerPlayer> players = new ArrayList<>();
    private final Commands commands = new Commands();
    /** Saved player data: each player keeps the enchanting seed across relogs; random for a new player. */
    public final Map<UUID, Integer> enchantmentSeeds = new HashMap<>();
    private final Random random = new Random();

    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, 4, message -> System.out.println(message.getString())); }

    public ServerPlayer join(Minecraft client, UUID uuid) {
        ServerPlayer player = new ServerPlayer(this, client, uuid, enchantmentSeeds.computeIfAbsent(uuid, id -> random.nextInt()));
        players.add(player);
        return player;
    }

    public void leave(ServerPlayer player) { players.remove(player); }

    /** Runs each console line as a command until the input ends. */
    public void runConsole(InputStream input) throws IOException {
        System.out.println("Server started; type commands, such as: jalrelio previews");
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        for (String line; (line = reader.readLine()) != null; ) {
            if (!line.isBlank()) commands.performPrefixedCommand(createCommandSourceStack(), line.trim());
        }
    }
}
