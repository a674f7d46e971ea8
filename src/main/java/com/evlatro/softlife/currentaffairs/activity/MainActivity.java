/*
 * Hosts three tab fragments in one frame and switches between them from a bottom navigation bar by
 * hiding the current tab and showing the chosen one. onCreate first starts crash reporting and
 * saves any "date" and "position" extras to TinyDB. It then adds or recovers the tabs and wires
 * the navigation bar, which reads and updates active. After that it may show the rating dialog,
 * the terms dialog and the no-internet dialog. TinyDB keeps "firstRun" and "ThresholdCleared"
 * between launches, so the terms and rating prompts stop once accepted or cleared. Back must be
 * pressed twice within two seconds to leave.
 */
package com.evlatro.softlife.currentaffairs.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.crashlytics.android.Crashlytics;
import com.evlatro.softlife.currentaffairs.R;
import com.evlatro.softlife.currentaffairs.fragment.AboutUsFragment;
import com.evlatro.softlife.currentaffairs.fragment.BookmarksFragment;
import com.evlatro.softlife.currentaffairs.fragment.ReadFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mukesh.tinydb.TinyDB;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity {


    /**
     * Time in milliseconds of the last back press. It is static, so every instance shares it, and
     * it starts at 0, so the first press always falls outside the window and only shows the toast.
     */
    private static long back_pressed;
    /**
     * All three tabs are created once and kept, and a recreated activity takes them back. Switching
     * tabs only hides and shows them, so each keeps its state.
     */
    private ReadFragment fragment1 = new ReadFragment();
    private BookmarksFragment fragment2 = new BookmarksFragment();
    private AboutUsFragment fragment3 = new AboutUsFragment();
    /**
     * Taken when the field is initialised. onCreate and the navigation listener make all their tab
     * transactions on this manager.
     */
    final FragmentManager fm = getSupportFragmentManager();
    /**
     * The tab that is shown now. Each navigation case hides this fragment before it shows the
     * chosen one, so it must stay in step with what is really visible.
     */
    Fragment active = fragment1;
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        tinyDB = new TinyDB(getApplicationContext());
        Intent i = getIntent();
        if (i.getExtras() != null) {
            // The two extras are saved only when both are present, as strings that overwrite any
            // earlier values.
            if (i.hasExtra("date") && i.hasExtra("position")) {
                tinyDB.putString("date", i.getStringExtra("date"));
                tinyDB.putString("position", i.getStringExtra("position"));
            }
        }
        // Tabs 3 and 2 are added hidden, and only tab 1 is left visible, which matches the initial
        // value of active. A recreated activity takes back the tabs that the fragment manager
        // restored, each still hidden or shown, and the shown one becomes active.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.frameLayout, fragment3, "3").hide(fragment3).commit();
            fm.beginTransaction().add(R.id.frameLayout, fragment2, "2").hide(fragment2).commit();
            fm.beginTransaction().add(R.id.frameLayout, fragment1, "1").commit();
        } else {
            fragment1 = (ReadFragment) fm.findFragmentByTag("1");
            fragment2 = (BookmarksFragment) fm.findFragmentByTag("2");
            fragment3 = (AboutUsFragment) fm.findFragmentByTag("3");
            for (Fragment fragment : fm.getFragments()) {
                if (!fragment.isHidden()) {
                    active = fragment;
                }
            }
        }
        // Runs after the tab fields and active are settled, because the navigation listener uses
        // them.
        initViews();
        ratingUsDialog();
        // Until accept stores "no" under firstRun, the terms dialog appears on every onCreate,
        // including after a rotation.
        if (!tinyDB.getString("firstRun").equals("no")) {
            showTermAndConditionsDialog();
        }
        // Only informs the user; the tabs are already set up and stay usable.
        if (!isNetworkAvailable()) {
            noInternetDialog();
        }
    }

    /**
     * The dialog cannot be cancelled, so only its OK button closes it.
     */
    private void noInternetDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_no_internet);
        Button ok_txt = dialog.findViewById(R.id.ok);
        ok_txt.setOnClickListener(view -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling is turned off, so back cannot skip the dialog; decline finishes the activity and
     * accept needs the checkbox ticked.
     */
    private void showTermAndConditionsDialog() {
        final Dialog dialog_with_image = new Dialog(this);
        dialog_with_image.setCancelable(false);
        dialog_with_image.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_with_image.setCancelable(false);
        dialog_with_image.setContentView(R.layout.term_and_conditions_dialog);

        final CheckBox acceptCheckBox = dialog_with_image.findViewById(R.id.accept_terms_and_conditions);
        TextView accept = dialog_with_image.findViewById(R.id.accept);
        TextView decline = dialog_with_image.findViewById(R.id.decline);

        decline.setOnClickListener(v -> MainActivity.this.finish());

        accept.setOnClickListener(v -> {
            // With the box unticked, accept leaves the dialog open and only shows a toast, so
            // firstRun stays unset.
            if (acceptCheckBox.isChecked()) {
                tinyDB.putString("firstRun", "no");
                dialog_with_image.dismiss();
            } else {
                Toast.makeText(MainActivity.this, "Agree terms and conditions!", Toast.LENGTH_LONG).show();
            }
        });


        try {
            dialog_with_image.show();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Skipped for good once "ThresholdCleared" holds "yes". Otherwise the library dialog is built
     * with threshold 4 and session 7, and its two callbacks choose between opening the store and
     * showing an apology dialog.
     */
    private void ratingUsDialog() {
        if (!tinyDB.getString("ThresholdCleared").equals("yes")) {
            new RatingDialog.Builder(this)
                    .threshold(4)
                    .session(7)
                    .icon(getResources().getDrawable(R.drawable.logo))
                    .onThresholdCleared((dialog, rating, thresholdCleared) -> {

                        String appPackageName = getPackageName();

                        // Tries the market: scheme first. If no app handles it,
                        // ActivityNotFoundException falls back to the web listing for the same
                        // package name.
                        try {
                            MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        // Set only after one of the two store intents has started. If the fallback
                        // also throws, the flag stays unset.
                        tinyDB.putString("ThresholdCleared", "yes");

                        dialog.dismiss();

                    })
                    .onThresholdFailed((dialog, rating, thresholdCleared) -> {

                        // The excuse dialog cannot be cancelled and closes only with OK.
                        // "ThresholdCleared" is not set here, so the rating prompt can come back
                        // later.
                        final Dialog dialog1 = new Dialog(MainActivity.this);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setCancelable(false);
                        dialog1.setContentView(R.layout.dialog_rating_excuse);
                        Button ok_txt = dialog1.findViewById(R.id.ok);
                        ok_txt.setOnClickListener(view -> {
                            try {
                                dialog1.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        try {
                            dialog1.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        dialog.dismiss();

                    }).build()
                    .show();

        }

    }

    private void initViews() {
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(
                item -> {
                    // Each known item moves the shown tab and updates active. Returning true marks
                    // the item selected; any other id returns false and nothing changes.
                    switch (item.getItemId()) {
                        case R.id.nav_read:
                            fm.beginTransaction().hide(active).show(fragment1).commit();
                            active = fragment1;
                            return true;

                        case R.id.nav_bookmarks:
                            fm.beginTransaction().hide(active).show(fragment2).commit();
                            // Called each time the bookmarks tab is chosen, right after the show
                            // transaction is committed.
                            fragment2.loadArticlesFromRealm();
                            active = fragment2;
                            return true;
                        case R.id.nav_other_apps:
                            fm.beginTransaction().hide(active).show(fragment3).commit();
                            active = fragment3;
                            return true;
                    }
                    return false;
                });
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 gives
        // 12000 > 11500 and exits; a press at 12500 instead would show the toast again.
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.press_again_for_exit), Toast.LENGTH_LONG).show();
        }
        // Stored in both branches, so every press opens a fresh two-second window.
        back_pressed = System.currentTimeMillis();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so both the null check
        // and isConnected must pass to return true.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
