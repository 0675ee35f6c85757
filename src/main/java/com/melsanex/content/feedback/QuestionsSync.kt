/*
 * Downloads the feedback questions through QuestionsService and writes the raw response bytes to
 * questions.json in the app cache directory, as a ContentSync whose download result is then handed
 * to save.
 */
package com.melsanex.content.feedback

import android.content.Context
import com.melsanex.sync.ContentSync
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException
import java.io.InputStream

class QuestionsSync(
        private val service: QuestionsService,
        private val context: Context
) : ContentSync<ResponseBody> {
    @Throws(IOException::class)
    override fun download(): ResponseBody {
        val response = service.fetchQuestions().execute()

        // A null response, an unsuccessful HTTP status, or a successful one with no body all end
        // in DownloadFailed.
        return if (response?.isSuccessful == true) {
            response.body() ?: throw ContentSync.DownloadFailed()
        } else {
            throw ContentSync.DownloadFailed()
        }
    }

    @Throws(IOException::class)
    override fun save(stream: ResponseBody) {
        writeToFile(File(context.cacheDir, "questions.json"), stream.byteStream())
    }

    @Throws(IOException::class)
    private fun writeToFile(file: File, stream: InputStream) {
        stream.use { inputStream ->
            file.outputStream().use { outputStream -> inputStream.copyTo(outputStream) }
        }
    }
}
