// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player, or the console when null), its permission level and its feedback.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final Consumer<Component> feedback;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, Consumer<Component> feedback) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.feedback = feedback;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /** Tells the source; a broadcast also tells every other operator, as "[name: message]". */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        Component text = message.get();
        feedback.accept(text);
        if (!broadcast) return;
        // Every player source is named Player here, where the game shows the source's display name
        // in italic gray.
        Component shown = Component.literal("[" + (player == null ? "Server" : "Player") + ": " + text.getString() + "]").withStyle(ChatFormatting.GRAY);
        server.players.stream()
                .filter(other -> other != player && other.permissionLevel >= Commands.LEVEL_GAMEMASTERS)
                .forEach(other -> other.sendSystemMessage(shown));
    }

    public void sendFailure(Component message) { feedback.accept(Component.literal(message.getString()).withStyle(ChatFormatting.RED)); }
}
