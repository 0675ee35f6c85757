/*
 * Loads the feedback question set once, during construction. It prefers a questions.json file in
 * the app's cache directory and otherwise reads the bundled asset with the same name. If the first
 * parse leaves the config unset, the asset is parsed a second time as a fallback. Parse errors are
 * logged rather than thrown, but errors while reading the file or asset outside the try blocks
 * still propagate.
 */
package com.melsanex.activities.feedback.config

import android.content.Context
import com.melsanex.activities.feedback.model.FeedbackConfig
import com.melsanex.logging.EpocLogger
import com.google.gson.Gson
import java.io.File

class FeedbackConfigManager(private val context: Context) {

    /**
     * Assigned only inside loadConfig. If both parses fail, it stays uninitialized, and reading it
     * then throws an UninitializedPropertyAccessException.
     */
    lateinit var feedbackConfig: FeedbackConfig
        private set

    init {
        loadConfig()
    }

    private fun loadConfig() {
        val gson = Gson()
        val file = File(context.cacheDir, "questions.json")

        val questionsJson = if(file.exists()) {
            file.readText()
        } else {
            readAssetFile("questions.json")
        }

        try {
            feedbackConfig = gson.fromJson(questionsJson, FeedbackConfig::class.java)
        } catch (e: Exception) {
            EpocLogger.error(e)
        }

        // Fall back to the bundled asset when the cached copy could not be parsed
        try {
            // When no cached file existed, this re-parses the same asset that already failed, so
            // the same error is logged twice.
            if(!::feedbackConfig.isInitialized)
                feedbackConfig = gson.fromJson(readAssetFile("questions.json"), FeedbackConfig::class.java)
        } catch (e: Exception) {
            EpocLogger.error(e)
        }
    }

    private fun readAssetFile(fileName: String): String {
        return context.assets.open(fileName).bufferedReader().use { it.readText() }
    }
}
