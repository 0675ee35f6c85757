/*
 * Wraps each BugsAndDrugsApi call so that callers receive a Resource instead of an exception. A
 * returned body goes through ErrorMapper.success. Any Exception thrown by the suspend call goes
 * through errorFromException, with BffErrorWrapper as the error body type. The three methods share
 * no state and can be called in any order.
 */
package com.melsanex.bugsanddrugs.net

import com.melsanex.antibiogram.BugsAndDrugsDrugListResponse
import com.melsanex.antibiogram.BugsAndDrugsOrganismListResponse
import com.melsanex.antibiogram.BugsAndDrugsZipCodeResponse
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.resource.ErrorMapper
import com.melsanex.rest.sdk.resource.Resource

class BugsAndDrugsRestService(
    private val bugsAndDrugsService: BugsAndDrugsApi,
    private val responseHandler: ErrorMapper
    ) {

    suspend fun getDrugsList(specimen: String, radius: String, zipcode: String, geoIp: String): Resource<BugsAndDrugsDrugListResponse, BffErrorWrapper> {
        try {
            // The arguments are reordered here: the API takes zipcode, radius, specimen and geoIp,
            // while this method takes specimen first.
            return responseHandler.success(bugsAndDrugsService.getDrugs(zipcode, radius, specimen, geoIp))
        } catch (e: Exception) {
            return responseHandler.errorFromException<BugsAndDrugsDrugListResponse, BffErrorWrapper>(e, BffErrorWrapper::class.java)
        }
    }

    suspend fun getOrganismList(specimen: String, zipcode: String): Resource<BugsAndDrugsOrganismListResponse, BffErrorWrapper> {
        try {
            // Zipcode is passed before specimen in the API call, which is the reverse of this
            // method's parameter order.
            return responseHandler.success(bugsAndDrugsService.getOrganisms(zipcode, specimen))
        } catch (e: Exception) {
            return responseHandler.errorFromException<BugsAndDrugsOrganismListResponse, BffErrorWrapper>(e, BffErrorWrapper::class.java)
        }
    }

    suspend fun getZipCodes(): Resource<BugsAndDrugsZipCodeResponse, BffErrorWrapper> {
        try {
            // This call has no parameters, so it only turns the result or exception into a
            // Resource.
            return responseHandler.success(bugsAndDrugsService.getZipCodes())
        } catch (e: Exception) {
            return responseHandler.errorFromException<BugsAndDrugsZipCodeResponse, BffErrorWrapper>(e, BffErrorWrapper::class.java)
        }
    }

}
