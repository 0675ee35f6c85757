/*
 * Downloads a zip of shared table files and unpacks it entry by entry into filesDir/chemoregimen.
 * download holds the whole archive in memory and save writes it out. Files already there are
 * overwritten, and files the zip lacks are left in place.
 */
package com.melsanex.chemoregimen.data.sync

import android.content.Context
import com.melsanex.chemoregimen.data.network.ChemoParams
import com.melsanex.chemoregimen.data.network.ChemoRegimenService
import com.melsanex.sync.ContentSync
import java.io.ByteArrayInputStream
import java.io.File
import java.util.zip.ZipInputStream
import javax.inject.Inject

/**
 * Unpacks the tables' shared files (styles, scripts, images) into filesDir/chemoregimen, the base
 * folder the table pages are loaded from.
 */
class DependencySync @Inject constructor(private val context: Context,
                                         private val service: ChemoRegimenService,
                                         private val params: ChemoParams) : ContentSync<ByteArray> {

    override fun download(): ByteArray {
        val response = service.downloadDependencies(params.apiKey).execute()
        val body = response.body() ?: throw ContentSync.DownloadFailed()
        // use closes the response body once its bytes are read.
        return body.use { it.bytes() }
    }

    override fun save(t: ByteArray) {
        val folder = File(context.filesDir, "chemoregimen")
        ZipInputStream(ByteArrayInputStream(t)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val file = File(folder, entry.name)
                // The separator in the prefix stops a sibling folder such as chemoregimen2 from
                // passing; an entry named ../x resolves to filesDir/x and is skipped.
                if (!file.canonicalPath.startsWith(folder.canonicalPath + File.separator)) {
                    // Entries resolving outside the base folder are not unpacked.
                } else if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    // Parent folders are made here too, since a file entry may come before its
                    // directory entry or without one.
                    file.parentFile?.mkdirs()
                    file.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }
}
