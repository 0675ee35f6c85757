package com.melsanex.account;

import com.melsanex.Epoc;

/**
 * The user's account as the older welcome screen asks about it: whether someone is signed in, and which
 * sign-in screen this version opens.
 */
public class AccountManager {

    public boolean isUserAuthenticated() {
        return Epoc.isLoggedIn();
    }

    /**
     * This version signs in on LoginActivity (epoc://screen/signin routes to it), not on the older SignInActivity.
     */
    public boolean isLoginActivityEnabled() {
        return true;
    }
}
