/*
 * Inflates the tag image grid's layout and keeps its content container, back button, title, page
 * button and image list as fields. Each is looked up once when the binding is created.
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
 * View binding for layout/fragment_detail_tag_normal_v1.xml, the image grid of one tag.
 */
public final class FragmentDetailTagNormalV1Binding {

    private final LinearLayout rootView;

    public final LinearLayout content;
    public final MaterialButton btnBack;
    public final TextView tvTitle;
    public final MaterialButton btnPage;
    public final RecyclerView rvImages;

    /**
     * Looking the views up once here spares callers repeated findViewById calls; a missing id
     * yields a null field.
     */
    private FragmentDetailTagNormalV1Binding(LinearLayout rootView) {
        this.rootView = rootView;
        content = rootView.findViewById(R.id.content);
        btnBack = rootView.findViewById(R.id.btnBack);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        btnPage = rootView.findViewById(R.id.btnPage);
        rvImages = rootView.findViewById(R.id.rvImages);
    }

    public static FragmentDetailTagNormalV1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false sizes the root with its layout params but leaves attaching
        // to the check below.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_detail_tag_normal_v1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentDetailTagNormalV1Binding(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
