package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.FAQsDetailsFragment;
import com.melsanex.activities.account.viewmodel.AccountSupportViewModel;

import f.a.d_2;
import f.a.h_2;

/**
 * Dagger Factory to generate view model
 */
public final class FAQsDetailsViewFactory
        implements d_2<AccountSupportViewModel> {

    public static AccountSupportViewModel provideFAQsDetailsView(FaqDetailsModule module,
                                                       FAQsDetailsFragment view,
                                                       ProfileViewModelFactory factory) {
        return h_2.c(module.provideFaqDetailsViewModel(view, factory),
                                                    "Cannot return null from a non-@Nullable @Provides " +
                                                    "method");
    }
}
