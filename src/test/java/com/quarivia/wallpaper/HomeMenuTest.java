/*
 * Drives the home screen and its menu through MainActivity under Robolectric, using the launch,
 * click, back and waitForScreen helpers from ScreenTest. It checks navigation, the exit dialog,
 * and the mail and store intents that the buttons start. Each test launches fresh and waits for
 * home before acting, because clicks find views on the current navigation destination. The dialog
 * helpers read either the latest shown dialog or the exit dialog fragment found by its class-name
 * tag. idle() drains the main looper so click handlers and dismissals have run before the asserts.
 */
package com.quarivia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quarivia.wallpaper.fragment.DialogExitFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeMenuTest extends ScreenTest {

    @Test
    public void headerButtonsOpenTheirScreens() {
        launch();
        waitForScreen(R.id.homeFragment);
        // Each row pairs a header button id with the destination it should open. After each row,
        // back must return to home before the next row is tried, so a button that fails to pop
        // back stalls the next waitForScreen.
        int[][] buttons = {{R.id.menuButton, R.id.menuFragment}, {R.id.specialTagButton, R.id.tagSpecialFragment},
                {R.id.searchButton, R.id.searchFragment}, {R.id.normalTagButton, R.id.tagNormalFragment}};
        for (int[] button : buttons) {
            click(button[0]);
            waitForScreen(button[1]);
            back();
            waitForScreen(R.id.homeFragment);
        }
    }

    @Test
    public void emailButtonStartsFeedbackMail() {
        launch();
        waitForScreen(R.id.homeFragment);
        click(R.id.emailButton);
        assertFeedbackMail();
    }

    @Test
    public void backOnHomeAsksAndExitFinishes() {
        launch();
        waitForScreen(R.id.homeFragment);
        back();
        // The first back press on home shows the exit dialog instead of finishing, and pressing
        // its exit button must finish the activity.
        exitDialog().requireDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uncheckingTheChoiceKeepsTheAppAndClosesTheDialog() {
        launch();
        waitForScreen(R.id.homeFragment);
        back();
        DialogFragment dialog = exitDialog();
        CheckBox choice = dialog.requireDialog().findViewById(R.id.cbChoice);
        // Clicking the checked choice box unchecks it, and that alone must close the dialog while
        // the activity keeps running.
        choice.performClick();
        idle();
        assertFalse(choice.isChecked());
        assertFalse(activity.isFinishing());
        // The dialog counts as closed either when the fragment has already dropped its Dialog or
        // when it still holds one that is no longer showing.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
        // The count was set back, so the next back press asks again instead of finishing.
        back();
        assertFalse(activity.isFinishing());
        assertTrue(exitDialog().requireDialog().isShowing());
    }

    @Test
    public void menuShowsVersionOpensEntriesAndCloses() {
        launch();
        waitForScreen(R.id.homeFragment);
        click(R.id.menuButton);
        waitForScreen(R.id.menuFragment);
        assertEquals("v1.0", ((TextView) view(R.id.versionText)).getText().toString());
        click(R.id.historyButton);
        waitForScreen(R.id.historyFragment);
        back();
        waitForScreen(R.id.menuFragment);
        click(R.id.bookmarkButton);
        waitForScreen(R.id.bookmarkFragment);
        back();
        waitForScreen(R.id.menuFragment);
        // The menu closes two ways, its back button and a tap on its root layout, and both must
        // return to home.
        click(R.id.backButton);
        waitForScreen(R.id.homeFragment);
        click(R.id.menuButton);
        waitForScreen(R.id.menuFragment);
        click(R.id.rootLayout);
        waitForScreen(R.id.homeFragment);
    }

    @Test
    public void feedbackDialogMailsAndRateDialogRatesOrExits() {
        launch();
        waitForScreen(R.id.homeFragment);
        click(R.id.menuButton);
        waitForScreen(R.id.menuFragment);
        click(R.id.feedbackButton);
        // The feedback dialog's negative button starts the mail. The rate dialog's positive button
        // opens the store page, and its negative button finishes the activity, as the asserts
        // below require.
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertFeedbackMail();
        click(R.id.rateButton);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        // getNextStartedActivity pops the oldest intent not yet read, so the mail intent already
        // taken by assertFeedbackMail is not seen again here.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.quarivia.wallpaper", store.getDataString());
        assertFalse(activity.isFinishing());
        click(R.id.rateButton);
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    private void assertFeedbackMail() {
        // Takes the next started intent, so call this right after the click that sends mail and
        // before any other intent is read. A null intent makes the first assert throw.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("feedback@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("Quarivia Wallpapers - Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private void clickButton(int which) {
        // Always acts on the most recently shown dialog, so it must run right after the click that
        // opens the wanted dialog. It idles afterwards so the button handler's effects can be
        // seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    private DialogFragment exitDialog() {
        // Looks in the current screen's child fragment manager, so it finds the dialog only while
        // home is the primary navigation fragment. A null result makes the callers throw.
        return (DialogFragment) screen().getChildFragmentManager()
                .findFragmentByTag(DialogExitFragment.class.getSimpleName());
    }

    private static void idle() {
        // Runs every task already due on the main looper, without moving the clock past them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
