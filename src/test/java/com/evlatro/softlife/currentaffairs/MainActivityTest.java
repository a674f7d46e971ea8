/*
 * Drives MainActivity through its bottom tabs, start-up dialogs and back button. Each launch
 * starts a new session while preferences persist within a test, so repeated launches show the
 * terms dialog until it is accepted, and the rating dialog first on the seventh session.
 * assertShown checks that exactly one of the three tab fragments, tagged 1 to 3, is not hidden.
 * Store links are read from the next intent the activity started.
 */
package com.evlatro.softlife.currentaffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentManager;

import com.mukesh.tinydb.TinyDB;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

    /**
     * The rating bar's id comes from the rating dialog library's resources, not the app's.
     */
    private static final int RATING_BAR = com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar;

    private void assertShown(String visibleTag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        for (String tag : new String[]{"1", "2", "3"}) {
            // The tag is the failure message, so a failed check names the fragment whose hidden
            // state was wrong.
            assertEquals(tag, !tag.equals(visibleTag), fm.findFragmentByTag(tag).isHidden());
        }
    }

    /** Launches until the rating dialog shows on the 7th session, and returns its rating bar. */
    private RatingBar ratingOnSeventhSession() {
        // Sessions one to six must show no rating dialog.
        for (int session = 1; session < 7; session++) {
            launch();
            assertNull(dialogWith(RATING_BAR));
        }
        launch();
        return dialogWith(RATING_BAR).findViewById(RATING_BAR);
    }

    @Test
    public void tabsShowOneAtATimeAndBookmarksReloadOnEverySwitch() throws Exception {
        store(day(0), TWO_AFFAIRS);
        launch();
        assertShown("1");
        select(R.id.nav_bookmarks);
        assertShown("2");
        assertEquals(0, rows(tab("2")));
        select(R.id.nav_read);
        assertShown("1");
        click(row(tab("1"), 0), R.id.bookmark);
        select(R.id.nav_bookmarks);
        assertEquals(1, rows(tab("2")));
        select(R.id.nav_other_apps);
        assertShown("3");

        select(R.id.nav_bookmarks);
        // Recreating must keep the shown tab and restore the three fragments without adding
        // copies.
        activity = controller.recreate().get();
        idle();
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        assertShown("2");
        select(R.id.nav_read);
        assertShown("1");
    }

    @Test
    public void termsShowUntilTickedAndAccepted() {
        launch();
        // Declining the terms finishes the activity.
        click(dialogWith(R.id.decline), R.id.decline);
        assertTrue(activity.isFinishing());

        launch();
        Dialog terms = dialogWith(R.id.accept_terms_and_conditions);
        // Accepting before ticking the box only warns and keeps the dialog open.
        click(terms, R.id.accept);
        assertEquals("Agree terms and conditions!", toast());
        assertTrue(terms.isShowing());
        click(terms, R.id.accept_terms_and_conditions);
        click(terms, R.id.accept);
        assertFalse(terms.isShowing());

        launch();
        assertNull(dialogWith(R.id.accept_terms_and_conditions));
    }

    @Test
    public void offlineShowsTheNoInternetDialogUntilOk() {
        launch();
        assertNull(dialogWith(R.id.ok));
        // A null active network counts as offline on the next launch.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        Dialog noInternet = dialogWith(R.id.ok);
        click(noInternet, R.id.ok);
        assertFalse(noInternet.isShowing());
    }

    @Test
    public void aHighRatingOpensTheStoreAndStopsThePrompt() {
        // Five stars opens the app's store page and records in TinyDB that the threshold is
        // cleared.
        ratingOnSeventhSession().setRating(5);
        idle();
        assertEquals("market://details?id=com.evlatro.softlife.currentaffairs",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("yes", new TinyDB(activity).getString("ThresholdCleared"));
        assertNull(dialogWith(RATING_BAR));
    }

    @Test
    public void aLowRatingShowsTheExcuseUntilOk() {
        // Two stars opens nothing and shows the excuse dialog instead.
        ratingOnSeventhSession().setRating(2);
        idle();
        assertNull(dialogWith(RATING_BAR));
        Dialog excuse = dialogWith(R.id.ok);
        click(excuse, R.id.ok);
        assertFalse(excuse.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backExitsOnlyOnASecondPressWithinTwoSeconds() {
        launch();
        // The first press only warns.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_for_exit), toast());
        assertFalse(activity.isFinishing());
        // The second press comes at once, inside the two-second window.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
