/*
 * Shows or hides the soft keyboard of an activity through the system InputMethodManager, which is
 * fetched fresh on every call, so the shared instance keeps no state.
 */
package helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardHelper {
    private static final KeyboardHelper INSTANCE = new KeyboardHelper();

    public static KeyboardHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the keyboard for the focused view; without one nothing happens.
     */
    public void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * When nothing has focus, the decor view's window token is used instead, since hiding needs
     * only a token of the window; flags of 0 ask for no special hide conditions.
     */
    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        inputMethodManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private InputMethodManager inputMethodManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
