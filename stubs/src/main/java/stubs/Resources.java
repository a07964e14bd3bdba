// Part of the stand-in hosts: turns a classpath resource URL, in a folder or a jar, into a path that can be listed.
package stubs;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Map;

public final class Resources {
    private Resources() {}

    public static Path path(URL url) {
        try {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException open) {
                    // Already open from an earlier look-up.
                }
            }
            return Path.of(uri);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot open " + url, e);
        }
    }
}
