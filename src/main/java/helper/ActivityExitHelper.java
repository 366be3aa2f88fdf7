package helper;

import android.app.Activity;

/**
 * Closes the app.
 */
public class ActivityExitHelper {
    private static final ActivityExitHelper INSTANCE = new ActivityExitHelper();

    public static ActivityExitHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Finishes the activity and every activity below it in the task.
     */
    public void finishApp(Activity activity) {
        activity.finishAffinity();
    }
}
