/*
 * Fetches the config file through ConfigService and stores its bytes in the app cache directory.
 * download blocks on a synchronous Retrofit call, and its returned body is what save then streams
 * to disk.
 */
package com.melsanex.config.sync

import android.content.Context
import com.melsanex.sync.ContentSync
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import okhttp3.ResponseBody

class ConfigContentSync(private val service: ConfigService, private val context: Context) :
    ContentSync<ResponseBody> {
    override fun download(): ResponseBody {
        return service.fetchConfig().execute().let { response ->
            if (response.isSuccessful) {
                // A successful response with no body is treated the same as an HTTP error.
                response.body() ?: throw ContentSync.DownloadFailed()
            } else {
                throw ContentSync.DownloadFailed()
            }
        }
    }

    override fun save(source: ResponseBody) {
        //get config file from service request and save in file system

        val file = File(context.cacheDir, "android_config.json")
        // Opening FileOutputStream truncates any existing file, so each save replaces the previous
        // copy.
        file.copyInputStreamToFile(source.byteStream())

    }

    fun File.copyInputStreamToFile(inputStream: InputStream) {
        inputStream.use { input ->
            FileOutputStream(this).use { output ->
                input.copyTo(output)
            }
        }
    }
}
