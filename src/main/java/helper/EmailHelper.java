package helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the user's mail app on a new message.
 */
public class EmailHelper {
    private static final EmailHelper INSTANCE = new EmailHelper();

    public static EmailHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a mail to the address with subject and body; cc is added only when not empty. Without
     * a mail app nothing happens.
     */
    public void sendEmail(Activity activity, String cc, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        if (AppInfoHelper.getInstance().isNotEmpty(cc)) {
            intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
