// Stand-in for Fabric Loader's FabricLoader: where the game keeps its config.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static FabricLoader instance;
    private final Path gameDir;

    public FabricLoader(Path gameDir) {
        this.gameDir = gameDir;
        instance = this;
    }

    public static FabricLoader getInstance() { return instance; }

    /**
     * Unlike Fabric's, this does not create the folder.
     */
    public Path getConfigDir() { return gameDir.resolve("config"); }
}
