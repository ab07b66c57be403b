package ais.wallboard;

import static org.robolectric.Shadows.shadowOf;

import ais.wallboard.models.data.MediaInfo;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import server.WallboardServer;

/** What the tests share: the server stand-in on loopback, and waiting for the app's background work. */
public final class TestSupport {

    public static final String PASSWORD = "wallboard";

    private static WallboardServer server;

    private TestSupport() {
    }

    /** Starts the server stand-in once and points the app's HTTP requests at it. */
    public static synchronized WallboardServer server() throws Exception {
        if (server == null) {
            Properties settings = WallboardServer.loadSettings(Paths.get("stubs/server/server.properties"));
            settings.setProperty("port", "0");
            server = WallboardServer.start(settings);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        return server;
    }

    /** Writes a small real JPEG under the given name into the app's image folder. */
    public static File jpeg(String name) throws IOException {
        File file = new File(MediaInfo.IMAGE_DIR, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the main looper until done holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
