/*
 * Checks BugsAndDrugsRestService over HTTP against StubServer. setUp writes one antibiogram for
 * 02139 into a new temp folder, starts the server on that folder and builds the service from a
 * Retrofit client with a Gson converter aimed at the server's base URL. tearDown stops the server
 * after each test, and the test body runs inside runBlocking.
 */
package com.melsanex.bugsanddrugs.net

import com.melsanex.api.core.LoadState
import com.melsanex.rest.sdk.resource.ErrorMapper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class BugsAndDrugsRestServiceTest {

    private lateinit var stub: StubServer
    private lateinit var service: BugsAndDrugsRestService

    @Before
    fun setUp() {
        val data = Files.createTempDirectory("bugs").toFile()
        File(data, "bugsanddrugs").mkdirs()
        File(data, "bugsanddrugs/02139.json").writeText(
            """{"location":"Cambridge, MA","radius":25,"isolates":[
              {"specimen":"Blood","organism":"E. coli","count":100,"susceptible":{"Ampicillin":40}},
              {"specimen":"Urine","organism":"E. coli","count":50,"susceptible":{"Ampicillin":30}},
              {"specimen":"Blood","organism":"S. aureus","count":20,"susceptible":{"Oxacillin":10}}]}""")
        stub = StubServer.start(data)
        val retrofit = Retrofit.Builder().baseUrl(stub.baseUrl())
            .addConverterFactory(GsonConverterFactory.create()).build()
        service = BugsAndDrugsRestService(retrofit.create(BugsAndDrugsApi::class.java), ErrorMapper())
    }

    @After
    fun tearDown() = stub.stop()

    @Test
    fun aZipCodeWithoutDataIsAnErrorResourceWithItsStatus() = runBlocking {
        // 99999 has no file in the data folder. The test expects an ERROR resource whose message
        // is the HTTP status 404 as text, rather than a thrown exception.
        val result = service.getOrganismList("All", "99999")
        assertEquals(LoadState.ERROR, result.status)
        assertEquals("404", result.errorMessage)
    }
}
