package ais.wallboard;

import static org.robolectric.Shadows.shadowOf;

import ais.wallboard.controls.activities.GalleryActivity;
import ais.wallboard.controls.activities.LoginActivity;
import ais.wallboard.controls.activities.MediaMenuActivity;
import ais.wallboard.models.data.MediaInfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.WallboardServer;

/**
 * What the tests share: the server stand-in on loopback, a logged-in session, small media files,
 * the gallery as the app opens it, the app's dialogs, and waiting for the app's background work.
 */
public final class TestSupport {

    public static final String PASSWORD = "wallboard";

    /** A small MP4: its ftyp box. */
    public static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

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

    /** Logs in through the login screen; returns the session the server issued, saved as session_id. */
    public static String login() throws Exception {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> login.loadSharedPreference("session_id") != null);
        return login.loadSharedPreference("session_id");
    }

    /** Writes a small real JPEG to file (making its folder); returns the file. */
    public static File jpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Writes a small real JPEG under the given name into the app's image folder. */
    public static File jpeg(String name) throws IOException {
        return jpeg(new File(MediaInfo.IMAGE_DIR, name));
    }

    /** Writes MP4 to file (making its folder); returns the file. */
    public static File mp4(File file) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), MP4);
        return file;
    }

    /** Writes MP4 under the given name into the app's video folder. */
    public static File mp4(String name) throws IOException {
        return mp4(new File(MediaInfo.VIDEO_DIR, name));
    }

    /** The image gallery as the media menu's gallery button opens it. */
    public static GalleryActivity openGalleryFromMenu() {
        Activity menu = Robolectric.buildActivity(MediaMenuActivity.class).setup().get();
        menu.findViewById(R.id.gallery_images_button).performClick();
        return Robolectric.buildActivity(GalleryActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /** The gallery as the forms' Save opens it: on the not uploaded tab. */
    public static GalleryActivity openGallery(int galleryType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        intent.putExtra("gallery_type", galleryType);
        intent.putExtra("gallery_filter_default", "not_uploaded");
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    /** The message of the latest alert dialog, once the main looper is idle. */
    public static String latestMessage() {
        idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Presses the given button of the latest alert dialog, idling the main looper before and after. */
    public static void click(int button) {
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Presses OK (the positive button) of the latest alert dialog. */
    public static void clickOk() {
        click(DialogInterface.BUTTON_POSITIVE);
    }

    /** Runs the main looper's due work. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }
}
