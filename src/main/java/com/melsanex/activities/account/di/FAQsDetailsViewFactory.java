/*
 * Static provider helper that asks FaqDetailsModule for the AccountSupportViewModel of a FAQ
 * details fragment, built through the supplied ProfileViewModelFactory.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.FAQsDetailsFragment;
import com.melsanex.activities.account.viewmodel.AccountSupportViewModel;

import dagger.internal.Preconditions;

/**
 * Dagger Factory to generate view model
 */
public final class FAQsDetailsViewFactory {

    public static AccountSupportViewModel provideFAQsDetailsView(FaqDetailsModule module,
                                                       FAQsDetailsFragment view,
                                                       ProfileViewModelFactory factory) {
        // checkNotNull throws a NullPointerException with this message if the module returns null,
        // so callers get a non-null view model or an exception.
        return Preconditions.checkNotNull(module.provideFaqDetailsViewModel(view, factory),
                                                    "Cannot return null from a non-@Nullable @Provides " +
                                                    "method");
    }
}
