/*
 * Declares the member injector for NewsMessagesDetailActivity, with a nested Builder bound to that
 * same activity type.
 */
package com.melsanex.activities.notification.di;

import com.melsanex.activities.notification.NewsMessagesDetailActivity;

import dagger.android.AndroidInjector;

public interface NewsMessagesDetailActivitySubcomponent
  extends AndroidInjector<NewsMessagesDetailActivity> {

  abstract class Builder extends AndroidInjector.Builder<NewsMessagesDetailActivity> {
  }
}
