/*
 * Shows one day's list of affairs, fetched from a Firestore collection named after that day as
 * "MM-dd-yyyy", and lets the user step one day back or forward. onCreateView binds the views and
 * picks the starting day, which is today or a day and item position saved in TinyDB for a
 * notification. It then starts the fetch and sets up the ads. dateObj and dateStr hold the shown
 * day and must change together: each navigation handler clears the layout, moves the date, redraws
 * the three date labels and fetches again. Stepping back needs a rewarded video watched today,
 * stepping forward stops at today, and an interstitial follows either step when one is loaded.
 */
package com.evlatro.softlife.currentaffairs.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.evlatro.softlife.currentaffairs.R;
import com.evlatro.softlife.currentaffairs.adapter.AffairAdapter;
import com.evlatro.softlife.currentaffairs.model.Affair;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.mukesh.tinydb.TinyDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class ReadFragment extends Fragment implements RewardedVideoAdListener {

    /**
     * TinyDB key for the time in milliseconds of the last reward; isVideoWatched compares it with
     * the current day.
     */
    private static final String DATE_TAG = "dateInLong";
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.ll_previous)
    LinearLayout mPrevious;
    @BindView(R.id.ll_next)
    LinearLayout mNext;
    @BindView(R.id.tv_next_day)
    TextView tvNextDay;
    @BindView(R.id.tv_next_month)
    TextView tvNextMonth;
    @BindView(R.id.tv_current_day)
    TextView tvCurrentDay;
    @BindView(R.id.tv_current_month)
    TextView tvCurrentMonth;
    @BindView(R.id.tv_previous_day)
    TextView tvPreviousDay;
    @BindView(R.id.tv_previous_month)
    TextView tvPreviousMonth;
    @BindView(R.id.loading)
    ProgressBar progressBar;
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.image)
    ImageView noDataImage;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_previous_date)
    LinearLayout mPreviousDate;
    @BindView(R.id.ll_next_date)
    LinearLayout mNextDate;

    /**
     * True while the more control scrolls down; the scroll listener sets it false at the bottom of
     * the list and true when item 0 is fully visible.
     */
    private Boolean isGoDown = true;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place,
     * never replaced.
     */
    private ArrayList<Affair> mData;
    private AffairAdapter adapter;
    private Context context;
    private Unbinder unbinder;
    private LinearLayoutManager mLayoutManager;
    /**
     * Zero-based item index to scroll to after a load that a notification opened; it is reset to 0
     * once used.
     */
    private int position = 0;
    private Animation mLeftAnim;
    private Animation mRightAnim;
    private InterstitialAd mInterstitialAd;
    /**
     * The shown day; dateStr below is its "MM-dd-yyyy" text, used as the collection name and for
     * the today check.
     */
    private Date dateObj;
    private String dateStr;
    private TinyDB tinyDB;
    private boolean isPushNotification = false;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * True once a reward was earned today; it unlocks previous-day navigation for the rest of this
     * fragment instance.
     */
    private boolean isVideoWatched = false;
    private boolean isVideoShown = false;

    /**
     * Set when the user asked for a video but none was loaded, so the next loaded video plays on
     * its own.
     */
    private boolean showAdToUserWhenLoads = false;

    /**
     * Uses the device's current day and time zone; the stored default of 0 falls in 1970, so it
     * reports false.
     */
    private static boolean isToday(long timeInMills) {
        return DateUtils.isToday(timeInMills);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
        // initObjects must run before updateUiAdapter and updateUiDates, because it sets tinyDB,
        // dateObj, dateStr and mData, which both read.
        initViews();
        initAnimationAndListener();
        initObjects();
        updateUiAdapter();
        updateUiDates();

        //Initialize AdMob
        MobileAds.initialize(context, getString(R.string.admob_app_id));

        // Initialize videoAd.
        initRewardedVideoAd();

        //Loading Interstitial from AdMob
        initInterstitialAd();

        return view;
    }

    private void initRewardedVideoAd() {

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Loads nothing when a reward was already earned today or an ad is already loaded.
        loadRewardVideoAd();
    }

    private void loadRewardVideoAd() {
        if (!isVideoWatched && !mRewardedVideoAd.isLoaded())
            mRewardedVideoAd.loadAd(getString(R.string.video_id),
                    new AdRequest.Builder().build());
    }

    private boolean isVideoWatched() {

        // A reward stored late on one day gives false after midnight, so the back gate closes
        // again each new day.
        long lastVideoSeenDate = tinyDB.getLong(DATE_TAG, 0);

        if (isToday(lastVideoSeenDate)) {
            return true;
        } else {
            return false;
        }
    }

    private void rewardUser() {
        isVideoWatched = true;
        // Saving the time lets a later view of the fragment find today's reward through
        // isVideoWatched.
        tinyDB.putLong(DATE_TAG, new Date().getTime());
    }

    private void initInterstitialAd() {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loading again after each close keeps an ad ready for the next navigation.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    private Date getTodayDateObj() {

        String dateFromShPref = "";

        // The saved day is used only when both strings are non-empty; the stored position counts
        // from 1, so "3" becomes index 2.
        if (!tinyDB.getString("date").equals("") && !tinyDB.getString("position").equals("")) { //NOTIFICATION WAS CLICKED
            dateFromShPref = tinyDB.getString("date");
            position = Integer.parseInt(tinyDB.getString("position")) - 1;

            //Create SDF and parse date object from String
            SimpleDateFormat dateFormatter = new SimpleDateFormat("MM-dd-yyyy");
            Date dateFormatted = null;
            try {
                dateFormatted = dateFormatter.parse(dateFromShPref);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Clearing both keys makes the notification data apply once; later calls return the
            // current date.
            tinyDB.putString("date", "");
            tinyDB.putString("position", "");
            isPushNotification = true;

            return dateFormatted;
        }

        return new Date();
    }

    private String getFormattedDate() {
        // The pattern must match the one in nextButtonPressed, because dateStr is compared as text
        // and names the collection.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("MM-dd-yyyy");
        return dateFormatter.format(dateObj);
    }

    private Date getNextDate() {
        Calendar date = Calendar.getInstance();
        date.setTime(dateObj);
        // Calendar.add rolls the month and year over, so one day after the 31st of a 31-day month
        // is the 1st of the next month.
        date.add(Calendar.DATE, 1);
        return date.getTime();
    }

    private Date getPreviousDate() {
        Calendar date = Calendar.getInstance();
        date.setTime(dateObj);
        date.add(Calendar.DATE, -1);
        return date.getTime();
    }

    @OnClick(R.id.ll_more)
    void onMoreClick() {

        // Moves one item from the first visible item when going down, or from the last visible
        // item when going up; with first visible 3 the target is 4.
        if (isGoDown) {
            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null,
                    mLayoutManager.findFirstVisibleItemPosition() + 1);
        } else {
            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null,
                    mLayoutManager.findLastVisibleItemPosition() - 1);

        }

    }

    private void updateLayout() {

        if (isGoDown) {
            tvMore.setText("More");
            // The arrow points down at 90 degrees and up at 270.
            ivMore.setRotation(90);
        } else {
            tvMore.setText("Up");
            ivMore.setRotation(270);
        }

    }

    private void initAnimationAndListener() {
        // The arrow and the date block on each side call the same handler.
        mNext.setOnClickListener(view -> nextButtonPressed());

        mNextDate.setOnClickListener(view -> nextButtonPressed());

        mPrevious.setOnClickListener(view -> previousButtonPressed());

        mPreviousDate.setOnClickListener(view -> previousButtonPressed());
    }


    private void previousButtonPressed() {
        // Only going back is gated; without today's reward the dialog is offered and the date
        // stays unchanged.
        if (isVideoWatched) {
            cleanTheLayout();

            // The date moves before the labels and the fetch, since both read dateObj and dateStr.
            dateObj = getPreviousDate();
            dateStr = getFormattedDate();
            updateUiDates();

            updateUiAdapter();

            cardView.startAnimation(mLeftAnim);

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        } else {
            showVideoAdDialog();
        }
    }

    private void showVideoAdDialog() {
        final Dialog dialog = new Dialog(context);
        // A dialog that cannot be cancelled ignores back presses and outside touches, so only the
        // close icon or the watch button dismisses it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_video_ad);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button watchVideo = dialog.findViewById(R.id.watch_video);
        ImageView closeIv = dialog.findViewById(R.id.iv_close);

        closeIv.setOnClickListener(v -> dialog.dismiss());

        // Neither branch moves the date; after unlocking, the user presses previous again. With no
        // video loaded the user is unlocked anyway, and the next video that loads is shown
        // automatically.
        watchVideo.setOnClickListener(v -> {
            dialog.dismiss();
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            } else {
                Toast.makeText(context, "No ad available right now. Affairs Unlocked", Toast.LENGTH_LONG).show();
                isVideoShown = false;
                rewardUser();
                showAdToUserWhenLoads = true;
            }
        });

        // Any exception thrown while showing the dialog is caught here.
        try {
            dialog.show();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void nextButtonPressed() {
        // This call also consumes any pending notification date and position in TinyDB and sets
        // isPushNotification, returning that day instead of today.
        Date todayDate = getTodayDateObj();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("MM-dd-yyyy");
        String date = dateFormatter.format(todayDate);


        //Check if the date is of today, Cant go beyond today
        if (date.equals(dateStr)) {
            Toast.makeText(context, getString(R.string.max_date_message), Toast.LENGTH_SHORT).show();
            return;
        }

        cleanTheLayout();

        dateObj = getNextDate();
        dateStr = getFormattedDate();
        updateUiDates();

        updateUiAdapter();

        cardView.startAnimation(mRightAnim);

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void cleanTheLayout() {
        // The rows are emptied and the list hidden so the old day's affairs never show while the
        // new day loads.
        mData.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        recyclerView.setVisibility(View.GONE);
        cardView.setVisibility(View.VISIBLE);
    }

    private void updateUiDates() {
        Date previous = getPreviousDate();
        tvPreviousDay.setText(DateFormat.format("dd", previous));
        tvPreviousMonth.setText(DateFormat.format("MMM", previous));

        Date next = getNextDate();
        tvNextDay.setText(DateFormat.format("dd", next));
        tvNextMonth.setText(DateFormat.format("MMM", next));

        Date current = getCurrentDate();
        tvCurrentDay.setText(DateFormat.format("dd", current));
        tvCurrentMonth.setText(DateFormat.format("MMM", current));

    }

    private void updateUiAdapter() {
        //show the loading sign
        progressBar.setVisibility(View.VISIBLE);

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        CollectionReference collectionRef = db.collection(dateStr);
        // Captured when the request is sent; for example, a reply for day A that arrives after the
        // user has moved to day B is ignored.
        String requestedDate = dateStr;
        collectionRef.get().addOnCompleteListener(task -> {
            // A reply for a day that is no longer shown is dropped; the shown day's own fetch
            // fills the list.
            if (!requestedDate.equals(dateStr)) {
                return;
            }
            if (task.isSuccessful()) {
                // Clearing again keeps the list from doubling when two replies for the same day
                // both pass the check, as when the user goes back and then forward before the
                // first reply arrives.
                mData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                for (QueryDocumentSnapshot document : task.getResult()) {
                    Map<String, Object> data = document.getData();
                    // Each document supplies "title" and "affair" fields, and its document id
                    // becomes the key.
                    String affair = data.get("affair").toString();
                    String title = data.get("title").toString();
                    String key = document.getId();
                    Affair obj = new Affair(title, affair, key);
                    mData.add(obj);
                }

                populateRecyclerView(mData);
            } else {
                Toast.makeText(context, getString(R.string.firebase_error_message), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void populateRecyclerView(ArrayList<Affair> mData) {
        // The reply can arrive after onDestroyView has unbound the views and set their fields to
        // null; that NullPointerException is caught and logged to Crashlytics.
        try {
            //Don't show the loading sign
            progressBar.setVisibility(View.GONE);

            // An empty day shows the message card with its image instead of the list.
            if (mData.size() < 1) {
                cardView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                noDataImage.setVisibility(View.VISIBLE);
                tvMessage.setText(getString(R.string.no_affair_message));
            } else {
                cardView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter is built once per view around the mData list. Later loads only notify
                // it, so mData must stay the same instance.
                if (adapter == null) {
                    adapter = new AffairAdapter(context, mData);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                    // A new day starts at its first item.
                    recyclerView.scrollToPosition(0);
                }
                if (isPushNotification) {
                    try {
                        // The notification's item is scrolled to once; because position is reset
                        // to 0, later loads scroll to the top.
                        recyclerView.scrollToPosition(position);
                    } catch (Exception e) {
                        recyclerView.scrollToPosition(0);
                    }
                    position = 0;

                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    private Date getCurrentDate() {
        return dateObj;
    }


    private void initViews() {

        // Both animations are loaded once and reused on every navigation.
        mLeftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
        mRightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);

        // The list stays hidden until a load with data shows it.
        recyclerView.setVisibility(View.GONE);
    }

    private void initObjects() {
        // TinyDB must exist before getTodayDateObj and isVideoWatched read it.
        tinyDB = new TinyDB(context);

        dateObj = getTodayDateObj();
        dateStr = getFormattedDate();

        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);


        // Scrolling settles on one item at a time, which the more control relies on when it
        // targets the next or previous index.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);

        // Read once per view; rewardUser later sets the field directly without reading TinyDB
        // again.
        isVideoWatched = isVideoWatched();

        mData = new ArrayList<>();
        // A new view gets a new list, so the adapter of an earlier view is dropped.
        adapter = null;

        /*Handling down and up for recyclerView scroll*/
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) false means the bottom is reached, so the control becomes
                // Up.
                if (!recyclerView.canScrollVertically(1)) {
                    isGoDown = false;
                    updateLayout();
                }
                // When the list is too short to scroll, both checks pass and this later one wins,
                // leaving the control on More.
                if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {

                    isGoDown = true;
                    updateLayout();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which late Firestore replies run into.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        // The rewarded ad instance follows the fragment's resume, pause and destroy.
        mRewardedVideoAd.resume(getContext());
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(getContext());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(getContext());
        super.onDestroy();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // A video is shown on its own at most once, and only after the no-video unlock path has
        // asked for it.
        if (!isVideoShown) {
            if (showAdToUserWhenLoads) {
                mRewardedVideoAd.show();
                isVideoShown = true;
            }
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Loads the next video unless a reward was already earned today.
        loadRewardVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The unlock happens here, not on completion.
        rewardUser();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

        // The message is only shown; unlocking is done in onRewarded.
        Toast.makeText(context, "Affairs Unlocked", Toast.LENGTH_SHORT).show();

    }
}
