/*
 * Inflates the album list's layout and holds its container, back button, title and list, found by
 * id once as the binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.quarivia.wallpaper.R;

/**
 * View binding for layout/fragment_tag_normal.xml, the album list.
 */
public final class FragmentTagNormalBinding {

    private final LinearLayout rootView;

    public final LinearLayout layoutContainer;
    public final MaterialButton btnBack;
    public final TextView tvTitle;
    public final RecyclerView rvTags;

    /**
     * A field stays null for any id the layout lacks.
     */
    private FragmentTagNormalBinding(LinearLayout rootView) {
        this.rootView = rootView;
        layoutContainer = rootView.findViewById(R.id.layoutContainer);
        btnBack = rootView.findViewById(R.id.btnBack);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        rvTags = rootView.findViewById(R.id.rvTags);
    }

    public static FragmentTagNormalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast expects a LinearLayout at the layout's root; the parent only lends layout
        // params here.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_tag_normal, parent, false);
        // Attaches by hand on request; a true flag needs a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentTagNormalBinding(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
