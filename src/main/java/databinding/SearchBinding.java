/*
 * Inflates the search layout and holds its root layout, back button, query input and results list
 * as fields, each looked up once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.quarivia.wallpaper.R;

/**
 * View binding for layout/search.xml, the search screen.
 */
public final class SearchBinding {

    private final LinearLayout rootView;

    public final LinearLayout rootLayout;
    public final MaterialButton backButton;
    public final EditText searchInput;
    public final RecyclerView resultsList;

    /**
     * Fields are null for ids the layout does not define.
     */
    private SearchBinding(LinearLayout rootView) {
        this.rootView = rootView;
        rootLayout = rootView.findViewById(R.id.rootLayout);
        backButton = rootView.findViewById(R.id.backButton);
        searchInput = rootView.findViewById(R.id.searchInput);
        resultsList = rootView.findViewById(R.id.resultsList);
    }

    public static SearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params only. Adding the root to it happens below when asked,
        // which needs a non-null parent.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SearchBinding(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
