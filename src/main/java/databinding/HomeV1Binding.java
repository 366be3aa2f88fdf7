/*
 * Inflates the home screen's layout and exposes its header, menu and search buttons, pager, the
 * two tag buttons, and the email and exit buttons as fields. Each is looked up once by id.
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
 * View binding for layout/home_v1.xml, the home screen.
 */
public final class HomeV1Binding {

    /**
     * The inflated root; getRoot hands it to the screen that shows it.
     */
    private final ConstraintLayout rootView;

    public final LinearLayout headerLayout;
    public final MaterialButton menuButton;
    public final MaterialButton searchButton;
    public final ViewPager2 viewPager;
    public final MaterialButton normalTagButton;
    public final MaterialButton specialTagButton;
    public final MaterialButton emailButton;
    public final MaterialButton exitButton;

    /**
     * Lookups happen once here; an id not present in the layout leaves the field null.
     */
    private HomeV1Binding(ConstraintLayout rootView) {
        this.rootView = rootView;
        headerLayout = rootView.findViewById(R.id.headerLayout);
        menuButton = rootView.findViewById(R.id.menuButton);
        searchButton = rootView.findViewById(R.id.searchButton);
        viewPager = rootView.findViewById(R.id.viewPager);
        normalTagButton = rootView.findViewById(R.id.normalTagButton);
        specialTagButton = rootView.findViewById(R.id.specialTagButton);
        emailButton = rootView.findViewById(R.id.emailButton);
        exitButton = rootView.findViewById(R.id.exitButton);
    }

    public static HomeV1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Uses the parent only for layout params; the cast requires a ConstraintLayout root.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.home_v1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new HomeV1Binding(root);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
