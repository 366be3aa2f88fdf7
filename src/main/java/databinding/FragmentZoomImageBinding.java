/*
 * Inflates the zoom screen's layout and holds its container, back button and image view, each
 * found once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.quarivia.wallpaper.R;

/**
 * View binding for layout/fragment_zoom_image.xml, the zoomed image screen.
 */
public final class FragmentZoomImageBinding {

    private final LinearLayout rootView;

    public final LinearLayout layoutContainer;
    public final MaterialButton btnBack;
    public final ImageView imgZoom;

    /**
     * A view missing from the layout leaves its field null.
     */
    private FragmentZoomImageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        layoutContainer = rootView.findViewById(R.id.layoutContainer);
        btnBack = rootView.findViewById(R.id.btnBack);
        imgZoom = rootView.findViewById(R.id.imgZoom);
    }

    public static FragmentZoomImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only, and the cast assumes the root is a LinearLayout.
        // The root is added to the parent below when asked.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_zoom_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentZoomImageBinding(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
