package com.melsanex.activities.account.views;

import com.melsanex.activities.account.viewmodel.ChangePasswordViewModel;

@SuppressWarnings("checkstyle:MethodName")
public final class ChangePasswordFragmentMembersInjector {

    /**
     * The parameter is called presenter, but it fills the fragment's changePasswordViewModel field.
     */
    public static void injectPresenter(ChangePasswordFragment instance, ChangePasswordViewModel presenter) {
        instance.changePasswordViewModel = presenter;
    }
}
