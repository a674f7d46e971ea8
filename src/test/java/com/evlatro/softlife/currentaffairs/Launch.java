package com.evlatro.softlife.currentaffairs;

import static com.evlatro.softlife.currentaffairs.AppTest.idle;
import static com.evlatro.softlife.currentaffairs.AppTest.notification;
import static com.evlatro.softlife.currentaffairs.AppTest.row;
import static com.evlatro.softlife.currentaffairs.AppTest.rows;
import static com.evlatro.softlife.currentaffairs.AppTest.text;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.softlife.currentaffairs.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's start, not a test (the test run leaves it out): Robolectric, the Android host here,
 * launches MainActivity with the notification extras given as -Ddate and -Dposition, and this
 * prints what the Read tab then shows. Firestore is read from the folder given as -Dfirestore.dir.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Intent intent = notification(System.getProperty("date"), System.getProperty("position"))
                .setAction(Intent.ACTION_MAIN);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        View read = activity.getSupportFragmentManager().findFragmentByTag("1").getView();
        System.out.println("< " + text(read, R.id.tv_previous_day) + " " + text(read, R.id.tv_previous_month)
                + " | " + text(read, R.id.tv_current_day) + " " + text(read, R.id.tv_current_month)
                + " | " + text(read, R.id.tv_next_day) + " " + text(read, R.id.tv_next_month) + " >");
        RecyclerView list = read.findViewById(R.id.recyclerView);
        if (list.getVisibility() != View.VISIBLE) {
            System.out.println(text(read, R.id.tv_message));
            return;
        }
        for (int position = 0; position < rows(read); position++) {
            View row = row(read, position);
            System.out.println(text(row, R.id.tv_total_count) + " " + text(row, R.id.tv_title)
                    + ": " + text(row, R.id.tv_affair));
        }
    }
}
