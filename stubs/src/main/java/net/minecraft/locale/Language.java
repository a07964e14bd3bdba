// Stand-in for Minecraft's Language: English texts merged from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import stubs.Resources;

public final class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    /**
     * Reads every namespace's English file at first use, whatever language is chosen; Minecraft's
     * client follows the selected language and resource packs.
     */
    private Language() throws IOException {
        for (URL assets : Collections.list(ClassLoader.getSystemResources("assets"))) {
            try (Stream<Path> namespaces = Files.list(Resources.path(assets))) {
                for (Path file : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                    try (Reader reader = Files.newBufferedReader(file)) {
                        for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                            texts.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            try {
                instance = new Language();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
        }
        return instance;
    }

    public String getOrDefault(String key, String fallback) { return texts.getOrDefault(key, fallback); }
}
