package com.melsanex.core.device

import com.melsanex.Epoc

/*
 * This class tells whether a session is active or not*/
object EpocSession {
    @JvmStatic
    fun isSessionActive(): Boolean {
        // True whenever the app instance holds any session object; nothing else is checked.
        return Epoc.getAuthCredentials() != null
    }
}
