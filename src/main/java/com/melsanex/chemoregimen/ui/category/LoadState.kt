/*
 * States a load reports: running, success or failure.
 */
package com.melsanex.chemoregimen.ui.category

enum class LoadState {
    RUNNING,
    SUCCESS,
    FAILURE
}
