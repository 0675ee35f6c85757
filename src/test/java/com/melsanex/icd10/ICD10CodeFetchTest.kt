package com.melsanex.icd10

import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.api.core.LoadState
import com.melsanex.icd10.di.ICD10Module
import com.melsanex.icd10.net.ICD10RestServiceImpl
import com.melsanex.icd10.viewmodel.ICDViewModel
import com.melsanex.rest.sdk.resource.ErrorMapper
import com.melsanex.start.StubServerRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.AccountStore

/** A code's page is fetched from the ICD-10 service and read into its header and notes; a wrong token is refused. */
@RunWith(RobolectricTestRunner::class)
class ICD10CodeFetchTest {

    @get:Rule
    val services = StubServerRule()

    @Test
    fun aLeafCodeGivesItsHeaderAndTheNotesOfItsChapter() {
        services.write("icd10/codes.tsv",
            "A00-B99\t\tInfectious diseases\t0\texcludes1Note=influenza (J09-J18)\n" +
            "A00\tA00-B99\tCholera\t1\tincludesNote=cholera due to Vibrio\n")
        val server = services.start()
        val account = AccountStore.of(server).create("ann@example.org", "pw", emptyMap())
        val retrofit = Retrofit.Builder().baseUrl(server.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build()
        val module = ICD10Module()
        val service = ICD10RestServiceImpl(module.provideIcd10RestService(retrofit), ErrorMapper())

        val result = runBlocking { service.getICD10Data("A00", account.email, account.token) }
        assertEquals(LoadState.SUCCESS, result.status)

        val epoc = RuntimeEnvironment.getApplication() as Epoc
        val viewModel = ICDViewModel(epoc, module.provideIcd10Repository(epoc, service), TrackerRegistry())
        val (header, notes) = viewModel.buildHeaderAndNotes(result.data!!)
        assertEquals("Cholera", header.title)
        assertEquals("A00", header.id)
        assertTrue(header.isBillable)
        val rows = viewModel.buildNotesItems(result.data!!, notes, 0, 0) {}.map { it.toString() }
        assertTrue(rows.contains("Includes"))
        assertTrue(rows.any { it.contains("cholera due to Vibrio") })
        assertTrue(rows.any { it.contains("influenza") })

        val refused = runBlocking { service.getICD10Data("A00", account.email, "wrong") }
        assertEquals("401", refused.errorMessage)
    }
}
