/*
 * Inflates the exit dialog's layout and looks up its exit button, checkbox and close button once,
 * so callers use the fields instead of searching the view tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.quarivia.wallpaper.R;

/**
 * View binding for layout/dialog_exit.xml, the exit dialog.
 */
public final class DialogExitBinding {

    private final LinearLayout rootView;

    public final MaterialButton btnExit;
    public final CheckBox cbChoice;
    public final MaterialButton btnClose;

    private DialogExitBinding(LinearLayout rootView) {
        this.rootView = rootView;
        btnExit = rootView.findViewById(R.id.btnExit);
        cbChoice = rootView.findViewById(R.id.cbChoice);
        btnClose = rootView.findViewById(R.id.btnClose);
    }

    public static DialogExitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets its layout params size the root. The
        // cast requires the layout's root to be a LinearLayout.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.dialog_exit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogExitBinding(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
