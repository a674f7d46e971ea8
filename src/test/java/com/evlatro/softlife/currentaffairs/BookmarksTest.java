/*
 * Checks bookmarking from the Read tab and removing from the Bookmarks tab through a real launch
 * of MainActivity. Each test stores today's two affairs and taps bookmark buttons on Read rows. It
 * then checks the latest toast and the row count of the Bookmarks tab, which is reloaded each time
 * the tab is selected.
 */
package com.evlatro.softlife.currentaffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;

import com.evlatro.softlife.currentaffairs.model.Affair;

import io.realm.Realm;

import java.io.File;

import org.junit.Test;

public class BookmarksTest extends AppTest {

    /** Launches on today's two affairs and bookmarks the rows at these positions. */
    private void bookmark(int... positions) throws Exception {
        store(day(0), TWO_AFFAIRS);
        launch();
        for (int position : positions) {
            // row scrolls to the position first, so the button of a row not yet laid out exists to
            // be clicked.
            click(row(tab("1"), position), R.id.bookmark);
        }
    }

    private View bookmarksTab() {
        select(R.id.nav_bookmarks);
        return tab("2");
    }

    @Test
    public void theBookmarkButtonOfAReadRowStoresItOnce() throws Exception {
        bookmark(0);
        assertEquals("Bookmarked", toast());
        click(row(tab("1"), 0), R.id.bookmark);
        assertEquals("Already added", toast());
        // The second tap on the same row stored no duplicate.
        assertEquals(1, rows(bookmarksTab()));
    }

    @Test
    public void aFailedWriteShowsErrorAndStoresNothing() throws Exception {
        bookmark();
        // A folder where default.realm should be makes the transaction's file write fail, so Realm
        // restores its objects and the tap reports an error.
        new File(activity.getFilesDir(), "default.realm").mkdir();
        click(row(tab("1"), 0), R.id.bookmark);
        assertEquals("Error", toast());
        assertEquals(0, rows(bookmarksTab()));
    }

    @Test
    public void theBookmarksTabListsEveryBookmarkAfterARestart() throws Exception {
        bookmark(0, 1);
        // Both bookmarks must still be listed after the activity is started anew.
        launch();
        View bookmarks = bookmarksTab();
        assertEquals(2, rows(bookmarks));
        View first = row(bookmarks, 0);
        assertEquals("First", text(first, R.id.tv_title));
        assertEquals("One", text(first, R.id.tv_affair));
        // The counter is the position plus one over the row count, so row 0 of 2 reads 1/2.
        assertEquals("1/2", text(first, R.id.tv_total_count));
        assertEquals("2/2", text(row(bookmarks, 1), R.id.tv_total_count));
    }

    @Test
    public void removingAsksFirstAndAGoneBookmarkShowsEmpty() throws Exception {
        bookmark(0, 1);
        View bookmarks = bookmarksTab();
        click(row(bookmarks, 0), R.id.bookmark);
        Dialog confirm = dialogWith(R.id.delete);
        // Closing the confirm dialog leaves the bookmark stored.
        click(confirm, R.id.close_dialog);
        assertFalse(confirm.isShowing());
        assertEquals(2, rows(bookmarks));

        click(row(bookmarks, 0), R.id.bookmark);
        click(dialogWith(R.id.delete), R.id.delete);
        assertEquals("Bookmark removed", toast());
        assertEquals(1, rows(bookmarks));
        assertEquals("Second", text(row(bookmarks, 0), R.id.tv_title));
        assertEquals("1/1", text(row(bookmarks, 0), R.id.tv_total_count));

        // Deletes the last stored bookmark without reloading the list, so its row still shows when
        // it is tapped next.
        Realm.getDefaultInstance().executeTransaction(realm ->
                realm.where(Affair.class).findAll().deleteFromRealm(0));
        click(row(bookmarks, 0), R.id.bookmark);
        click(dialogWith(R.id.delete), R.id.delete);
        assertEquals("Empty!", toast());
    }
}
