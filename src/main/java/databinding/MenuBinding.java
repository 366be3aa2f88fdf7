/*
 * Inflates the menu layout and keeps its root layout, back, bookmark, history, feedback and rate
 * buttons and version text as fields. Each is found by id once at construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.quarivia.wallpaper.R;

/**
 * View binding for layout/menu.xml, the menu screen.
 */
public final class MenuBinding {

    private final LinearLayout rootView;

    public final LinearLayout rootLayout;
    public final MaterialButton backButton;
    public final MaterialButton bookmarkButton;
    public final MaterialButton historyButton;
    public final MaterialButton feedbackButton;
    public final MaterialButton rateButton;
    public final TextView versionText;

    /**
     * Any id the layout lacks gives a null field here instead of an error.
     */
    private MenuBinding(LinearLayout rootView) {
        this.rootView = rootView;
        rootLayout = rootView.findViewById(R.id.rootLayout);
        backButton = rootView.findViewById(R.id.backButton);
        bookmarkButton = rootView.findViewById(R.id.bookmarkButton);
        historyButton = rootView.findViewById(R.id.historyButton);
        feedbackButton = rootView.findViewById(R.id.feedbackButton);
        rateButton = rootView.findViewById(R.id.rateButton);
        versionText = rootView.findViewById(R.id.versionText);
    }

    public static MenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation, so the parent's layout params size the root. The cast
        // assumes a LinearLayout root.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.menu, parent, false);
        // A true flag adds the root by hand and so needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return new MenuBinding(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
