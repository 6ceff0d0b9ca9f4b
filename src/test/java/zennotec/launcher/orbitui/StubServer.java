package zennotec.launcher.orbitui;

import java.net.BindException;

import servers.WallpaperServer;

/** Runs the stand-in server (stubs/servers) on the port the app's base URL names, once per JVM. */
public final class StubServer {

    private StubServer() {
    }

    public static void start() throws Exception {
        try {
            WallpaperServer.main(new String[] {"8080"});
        } catch (BindException alreadyRunning) {
            // Another test class (or the start command's server) holds the port: it serves the same files.
        }
    }
}
