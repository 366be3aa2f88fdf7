/*
 * Inflates the bookmark layout and holds its container, back and clear buttons, title, list and
 * empty-state text as fields. Each is looked up once when the binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.quarivia.wallpaper.R;

/**
 * View binding for layout/fragment_bookmark.xml, the bookmark and history screens.
 */
public final class FragmentBookmarkBinding {

    private final ConstraintLayout rootView;

    public final ConstraintLayout content;
    public final MaterialButton btnBack;
    public final TextView tvTitle;
    public final MaterialButton btnClear;
    public final RecyclerView rvBookmarks;
    public final TextView tvEmpty;

    /**
     * Each field is found by id inside the root; an id missing from the layout leaves its field
     * null.
     */
    private FragmentBookmarkBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        content = rootView.findViewById(R.id.content);
        btnBack = rootView.findViewById(R.id.btnBack);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        btnClear = rootView.findViewById(R.id.btnClear);
        rvBookmarks = rootView.findViewById(R.id.rvBookmarks);
        tvEmpty = rootView.findViewById(R.id.tvEmpty);
    }

    public static FragmentBookmarkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.fragment_bookmark, parent, false);
        // Attaching is done by hand after inflating, so a true flag needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentBookmarkBinding(root);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
