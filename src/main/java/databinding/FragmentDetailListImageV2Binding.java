/*
 * Inflates the image pager screen's layout and exposes its pager, top bar and six action buttons
 * as fields. Each is found once by id in the constructor, so screens reach them without further
 * lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.quarivia.wallpaper.R;

/**
 * View binding for layout/fragment_detail_list_image_v2.xml, the image pager screen.
 */
public final class FragmentDetailListImageV2Binding {

    /**
     * The inflated root, returned by getRoot for a fragment's onCreateView.
     */
    private final ConstraintLayout rootView;

    public final ViewPager2 viewPager;
    public final LinearLayout layoutTop;
    public final MaterialButton btnBack;
    public final MaterialButton btnFavorite;
    public final MaterialButton btnSave;
    public final MaterialButton btnDownload;
    public final MaterialButton btnWallpaper;
    public final MaterialButton btnZoom;

    /**
     * A view id absent from the layout leaves its field null rather than failing here.
     */
    private FragmentDetailListImageV2Binding(ConstraintLayout rootView) {
        this.rootView = rootView;
        viewPager = rootView.findViewById(R.id.viewPager);
        layoutTop = rootView.findViewById(R.id.layoutTop);
        btnBack = rootView.findViewById(R.id.btnBack);
        btnFavorite = rootView.findViewById(R.id.btnFavorite);
        btnSave = rootView.findViewById(R.id.btnSave);
        btnDownload = rootView.findViewById(R.id.btnDownload);
        btnWallpaper = rootView.findViewById(R.id.btnWallpaper);
        btnZoom = rootView.findViewById(R.id.btnZoom);
    }

    public static FragmentDetailListImageV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without attaching. The cast fails unless the layout's
        // root is a ConstraintLayout.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.fragment_detail_list_image_v2, parent, false);
        // Adds the root by hand when asked, which needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentDetailListImageV2Binding(root);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
