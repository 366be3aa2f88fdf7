package helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * Text checks and facts about the installed app and the device.
 */
public class AppInfoHelper {
    private static final AppInfoHelper INSTANCE = new AppInfoHelper();
    private Context context;

    public static AppInfoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Called once by MainActivity with the application context, which getVersionName reads.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * True for text that holds more than white space.
     */
    public boolean isValid(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /**
     * True for an http or https URL with a host.
     */
    public boolean isValidLink(String link) {
        if (!isValid(link)) return false;
        Uri uri = Uri.parse(link.trim());
        return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                && isValid(uri.getHost());
    }

    public boolean isValidQuery(String query) {
        return isValid(query);
    }

    /**
     * The text, or "" for null.
     */
    public String safeText(String text) {
        return text == null ? "" : text;
    }

    public String getVersionName() {
        return versionName(context);
    }

    /**
     * The message followed by the app version and the device, for feedback mails.
     */
    public String getDeviceInfo(Context context, String message) {
        return safeText(message) + "\n\n---\nApp version: " + versionName(context)
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    private String versionName(Context context) {
        try {
            return safeText(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
