package helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Depth effect for a pager: a page leaving to the left slides away, while the pages after the
 * current one wait stacked behind it, each smaller and fainter, up to the given depth.
 */
public class DepthPageTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.75f;
    private final int depth;

    /**
     * @param depth how many following pages are stacked behind the current one (the pager's
     *              offscreen page limit); later pages are hidden
     */
    public DepthPageTransformer(int depth) {
        this.depth = depth;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1 || position > depth) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setTranslationZ(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            float scale = 1f - (1f - MIN_SCALE) * position / depth;
            page.setAlpha(1f - position / (depth + 1));
            // Cancels the pager's own offset so the page stays behind the current one.
            page.setTranslationX(-page.getWidth() * position);
            page.setTranslationZ(-position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
