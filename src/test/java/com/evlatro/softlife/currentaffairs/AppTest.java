package com.evlatro.softlife.currentaffairs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.softlife.currentaffairs.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Starts MainActivity as a user does, with Firestore's collections read from a temporary folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String TWO_AFFAIRS =
            "{\"a\": {\"title\": \"First\", \"affair\": \"One\"}, \"b\": {\"title\": \"Second\", \"affair\": \"Two\"}}";

    @Rule
    public TemporaryFolder firestore = new TemporaryFolder();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void pointFirestoreAtFolderAndSetTheClock() {
        System.setProperty("firestore.dir", firestore.getRoot().getPath());
        // Robolectric's clock starts in 1970; a device has one clock for DateUtils and Date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** The collection name of today plus offset days. */
    static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("MM-dd-yyyy").format(calendar.getTime());
    }

    /** The intent of a clicked notification; a null extra is left out. */
    static Intent notification(String date, String position) {
        Intent intent = new Intent();
        if (date != null) intent.putExtra("date", date);
        if (position != null) intent.putExtra("position", position);
        return intent;
    }

    void store(String collection, String json) throws IOException {
        Files.write(new File(firestore.getRoot(), collection + ".json").toPath(), json.getBytes(UTF_8));
    }

    /** Starts MainActivity anew; dialogWith sees only the dialogs that it shows. */
    MainActivity launch(Intent intent) {
        ShadowDialog.reset();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    MainActivity launch() {
        return launch(new Intent());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps that item of the bottom bar. */
    void select(int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        idle();
    }

    /** The view of tab 1 (Read), 2 (Bookmarks) or 3. */
    View tab(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static void click(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** How many rows a tab's list has. */
    static int rows(View tab) {
        return ((RecyclerView) tab.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The row at that position of a tab's list, scrolled to. */
    static View row(View tab, int position) {
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The showing dialog that holds that view, or null. */
    static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
