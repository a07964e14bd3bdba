package dev.jalrelio;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The properties files are tiny config: load warns and degrades to defaults instead of failing, and
 * save rewrites the whole file.
 */
public final class PropertiesFile {
    private static final Logger LOGGER = LoggerFactory.getLogger("jalrelio");

    private final Path path;
    private final String comment;

    public PropertiesFile(Path path, String comment) {
        this.path = path;
        this.comment = comment;
    }

    public boolean exists() {
        return Files.isRegularFile(path);
    }

    /**
     * The stored properties. A missing or unreadable file yields empty properties rather than an error,
     * so callers only write in the fallbacks they care about.
     */
    public Properties load() {
        Properties properties = new Properties();
        // A missing file is normal on first use and is not logged.
        if (!exists()) {
            return properties;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            properties.load(reader);
        } catch (IOException e) {
            LOGGER.warn("Could not read {}", path, e);
        }
        return properties;
    }

    public void save(Properties properties) {
        try {
            // Parent directories are created first, so saving into a fresh config directory works.
            Files.createDirectories(path.getParent());
            write(properties);
        } catch (IOException e) {
            // Failures are only logged; the caller's in-memory value is unaffected.
            LOGGER.warn("Could not save {}", path, e);
        }
    }

    private void write(Properties properties) throws IOException {
        // Opening for writing truncates the file, so keys not in properties are dropped.
        try (Writer writer = Files.newBufferedWriter(path)) {
            properties.store(writer, comment);
        }
    }
}
