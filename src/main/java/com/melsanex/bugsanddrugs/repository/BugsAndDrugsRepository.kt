/*
 * Gives view models a single entry point for bugs-and-drugs data. Three suspend calls pass their
 * arguments straight to BugsAndDrugsRestService and return its Resource results unchanged. One
 * call reads stored info from a file under the storage manager's content location path. Nothing is
 * cached or transformed here.
 */
package com.melsanex.bugsanddrugs.repository

import com.melsanex.Epoc
import com.melsanex.antibiogram.BugsAndDrugsDrugListResponse
import com.melsanex.antibiogram.BugsAndDrugsInfoModel
import com.melsanex.antibiogram.BugsAndDrugsOrganismListResponse
import com.melsanex.antibiogram.BugsAndDrugsZipCodeResponse
import com.melsanex.bugsanddrugs.net.BugsAndDrugsRestService
import com.melsanex.logging.EpocLogger
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.util.JsonUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

class BugsAndDrugsRepository(
    private val epoc: Epoc,
    private val bugsAndDrugsRestService: BugsAndDrugsRestService
) {

    suspend fun fetchDetails(specimenCd: String, zipCd: String, searchType: String, antibioticCode: String): Resource<BugsAndDrugsDrugListResponse, BffErrorWrapper> {
        return bugsAndDrugsRestService.getDrugsList(specimenCd, zipCd, searchType, antibioticCode)
    }

    fun loadCachedInfo(): BugsAndDrugsInfoModel? {
        val filepath: String = epoc.getStorageManager().contentLocationPath + "bugsanddrugsinfo"
        var infoModel: BugsAndDrugsInfoModel? = null
        try {
            var jsonString = ""
            // If the file is missing or cannot be opened, this throws and control goes to the
            // catch block, so the method returns null.
            val fileInputStream = FileInputStream(File(filepath))
            // use closes the reader chain, and with it the file stream, even if readText fails;
            // the whole file is read as UTF-8 text.
            BufferedReader(InputStreamReader(fileInputStream, Charsets.UTF_8)).use { bufferedReader ->
                jsonString = bufferedReader.readText()
            }
            // An empty or whitespace-only file counts as no stored info and yields null without
            // any parsing.
            if (jsonString.isNotBlank()) {
                infoModel = JsonUtils.fromJson(jsonString, BugsAndDrugsInfoModel::class.java)
            }
        } catch (e: Exception) {
            // Every exception, including one raised while parsing, is logged and then swallowed,
            // so callers only ever see null on failure.
            EpocLogger.error(e)
        }

        return infoModel
    }

    suspend fun fetchSearchResults(specimen: String, zipCode: String): Resource<BugsAndDrugsOrganismListResponse, BffErrorWrapper> {
        return bugsAndDrugsRestService.getOrganismList(specimen, zipCode)
    }

    suspend fun fetchIndex(): Resource<BugsAndDrugsZipCodeResponse, BffErrorWrapper> {
        return bugsAndDrugsRestService.getZipCodes()
    }

}
