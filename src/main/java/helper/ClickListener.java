package helper;

import android.view.View;

/**
 * Click listener whose subclasses implement onViewClick.
 */
public abstract class ClickListener implements View.OnClickListener {

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }
}
