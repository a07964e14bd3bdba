// Stand-in for Fabric Loader's launcher: reads each fabric.mod.json for its mixins and entry points, runs them, builds the server's commands.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;

public final class FabricLauncher {
    private FabricLauncher() {}

    /** The dedicated server in the working directory, commands read from standard input. */
    public static void main(String[] args) throws Exception {
        start(Path.of(""), false).runConsole(System.in);
    }

    /** Loads the mods: "main" entry points always, "client" ones on a client, whose Minecraft is made before them. */
    public static MinecraftServer start(Path gameDir, boolean client) throws Exception {
        Event.clearGlobal();
        new FabricLoader(gameDir);
        if (client) new Minecraft(gameDir.toFile());
        // Each mod's main and then client entry points run before the next mod's; Fabric runs
        // every mod's main ones first, then every client one.
        for (JsonObject mod : mods()) {
            for (String name : entrypoints(mod, "main")) ((ModInitializer) instance(name)).onInitialize();
            if (client) for (String name : entrypoints(mod, "client")) ((ClientModInitializer) instance(name)).onInitializeClient();
        }
        MinecraftServer server = new MinecraftServer();
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(), new CommandBuildContext(server.level.registryAccess()),
                client ? Commands.CommandSelection.INTEGRATED : Commands.CommandSelection.DEDICATED);
        return server;
    }

    /** The mixin configs the mods name, which the agent adds before any game class loads. */
    public static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        // A mod without a mixins array fails here, and Fabric's object form of a config entry is
        // not read.
        mods().forEach(mod -> mod.getAsJsonArray("mixins").forEach(config -> configs.add(config.getAsString())));
        return configs;
    }

    private static List<JsonObject> mods() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream())) {
                mods.add(new JsonParser().parse(reader).getAsJsonObject());
            }
        }
        return mods;
    }

    private static List<String> entrypoints(JsonObject mod, String kind) {
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        List<String> names = new ArrayList<>();
        // Each entry must be a plain string naming a class with a no-argument constructor; Fabric
        // also takes objects with an adapter, and Class::member references.
        if (entrypoints != null && entrypoints.has(kind)) for (JsonElement name : entrypoints.getAsJsonArray(kind)) names.add(name.getAsString());
        return names;
    }

    private static Object instance(String name) throws ReflectiveOperationException { return Class.forName(name).getDeclaredConstructor().newInstance(); }
}
