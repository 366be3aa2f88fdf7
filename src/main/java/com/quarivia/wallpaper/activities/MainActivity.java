/*
 * Hosts the app's layout and loading view and serves the screens: messages and logging, the
 * storage permission request, the wallpaper target picker, the rate and feedback dialogs, and
 * bookmark and history writes through activity-scoped view models. Setting a wallpaper and saving
 * an image share fetchImage, which downloads the bytes on one background thread, runs the action
 * there and posts the resulting message to the main thread, where the loading view is hidden.
 * Downloading instead hands the URL to the system download manager. The pendingAccess slot links
 * requestAccess to the permission launcher's answer.
 */
package com.quarivia.wallpaper.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.Task;
import com.quarivia.wallpaper.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.viewmodel.BookmarkViewModel;
import app.viewmodel.HistoryViewModel;
import callback.SelectionCallback;
import constants.WallpaperTarget;
import entity.ImageRecord;
import enums.DialogResult;
import helper.AppInfoHelper;
import helper.Logger;

/**
 * The single activity: hosts the navigation graph and the loading indicator, and carries out the
 * image actions (wallpaper, download, save), the dialogs and the bookmark and history writes that
 * the screens ask for.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * One worker thread, so image fetches run one at a time in the order they are asked for.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Carries results of background work back to the main thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private View loadingView;
    /**
     * Holds the caller of requestAccess while the permission prompt is open; there is one slot, so
     * a second request before the answer replaces the first caller.
     */
    private SelectionCallback<Boolean> pendingAccess;

    /**
     * Registered as a field initializer, because the activity result API needs launchers
     * registered before the activity is started.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> {
                if (pendingAccess != null) {
                    pendingAccess.onSelected(granted);
                    // Cleared after answering so a later result cannot reach the same caller
                    // again.
                    pendingAccess = null;
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfoHelper.getInstance().init(getApplicationContext());
        setContentView(R.layout.activity_main);
        // showLoading uses this view, so it must not be called before onCreate has run.
        loadingView = findViewById(R.id.loading);
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status bar height dimension by name; getIdentifier gives 0 when
        // none is found, and the method then answers 0 pixels.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void showLoading(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void setCurrentScreen(String screenName) {
        Logger.getInstance().log("Screen: " + screenName);
    }

    /**
     * A failed remote config fetch is told to the user.
     */
    public void handleTaskResult(Task<Boolean> result) {
        showMessage(result.getException().getMessage());
    }

    /**
     * The screens show the message of a failed load themselves, so errors are only logged here.
     */
    public void handleError(Throwable error) {
        Logger.getInstance().log("Error: " + error.getMessage());
    }

    public void handleException(Exception e) {
        Logger.getInstance().log("Exception: " + e.getMessage());
    }

    /**
     * Answers true where the storage permission is held or the Android version needs none, else
     * asks for it and answers with the user's choice.
     */
    public void requestAccess(SelectionCallback<Boolean> callback) {
        // From Android 10 (Q) on, true is answered without any check; on older versions a held
        // WRITE_EXTERNAL_STORAGE permission also answers true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            callback.onSelected(true);
        } else {
            // Stored before launching so the launcher's result callback finds the caller.
            pendingAccess = callback;
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Lets the user pick the screens to set the wallpaper on; cancelling answers null.
     */
    public void chooseWallpaperTarget(SelectionCallback<WallpaperTarget> callback) {
        String[] items = {getString(R.string.str_home_screen), getString(R.string.str_lock_screen),
                getString(R.string.str_home_and_lock_screen)};
        // Targets line up index for index with the rows, so the tapped row's index picks the
        // target: the lock screen row, index 1, gives KEY_LOCK_SCREEN.
        WallpaperTarget[] targets = {WallpaperTarget.KEY_HOME_SCREEN, WallpaperTarget.KEY_LOCK_SCREEN,
                WallpaperTarget.KEY_HOME_AND_LOCK_SCREEN};
        new AlertDialog.Builder(this)
                .setTitle(R.string.str_choose_wallpaper_target)
                .setItems(items, (dialog, which) -> callback.onSelected(targets[which]))
                .setOnCancelListener(dialog -> callback.onSelected(null))
                .show();
    }

    public void setWallpaper(String url, WallpaperTarget target) {
        showLoading(true);
        fetchImage(url, bytes -> {
            // Home maps to FLAG_SYSTEM, lock to FLAG_LOCK, and any other target,
            // KEY_HOME_AND_LOCK_SCREEN included, to both flags combined.
            int which = target == WallpaperTarget.KEY_HOME_SCREEN ? WallpaperManager.FLAG_SYSTEM
                    : target == WallpaperTarget.KEY_LOCK_SCREEN ? WallpaperManager.FLAG_LOCK
                    : WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
            // Runs on the executor thread inside fetchImage; the null crop hint uses the whole
            // image and true allows the wallpaper to be backed up.
            WallpaperManager.getInstance(this).setStream(new ByteArrayInputStream(bytes), null, true, which);
            return getString(R.string.str_wallpaper_applied);
        });
    }

    public void downloadImage(String url) {
        // The URL's last path segment becomes the file name in the public Downloads folder, so a
        // URL ending in /img/a.jpg is saved as a.jpg.
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        // The toast only confirms that the request was queued; completion shows as the system
        // notification set above.
        showMessage(getString(R.string.str_downloading));
    }

    /**
     * Stores the image in the device's pictures.
     */
    public void saveImage(String url) {
        // The loading view is hidden again by fetchImage's main-thread post, whether the save
        // succeeds or fails.
        showLoading(true);
        fetchImage(url, bytes -> {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, Uri.parse(url).getLastPathSegment());
            // RELATIVE_PATH is only set from Android 10 (Q) on, where that column exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            Uri item = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The stream is closed even when the write throws, and an IOException then reaches
            // fetchImage's catch, which shows its message.
            try (OutputStream out = getContentResolver().openOutputStream(item)) {
                out.write(bytes);
            }
            return getString(R.string.str_image_saved);
        });
    }

    /**
     * Work done on the fetched bytes off the main thread; it returns the message to show, and an
     * IOException it throws becomes the message instead.
     */
    private interface ImageAction {
        String apply(byte[] image) throws IOException;
    }

    /**
     * Reads the image off the main thread, hands it to the action there too, then tells the user
     * the action's message or the error.
     */
    private void fetchImage(String url, ImageAction action) {
        executor.execute(() -> {
            String message;
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The image is read in 8 KB chunks and held whole in memory as one byte array
                // before the action gets it.
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                message = action.apply(bytes.toByteArray());
            } catch (IOException | RuntimeException e) {
                // When the helper finds the exception message empty, a fixed string resource is
                // shown instead.
                message = AppInfoHelper.getInstance().isNotEmpty(e.getMessage()) ? e.getMessage()
                        : getString(R.string.str_please_open_app_again);
            }
            // Copied into an effectively final local, since the lambda below cannot capture the
            // reassigned message.
            String result = message;
            mainHandler.post(() -> {
                showLoading(false);
                showMessage(result);
            });
        });
    }

    public void addBookmark(ImageRecord record) {
        // ViewModelProvider(this) answers the activity-scoped instance, so repeated calls reach
        // the same BookmarkViewModel.
        new ViewModelProvider(this).get(BookmarkViewModel.class).addBookmark(record);
    }

    public void removeBookmark(String id) {
        new ViewModelProvider(this).get(BookmarkViewModel.class).removeBookmark(id);
    }

    public void addHistory(ImageRecord record) {
        new ViewModelProvider(this).get(HistoryViewModel.class).addHistory(record);
    }

    /**
     * The positive button opens the app's store page; both buttons answer the callback.
     */
    public void showRateDialog(SelectionCallback<DialogResult> callback) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.str_rate_title)
                .setMessage(R.string.str_rate_message)
                .setPositiveButton(R.string.str_rate_now, (dialog, which) -> {
                    try {
                        // Without an app that handles the store link, the failure is logged and
                        // the callback still gets KEY_POSITIVE_BUTTON.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        Logger.getInstance().log("No store app: " + e.getMessage());
                    }
                    callback.onSelected(DialogResult.KEY_POSITIVE_BUTTON);
                })
                .setNegativeButton(R.string.str_exit,
                        (dialog, which) -> callback.onSelected(DialogResult.KEY_NEGATIVE_BUTTON))
                .show();
    }

    public void showFeedbackDialog(SelectionCallback<DialogResult> callback) {
        // Yes answers KEY_POSITIVE_BUTTON and send feedback answers KEY_NEGATIVE_BUTTON; with no
        // cancel listener, dismissing the dialog any other way answers nothing.
        new AlertDialog.Builder(this)
                .setTitle(R.string.str_feedback_title)
                .setMessage(R.string.str_feedback_message)
                .setPositiveButton(R.string.str_yes,
                        (dialog, which) -> callback.onSelected(DialogResult.KEY_POSITIVE_BUTTON))
                .setNegativeButton(R.string.str_send_feedback,
                        (dialog, which) -> callback.onSelected(DialogResult.KEY_NEGATIVE_BUTTON))
                .show();
    }

    @Override
    protected void onDestroy() {
        // shutdown lets a fetch already queued or running finish but accepts no new tasks.
        executor.shutdown();
        super.onDestroy();
    }
}
