// Stand-in for brigadier's CommandDispatcher: walks the literal tree word by word, skipping nodes the source may not use.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralArgumentBuilder<S> node = root;
        // Only literal words match; brigadier's argument nodes, redirects and suggestions have no
        // counterpart here.
        String[] words = input.trim().split(" +");
        for (int i = 0; i < words.length; i++) {
            LiteralArgumentBuilder<S> child = node.getChildren().get(words[i]);
            if (child == null || !child.getRequirement().test(source)) {
                throw new CommandSyntaxException(i == 0 ? "Unknown command: " + words[0] : "Incorrect argument for command: " + words[i]);
            }
            node = child;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, input));
    }
}
