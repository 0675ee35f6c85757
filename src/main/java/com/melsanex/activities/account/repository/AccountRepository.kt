/*
 * Reads account screen content from local storage and link settings from JsonConfigDiscoveryData.
 * Each URL property queries the AppConfig section with a built-in default. getAbbreviations and
 * getAboutText read a file under the storage manager's content location, log and swallow any read
 * or parse failure, and pass non-blank text to parseAbbreviations or buildAboutHtml.
 */
package com.melsanex.activities.account.repository

import com.melsanex.Epoc
import com.melsanex.activities.account.model.AbbreviationsItem
import com.melsanex.activities.account.model.AbbreviationsJsonModel
import com.melsanex.activities.account.model.AboutJsonModel
import com.melsanex.logging.EpocLogger
import com.melsanex.net.response.data.JsonConfigDiscoveryData
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.File
import java.util.Date

class AccountRepository(
    private val epoc: Epoc,
    private val jsonConfigDiscoveryData: JsonConfigDiscoveryData
) {
    /**
     * A getter, so the lookup runs on every read rather than once at construction.
     */
    val privacyPolicyUrl: String
        get() = jsonConfigDiscoveryData.get(
            "AppConfig",
            "privacyPolicyURL",
            "https://www.company.example/privacy"
        )

    val clinicalFaqsUrl: String
        get() = jsonConfigDiscoveryData.get(
            "AppConfig",
            "clinicalFAQsURL",
            "https://www.company.example/clinical-support"
        )

    val supportFaqsUrl: String
        get() = jsonConfigDiscoveryData.get(
            "AppConfig",
            "supportFAQsURL",
            "https://www.company.example/support"
        )

    val betaTesterUrl: String
        get() = jsonConfigDiscoveryData.get(
            "AppConfig",
            "betaTesterUrl",
            "https://www.company.example/user-research"
        )

    val termsOfUseUrl: String
        get() = jsonConfigDiscoveryData.get(
            "AppConfig",
            "termsOfUseURL",
            "https://www.company.example/termsOfUse.do"
        )

    fun getAbbreviations(): List<AbbreviationsItem> {
        var str: String
        try {
            // The path is plain string concatenation, so the content location must end with a
            // separator; a missing or unreadable file yields an empty list.
            str = File(epoc.getStorageManager().getContentLocationPath() + "abbreviations").bufferedReader()
                .use(BufferedReader::readText)
        } catch (e: Exception) {
            EpocLogger.error(e)
            return emptyList()
        }

        // Blank content and parse failures both yield an empty list, so callers cannot tell
        // missing data from bad data.
        return try {
            if (str.isNotBlank()) {
                parseAbbreviations(str)
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            EpocLogger.error(e)
            emptyList()
        }
    }

    fun parseAbbreviations(abbreviationsJson: String): List<AbbreviationsItem> {
        val gson = Gson()
        val abbreviationsJsonModel = gson.fromJson(abbreviationsJson, AbbreviationsJsonModel::class.java)
        return if (abbreviationsJsonModel != null) {
            val list = arrayListOf<AbbreviationsItem>()
            // Index 0 and 1 of each row become the item's two fields; a row with fewer than two
            // entries throws, which getAbbreviations turns into an empty list.
            for (item in abbreviationsJsonModel.content.rows) {
                list.add(AbbreviationsItem(item[0], item[1]))
            }
            list
        } else {
            emptyList()
        }
    }

    fun getAboutText(): String {
        var str: String
        try {
            str = (File(epoc.getStorageManager().getContentLocationPath() + "aboutV2").bufferedReader()
                .use(BufferedReader::readText))
        } catch (e: Exception) {
            EpocLogger.error(e)
            return ""
        }


        // If building the HTML throws, the raw file text is returned without the page wrapper.
        return try {
            if (str.isNotBlank()) {
                buildAboutHtml(str)
            } else {
                str
            }
        } catch (e: Exception) {
            EpocLogger.error(e)
            str
        }
    }

    // Fills the application name, version and last update placeholders and wraps the text in an HTML page
    fun buildAboutHtml(aboutText: String): String {
        val gson = Gson()
        var aboutText = aboutText

        // Text that parses as AboutJsonModel contributes only content.text; a null parse result
        // keeps the raw text.
        val aboutJsonModel = gson.fromJson(aboutText, AboutJsonModel::class.java)
        if (aboutJsonModel != null) {
            aboutText = aboutJsonModel.content.text
        }

        val lupdt = epoc.getAppPreferences().lastUpdateDate
        val lupdtstr: String
        // The date is read as epoch milliseconds; zero or a negative value means no update and is
        // shown as the word never.
        if (lupdt > 0) {
            lupdtstr = Date(lupdt).toString()
        } else {
            lupdtstr = "never"
        }
        aboutText = aboutText.replace("%Application%".toRegex(), "Example App").replace(
            "%VER%".toRegex(),
            Epoc.getVersionName()
        ).replace("%LAST_UPDT%".toRegex(), lupdtstr)
        return "<html> <body style=\"margin: 14px;\"> $aboutText</body></html>"
    }
}
