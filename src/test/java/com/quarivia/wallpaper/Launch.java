/*
 * Launches MainActivity and waits until home's pager has items and its first thumbnail has a
 * drawable. It then prints the visible texts and writes a PNG of the whole window. NATIVE graphics
 * mode lets drawing the decor view into a bitmap render real pixels.
 */
package com.quarivia.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): launches MainActivity against the stub backend, waits until home has
 * loaded, prints what the screen shows and writes target/screenshot.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends ScreenTest {

    @Test
    public void start() throws Exception {
        launch();
        waitForScreen(R.id.homeFragment);
        ViewPager2 pager = view(R.id.viewPager);
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        // The item count is awaited first because the thumbnail view exists only once the adapter
        // has items.
        waitFor(() -> adapter.getItemCount() > 0);
        waitFor(() -> ((android.widget.ImageView) pager.findViewById(R.id.ivThumbImgAdapterItem)).getDrawable() != null);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + screen().getClass().getSimpleName()
                + ", wallpapers in the pager: " + adapter.getItemCount());
        print(root);
        // Draws the decor view, which holds the whole window, at its laid-out size. ARGB_8888
        // keeps full colour, and PNG, being lossless, ignores the quality of 100 that compress
        // requires.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private static void print(View view) {
        // Depth-first walk that skips any view that is not VISIBLE, together with its whole
        // subtree. It prints only TextViews, buttons included, whose text is non-empty.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
