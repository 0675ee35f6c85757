/*
 * Open AndroidViewModel base that only passes the given Application up to its superclass.
 */
package com.melsanex.uiassets.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class AppViewModel(epoc: Application):AndroidViewModel(epoc)
