// Stand-in for NeoForge's loader: reads each mod's neoforge.mods.toml for its mixins and classes, constructs its @Mod classes with the mod bus, posts the registration events.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import stubs.Resources;

public final class NeoForgeLauncher {
    private static final Pattern MIXIN_CONFIG = Pattern.compile("(?m)^\\s*config\\s*=\\s*\"([^\"]+)\"");
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";

    private NeoForgeLauncher() {}

    /** The dedicated server in the working directory, commands read from standard input. */
    public static void main(String[] args) throws Exception {
        start(Path.of(""), false).runConsole(System.in);
    }

    public static MinecraftServer start(Path gameDir, boolean client) throws Exception {
        FMLPaths.setup(gameDir);
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        if (client) new Minecraft(gameDir.toFile());
        List<Class<?>> mods = new ArrayList<>();
        for (Path toml : tomls()) mods.addAll(modClasses(toml.getParent().getParent()));
        Dist side = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> mod : mods) {
            // NeoForge's loader also lets a mod constructor take a ModContainer or a Dist, in any
            // order. This one looks up only a public constructor whose sole parameter is an
            // IEventBus, so a mod with any other constructor fails with NoSuchMethodException.
            if (Arrays.asList(mod.getAnnotation(Mod.class).dist()).contains(side)) mod.getConstructor(IEventBus.class).newInstance(modBus);
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        if (client) {
            modBus.post(new RegisterClientPayloadHandlersEvent());
            modBus.post(new RegisterKeyMappingsEvent());
        }
        MinecraftServer server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        return server;
    }

    /** The mixin configs the mods name, which the agent adds before any game class loads. */
    public static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        for (Path toml : tomls()) {
            Matcher config = MIXIN_CONFIG.matcher(Files.readString(toml));
            while (config.find()) configs.add(config.group(1));
        }
        return configs;
    }

    private static List<Path> tomls() throws IOException {
        return Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml")).stream().map(Resources::path).toList();
    }

    /** Classes under the mod's root whose bytes name the @Mod annotation, found without loading the others. */
    private static List<Class<?>> modClasses(Path root) throws Exception {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(MOD_ANNOTATION)) continue;
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
                if (type.isAnnotationPresent(Mod.class)) found.add(type);
            }
        }
        return found;
    }
}
