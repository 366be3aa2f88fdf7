/*
 * Checks that on launch the app opens on home with each of its six header buttons visible.
 */
package com.quarivia.wallpaper;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class StartTest extends ScreenTest {

    @Test
    public void opensOnHomeWithItsHeaderButtons() {
        launch();
        waitForScreen(R.id.homeFragment);
        for (int id : new int[]{R.id.menuButton, R.id.specialTagButton, R.id.searchButton,
                R.id.normalTagButton, R.id.emailButton, R.id.exitButton}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
    }
}
