/*
 * Base for the screen tests: it runs MainActivity under Robolectric against a StubBackend started
 * on a free port and kept in a static field. Remote config reads a temporary copy of
 * stubs/remote-config.properties with its host port rewritten. Every class starts pointed at that
 * backend, and each test's @After points config back, undoing serveCopy or other changes. The Room
 * database is cleared before each test. Tests then call launch, and the click, back and wait
 * helpers find views through the navigation host's primary fragment.
 */
package com.quarivia.wallpaper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import org.robolectric.RuntimeEnvironment;

import com.quarivia.wallpaper.activities.MainActivity;
import com.quarivia.wallpaper.data.room_sqlite.WallpaperDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import backend.StubBackend;

/**
 * Runs the app under Robolectric against the stub backend on a free port: the remote config
 * settings are a copy of stubs/remote-config.properties pointed at that port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected static StubBackend backend;
    protected MainActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Starts a server only while the static field is null, so a later class can reuse it. The
        // config file is written for each class either way.
        if (backend == null) {
            backend = StubBackend.start(0);
        }
        pointConfigAt(backend.port());
    }

    /** Writes the settings with the backend's port and points remote config at them. */
    protected static void pointConfigAt(int port) throws Exception {
        pointConfigAt(port, port);
    }

    /** The same, with the data URL (tags, categories and pages) on its own port. */
    protected static void pointConfigAt(int port, int dataPort) throws Exception {
        String settings = new String(Files.readAllBytes(new File("stubs/remote-config.properties").toPath()))
                .replace("data_url=http://127.0.0.1:8765", "data_url=http://127.0.0.1:" + dataPort)
                .replace("127.0.0.1:8765", "127.0.0.1:" + port);
        File file = File.createTempFile("remote-config", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), settings.getBytes());
        // FirebaseRemoteConfig rereads this path on each fetchAndActivate, so the change applies
        // to the app's next fetch.
        System.setProperty("remoteconfig.file", file.getPath());
    }

    /** Serves a copy of stubs/backend-data that the test may change, and points remote config at it. */
    protected static Path serveCopy() throws Exception {
        Path from = Paths.get("stubs/backend-data");
        Path root = Files.createTempDirectory("backend-data");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk lists the root first and each directory before its files, so directories
            // are created before they are filled. The root maps onto the existing empty temp
            // directory, which REPLACE_EXISTING lets the copy replace.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, root.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Only the main port moves to the new server, so the data URL also points at the copy.
        pointConfigAt(StubBackend.start(0, root).port());
        return root;
    }

    @After
    public void restoreConfig() throws Exception {
        pointConfigAt(backend.port());
    }

    @Before
    public void clearDatabase() throws Exception {
        // Room refuses clearAllTables on the main thread, so it runs on its own thread, and join
        // waits for it before the test starts.
        Thread clear = new Thread(() -> WallpaperDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        clear.start();
        clear.join();
    }

    protected MainActivity launch() {
        // setup() runs the activity through create, start and resume and makes it visible, so it
        // is on screen before the test acts.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** Runs the main looper until the condition holds, while the loaders work on their threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls for up to 15 seconds, idling the main looper before each check so callbacks posted
        // by background loaders run. Between checks it sleeps 20 ms to let those threads work, and
        // on timeout it fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected NavController nav() {
        return NavHostFragment.findNavController(navHost());
    }

    private Fragment navHost() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    protected Fragment screen() {
        // The current screen is the nav host's primary navigation fragment, which can be null
        // briefly after navigating; waitForScreen checks for that.
        return navHost().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected <T extends View> T view(int id) {
        // requireView throws when the screen has no view yet, so call this only after
        // waitForScreen.
        return screen().requireView().findViewById(id);
    }

    protected void back() {
        // Going through the back dispatcher lets callbacks registered by fragments, such as home's
        // exit prompt, receive the press. It then idles so their effects are visible.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForScreen(int destination) {
        // Waits for the destination, the fragment and its view together, because the destination
        // id can change before the new fragment's view exists.
        waitFor(() -> nav().getCurrentDestination().getId() == destination && screen() != null
                && screen().getView() != null);
    }
}
