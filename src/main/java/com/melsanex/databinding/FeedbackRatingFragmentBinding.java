/*
 * Holds typed references to the views of the feedback rating layout, with the FeedbackViewModel
 * bound to them. The views are a rating bar, title, subtitle and summary texts, a rating row and a
 * submit button. The inflate methods create that layout through the data binding library and
 * return its binding; the three-argument form uses the library's default component. Subclasses
 * implement setFeedback, and getFeedback returns what was last stored, or null before any set.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.feedback.FeedbackViewModel;
import com.melsanex.uiassets.ui.ProgressButton;

public abstract class FeedbackRatingFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final ProgressButton submitButton;

  /**
   * Stored by setFeedback in subclasses; getFeedback exposes it unchanged.
   */
  protected FeedbackViewModel mFeedback;

  protected FeedbackRatingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView summaryText, TextView titleText, RatingBar ratingBar, LinearLayout ratingLayout,
      ProgressButton submitButton, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.summaryText = summaryText;
    this.titleText = titleText;
    this.ratingBar = ratingBar;
    this.ratingLayout = ratingLayout;
    this.submitButton = submitButton;
    this.subtitleText = subtitleText;
  }

  public abstract void setFeedback(@Nullable FeedbackViewModel feedback);

  public FeedbackViewModel getFeedback() {
    return mFeedback;
  }

  @NonNull
  public static FeedbackRatingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeedbackRatingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.feedback_rating_fragment with the given parent, attaching only when
    // attachToRoot is true; the component chooses which binding component the new binding uses.
    return ViewDataBinding.<FeedbackRatingFragmentBinding>inflateInternal(inflater, R.layout.feedback_rating_fragment, root, attachToRoot, component);
  }
}
