package dev.jalrelio;

import java.nio.file.Path;
import java.util.Properties;

/**
 * The one server setting Jalrelio honors: whether players with Jalrelio see an enchanting table's
 * offers at all. Stored in its own properties file under the config directory and changed with
 * {@code /jalrelio previews on|off}.
 */
public final class ServerSettings {
    private static final String PREVIEWS = "previews";
    private static final String COMMENT =
            "Jalrelio server settings. previews=off gives players with Jalrelio vanilla enchanting on this server"
                    + " (also: /jalrelio previews on|off)";

    private static PropertiesFile file;
    /**
     * Volatile, so a change from the command is seen by threads reading it.
     */
    private static volatile boolean previews = true;

    private ServerSettings() {
    }

    /** Reads the stored choice; previews stay allowed where nothing was ever chosen. */
    public static void load(Path configDir) {
        file = new PropertiesFile(configDir.resolve("jalrelio").resolve("server.properties"), COMMENT);
        if (!file.exists()) {
            // The first run writes the file with the default, so the setting is visible to edit.
            save();
            return;
        }
        // Only "off" in any case, with surrounding spaces ignored, disables previews; a missing
        // key or any other value keeps them on.
        previews = !"off".equalsIgnoreCase(file.load().getProperty(PREVIEWS, "on").trim());
    }

    public static boolean previewsAllowed() {
        return previews;
    }

    public static void setPreviews(boolean on) {
        previews = on;
        save();
    }

    private static void save() {
        // Before load there is no file; a change then stays in memory only.
        if (file == null) {
            return;
        }
        Properties properties = new Properties();
        properties.setProperty(PREVIEWS, previews ? "on" : "off");
        file.save(properties);
    }
}
