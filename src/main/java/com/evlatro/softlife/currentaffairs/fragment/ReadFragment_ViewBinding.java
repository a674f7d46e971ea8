/*
 * Wires ReadFragment's view fields and its more-control click to views found by id in an inflated
 * layout, and clears them again. The constructor looks up and casts each view, failing with a
 * message naming the field when one is missing. unbind sets every field to null and removes the
 * click listener, and it can run only once for each binding.
 */
package com.evlatro.softlife.currentaffairs.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.softlife.currentaffairs.R;

public class ReadFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ReadFragment target;

  /**
   * Kept so unbind can remove the click listener; the fragment has no field for this view.
   */
  private View llMore;

  @UiThread
  public ReadFragment_ViewBinding(final ReadFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's lookup throws an IllegalStateException with the given description when the id
    // is absent from source or the view has another type.
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.mPrevious = Utils.findRequiredViewAsType(source, R.id.ll_previous, "field 'mPrevious'", LinearLayout.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.ll_next, "field 'mNext'", LinearLayout.class);
    target.tvNextDay = Utils.findRequiredViewAsType(source, R.id.tv_next_day, "field 'tvNextDay'", TextView.class);
    target.tvNextMonth = Utils.findRequiredViewAsType(source, R.id.tv_next_month, "field 'tvNextMonth'", TextView.class);
    target.tvCurrentDay = Utils.findRequiredViewAsType(source, R.id.tv_current_day, "field 'tvCurrentDay'", TextView.class);
    target.tvCurrentMonth = Utils.findRequiredViewAsType(source, R.id.tv_current_month, "field 'tvCurrentMonth'", TextView.class);
    target.tvPreviousDay = Utils.findRequiredViewAsType(source, R.id.tv_previous_day, "field 'tvPreviousDay'", TextView.class);
    target.tvPreviousMonth = Utils.findRequiredViewAsType(source, R.id.tv_previous_month, "field 'tvPreviousMonth'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressBar'", ProgressBar.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.noDataImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'noDataImage'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mPreviousDate = Utils.findRequiredViewAsType(source, R.id.ll_previous_date, "field 'mPreviousDate'", LinearLayout.class);
    target.mNextDate = Utils.findRequiredViewAsType(source, R.id.ll_next_date, "field 'mNextDate'", LinearLayout.class);
    // This container is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.ll_more, "method 'onMoreClick'");
    llMore = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a double tap scrolls once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadFragment target = this.target;
    // Calling unbind a second time throws here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields become null, so any later use in the fragment raises a NullPointerException,
    // which populateRecyclerView catches.
    target.tvMore = null;
    target.ivMore = null;
    target.mPrevious = null;
    target.mNext = null;
    target.tvNextDay = null;
    target.tvNextMonth = null;
    target.tvCurrentDay = null;
    target.tvCurrentMonth = null;
    target.tvPreviousDay = null;
    target.tvPreviousMonth = null;
    target.progressBar = null;
    target.cardView = null;
    target.tvMessage = null;
    target.noDataImage = null;
    target.recyclerView = null;
    target.mPreviousDate = null;
    target.mNextDate = null;

    // Removing the listener stops a late click from reaching the fragment through this binding.
    llMore.setOnClickListener(null);
    llMore = null;
  }
}
