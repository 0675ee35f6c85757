/*
 * Reads and stores Dx monograph JSON and toggles favourites. loadMonograph looks in the local DAO
 * first and falls back to a packaged zip source. fetchMonograph downloads through Retrofit, and
 * saveMonograph writes a downloaded body through DxRepository, so a later loadMonograph can find
 * it in the DAO. Favourite and history actions go through the preferences and application manager
 * that Epoc holds.
 */
package com.melsanex.activities.monograph.dxrepository

import com.melsanex.Epoc
import com.melsanex.activities.monograph.sectionorder.MonographSectionOrder
import com.melsanex.api.core.HttpClient
import com.melsanex.content.request.DirtyListRecord
import com.melsanex.core.NavigationItem
import com.melsanex.core.ZipContentSource
import com.melsanex.dx.DxMonographService
import com.melsanex.dx.data.DxDaoAccess
import com.melsanex.dx.data.DxRepository
import com.melsanex.logging.EpocLogger
import com.melsanex.net.response.data.JsonBaseResponseData
import com.melsanex.remoteconfig.util.RemoteConfigManager
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call

class DxMonographRepository(
    private val dxDaoAccess: DxDaoAccess,
    private val remoteConfigManager: RemoteConfigManager,
    private val epoc: Epoc
) {

    /**
     * Works as a toggle: a saved item is removed and an unsaved one is added, so two calls in a
     * row leave the favourites as they were.
     */
    fun openNavigationItem(navigationItem: NavigationItem) {
        val epocSettings = epoc.appPreferences
        if (isNavigationItemSaved(navigationItem)) {
            epocSettings.removeFavoriteItem(navigationItem)
        } else {
            epocSettings.addFavorite(navigationItem)
        }
    }

    fun loadMonograph(monoId: String): String {
        try {
            val dxJson = dxDaoAccess.getDXJson(monoId)
            return if (dxJson != null && dxJson.monographJson != null) {
                dxJson.monographJson
            } else {
                // This fallback runs when the DAO has no row or the row's JSON is null. It looks
                // up /dx/monograph/<monoId>.json in the "dx" zip source, and a missing item gives
                // an empty string.
                val epocReader = ZipContentSource("dx")
                val dirtyListRecord = DirtyListRecord(
                    "dx",
                    monoId,
                    0,
                    Epoc.getInstance().getAppPreferences().dxBaseUri,
                    "/dx/monograph/$monoId.json",
                    1
                )
                val epocAsset = epocReader.readItem(dirtyListRecord)
                if (epocAsset != null) epocAsset.json else ""
            }
        } catch (e: Exception) {
            // Any failure is logged and the method returns the empty string below, so callers
            // never get an exception from here.
            EpocLogger.error(e)
        }
        return ""
    }

    @Throws(IOException::class)
    fun readAsset(fileName: String): String {
        val monographJsonInputStream = epoc.assets.open(fileName)
        monographJsonInputStream.use { asset ->
            return asset.bufferedReader().use { it.readText() }
        }
    }

    fun saveMonograph(
        idMonograph: String,
        dxMonograph: String,
        responseString: String
    ) {
        // Example: idMonograph "123" and dxMonograph "/dx/monograph/" give file id "123.json" and
        // url "/dx/monograph/123". The base URI is first passed through trimDxBaseUri.
        val fileId = "$idMonograph.json"
        val monographOrder = MonographSectionOrder(epoc, remoteConfigManager)
        val baseURL = monographOrder.trimDxBaseUri(epoc.getAppPreferences().dxBaseUri)
        val url = "$dxMonograph$idMonograph"
        val dirtyListRecord =
            DirtyListRecord(
                "dx",
                fileId,
                0,
                baseURL,
                url,
                1
            )
        val jsonBaseResponseData =
            JsonBaseResponseData(responseString.toByteArray(), dirtyListRecord)
        val repository = DxRepository(dxDaoAccess)
        repository.insertDxMonogrpah(jsonBaseResponseData)
    }

    fun isNavigationItemSaved(navigationItem: NavigationItem): Boolean {
        return epoc.getAppPreferences().isInFavorites(navigationItem)
    }

    fun fetchMonograph(
        baseURL: String,
        idMonograph: String
    ): Observable<String> {
        val httpClient = HttpClient(epoc.applicationContext)
        val retrofit = httpClient.createRetrofit("$baseURL/")
        val monographService = retrofit.create(DxMonographService::class.java)
        // The call is only built here and is executed later, inside ResponseBodyMapper. Both "123"
        // and "123.json" become the request "123.json".
        return Observable.just(monographService.getMonographJson(
            "${idMonograph.replace(
                ".json",
                "",
                false
            )}.json"
        )).map(ResponseBodyMapper)
    }

    private object ResponseBodyMapper : Function<Call<ResponseBody>, String> {
        /**
         * Executes the call synchronously, so it blocks the thread the observable runs on. An
         * IOException or an empty body leads to a null return.
         */
        override fun apply(it: Call<ResponseBody>): String? {
            try {
                val res = it.execute().body()
                if (res != null) {
                    return res.string()
                }
            } catch (exception: IOException) {
                EpocLogger.error(exception)
            }
            return null
        }

    }

    fun openLink(url: String, title: String) {
        epoc.getApplicationManager().storeHistoryEvent(url, title)
    }
}
