/*
 * Checks that ICD10RestServiceImpl, built on the module's Retrofit service and pointed at the stub
 * server, turns a refused code request into an ERROR state whose message is the HTTP status. The
 * stub serves the single code A00 and one account; the request passes that account's email with
 * the token "wrong".
 */
package com.melsanex.icd10

import com.melsanex.api.core.LoadState
import com.melsanex.icd10.di.ICD10Module
import com.melsanex.icd10.net.ICD10RestServiceImpl
import com.melsanex.rest.sdk.resource.ErrorMapper
import com.melsanex.start.StubServerRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.AccountStore

/** A code asked for with a token the ICD-10 service does not know is refused: an error with the service's status. */
@RunWith(RobolectricTestRunner::class)
class ICD10CodeFetchTest {

    @get:Rule
    val services = StubServerRule()

    @Test
    fun aWrongTokenIsRefused() {
        services.write("icd10/codes.tsv", "A00\t\tCholera\t1\n")
        val server = services.start()
        val account = AccountStore.of(server).create("ann@example.org", "pw", emptyMap())
        val retrofit = Retrofit.Builder().baseUrl(server.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build()
        val service = ICD10RestServiceImpl(ICD10Module().provideIcd10RestService(retrofit), ErrorMapper())

        // getICD10Data is a suspend function, so runBlocking waits for its answer on the test
        // thread.
        val refused = runBlocking { service.getICD10Data("A00", account.email, "wrong") }
        assertEquals(LoadState.ERROR, refused.status)
        assertEquals("401", refused.errorMessage)
    }
}
