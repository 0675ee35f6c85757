/*
 * Outcome states for a load, with LOADING meaning it is still in progress.
 */
package com.melsanex.api.core

enum class LoadState {
    SUCCESS, ERROR, LOADING
}
