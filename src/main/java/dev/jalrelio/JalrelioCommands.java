/*
 * Registers an operator-only command tree that reads or flips the server-wide preview switch in
 * ServerSettings and answers with translatable chat text that falls back to English. Setting goes
 * through ServerSettings, which also saves the properties file; feedback about a change is sent
 * with broadcasting on, while the status query is sent only to its caller.
 */
package dev.jalrelio;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Operator commands for Jalrelio.
 *
 * <pre>{@code /jalrelio previews} shows whether enchanting previews are on.
 * {@code /jalrelio previews on | off} toggles whether enchanting previews are
 * shown to players (vanilla behavior when 'off').</pre>
 */
public final class JalrelioCommands {
    private JalrelioCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check sits on the root literal, so every subcommand inherits it; bare
        // "previews" reports, "on" and "off" set.
        dispatcher.register(Commands.literal("jalrelio")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("previews")
                        .executes(context -> show(context.getSource()))
                        .then(Commands.literal("on").executes(context -> set(context.getSource(), true)))
                        .then(Commands.literal("off").executes(context -> set(context.getSource(), false)))));
    }

    private static int show(CommandSourceStack source) {
        // The message is built from the live flag when sent; false keeps this query out of the
        // operator broadcast.
        source.sendSuccess(JalrelioCommands::state, false);
        // Brigadier reads 1 as one successful execution.
        return 1;
    }

    private static int set(CommandSourceStack source, boolean on) {
        // Updates the flag and writes the file before confirming.
        ServerSettings.setPreviews(on);
        source.sendSuccess(() -> changed(on), true);
        return 1;
    }

    private static Component state() {
        if (ServerSettings.previewsAllowed()) {
            return Component.translatableWithFallback("commands.jalrelio.previews.is_on", "Jalrelio previews are on.");
        }
        return Component.translatableWithFallback("commands.jalrelio.previews.is_off", "Jalrelio previews are off.");
    }

    private static Component changed(boolean on) {
        if (on) {
            return Component.translatableWithFallback(
                    "commands.jalrelio.previews.on",
                    "Jalrelio previews are on: players with Jalrelio see what enchanting tables will give.");
        }
        return Component.translatableWithFallback(
                "commands.jalrelio.previews.off",
                "Jalrelio previews are off: players with Jalrelio get vanilla enchanting (tables opened from now on).");
    }
}
