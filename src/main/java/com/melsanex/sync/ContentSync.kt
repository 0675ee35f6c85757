/*
 * Contract for content that is downloaded into a value, then saved.
 */
package com.melsanex.sync

import java.io.IOException

interface ContentSync<T> {

    fun download(): T
    fun save(t: T)

    class DownloadFailed : IOException("Failed to Download")
}
