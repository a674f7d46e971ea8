/*
 * Checks the Read tab: the strip of previous, current and next day, the list of a day's affairs,
 * paging between days, the video lock on earlier days, the More/Up scroll button and opening from
 * a notification. A day's collection is the stored JSON file named by AppTest.day; no file means
 * no documents and bad JSON a failed read. Days are compared by day of month only. One test
 * presets the TinyDB key dateInLong a day back to show that an unlock from yesterday no longer
 * counts.
 */
package com.evlatro.softlife.currentaffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.softlife.currentaffairs.fragment.ReadFragment;
import com.mukesh.tinydb.TinyDB;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class ReadFragmentTest extends AppTest {

    /**
     * Collection names follow MM-dd-yyyy, so characters 3 to 5 are the dd part.
     */
    static String dayOfMonth(String collection) {
        return collection.substring(3, 5);
    }

    @Test
    public void readsTheDayWithCounterTitleAndTextAndTheDateStrip() throws Exception {
        store(day(0), TWO_AFFAIRS);
        launch();
        View read = tab("1");
        assertEquals(dayOfMonth(day(0)), text(read, R.id.tv_current_day));
        assertEquals(dayOfMonth(day(-1)), text(read, R.id.tv_previous_day));
        assertEquals(dayOfMonth(day(1)), text(read, R.id.tv_next_day));
        View second = row(read, 1);
        assertEquals("2/2", text(second, R.id.tv_total_count));
        assertEquals("Second", text(second, R.id.tv_title));
        assertEquals("Two", text(second, R.id.tv_affair));
        // The empty-day card stays hidden while the day has documents.
        assertEquals(View.GONE, read.findViewById(R.id.cardView).getVisibility());

        // The fragment outlives its view, as it does on the back stack.
        FragmentManager fm = activity.getSupportFragmentManager();
        // Detaching and attaching destroys and rebuilds the view but keeps the fragment, so the
        // rows must be loaded again into the new view.
        fm.beginTransaction().detach(fm.findFragmentByTag("1")).commitNow();
        fm.beginTransaction().attach(fm.findFragmentByTag("1")).commitNow();
        idle();
        assertEquals(2, rows(tab("1")));
    }

    @Test
    public void aDayWithoutDocumentsShowsTheCardAndAnUnreadableDayTheError() throws Exception {
        // With no file for today the day has no documents, so the card shows the no-affair
        // message.
        launch();
        View read = tab("1");
        assertEquals(View.VISIBLE, read.findViewById(R.id.cardView).getVisibility());
        assertEquals(activity.getString(R.string.no_affair_message), text(read, R.id.tv_message));

        // Unreadable JSON makes the read fail, which is shown as a toast.
        store(day(0), "{not json");
        launch();
        assertEquals(activity.getString(R.string.firebase_error_message), toast());
    }

    @Test
    public void nextMovesOnADayUntilToday() throws Exception {
        store(day(0), TWO_AFFAIRS);
        // The notification extras open the day two days back.
        launch(notification(day(-2), "1"));
        View read = tab("1");
        assertEquals(dayOfMonth(day(-2)), text(read, R.id.tv_current_day));
        // The arrow and the next date both move on one day.
        click(read, R.id.ll_next);
        assertEquals(dayOfMonth(day(-1)), text(read, R.id.tv_current_day));
        click(read, R.id.ll_next_date);
        assertEquals(dayOfMonth(day(0)), text(read, R.id.tv_current_day));
        assertEquals("First", text(row(read, 0), R.id.tv_title));

        // Today is the last day; another next only shows a toast and stays put.
        click(read, R.id.ll_next);
        assertEquals(activity.getString(R.string.max_date_message), toast());
        assertEquals(dayOfMonth(day(0)), text(read, R.id.tv_current_day));
    }

    @Test
    public void previousIsLockedUntilAVideoIsWatchedThatDay() throws Exception {
        store(day(-1), TWO_AFFAIRS);
        launch();
        View read = tab("1");
        // Moving back asks first; closing the lock dialog leaves the day unchanged.
        click(read, R.id.ll_previous);
        click(dialogWith(R.id.iv_close), R.id.iv_close);
        assertNull(dialogWith(R.id.watch_video));
        assertEquals(dayOfMonth(day(0)), text(read, R.id.tv_current_day));

        click(read, R.id.ll_previous_date);
        // With no ad loaded, choosing the video unlocks earlier days anyway and says so in a
        // toast.
        click(dialogWith(R.id.watch_video), R.id.watch_video);
        assertEquals("No ad available right now. Affairs Unlocked", toast());
        click(read, R.id.ll_previous);
        assertEquals(dayOfMonth(day(-1)), text(read, R.id.tv_current_day));
        assertEquals("Second", text(row(read, 1), R.id.tv_title));

        // The unlock holds across a restart on the same day.
        launch();
        // The same day's unlock lets previous move at once without the lock dialog.
        click(tab("1"), R.id.ll_previous);
        assertNull(dialogWith(R.id.watch_video));
        assertEquals(dayOfMonth(day(-1)), text(tab("1"), R.id.tv_current_day));
    }

    @Test
    public void anUnlockFromYesterdayHasEndedAndAnEarnedRewardUnlocks() {
        // 86,400,000 ms is one day, so the stored unlock time falls yesterday.
        new TinyDB(RuntimeEnvironment.getApplication())
                .putLong("dateInLong", System.currentTimeMillis() - 86_400_000L);
        launch();
        click(tab("1"), R.id.ll_previous);
        assertNotNull(dialogWith(R.id.watch_video));
        dialogWith(R.id.watch_video).dismiss();

        ((ReadFragment) activity.getSupportFragmentManager().findFragmentByTag("1")).onRewarded(null);
        click(tab("1"), R.id.ll_previous);
        assertNull(dialogWith(R.id.watch_video));
        assertEquals(dayOfMonth(day(-1)), text(tab("1"), R.id.tv_current_day));
    }

    @Test
    public void moreScrollsDownToUpAndUpScrollsBackToMore() throws Exception {
        store(day(0), TWO_AFFAIRS);
        launch();
        View read = tab("1");
        LinearLayoutManager list = (LinearLayoutManager) ((RecyclerView) read.findViewById(R.id.recyclerView)).getLayoutManager();
        assertEquals("More", text(read, R.id.tv_more));
        click(read, R.id.ll_more);
        // Two seconds of looper time let the smooth scroll finish before the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // More scrolls one item down, here to position 1, and the button then reads Up.
        assertEquals(1, list.findFirstVisibleItemPosition());
        assertEquals("Up", text(read, R.id.tv_more));
        click(read, R.id.ll_more);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, list.findFirstVisibleItemPosition());
        assertEquals("More", text(read, R.id.tv_more));
    }

    @Test
    public void aNotificationOpensItsDayAtItsItemAndALoneExtraChangesNothing() throws Exception {
        store(day(-3), TWO_AFFAIRS);
        launch(notification(day(-3), "2"));
        View read = tab("1");
        assertEquals(dayOfMonth(day(-3)), text(read, R.id.tv_current_day));
        RecyclerView list = read.findViewById(R.id.recyclerView);
        // Position extra 2 leaves the item at index 1, the second, at the top.
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // A date without a position is ignored, so the launch opens today.
        launch(notification(day(-3), null));
        assertEquals(dayOfMonth(day(0)), text(tab("1"), R.id.tv_current_day));
    }
}
