package com.melsanex.icd10.repo

import com.melsanex.Epoc
import com.melsanex.core.NavigationItem
import com.melsanex.icd10.model.ICD10Response
import com.melsanex.icd10.net.ICD10RestServiceImpl
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.resource.Resource

class ICD10Repository(
    private val epoc: Epoc,
    private val icd10RestServiceImpl: ICD10RestServiceImpl
) {

    /**
     * Fetches broader children data for a given ICD-10 code from the REST service.
     *
     * @param code The ICD-10 code for which to fetch broader children data.
     * @return A [Resource] object containing the [ICD10Response] on success, or an error object of type [BffErrorWrapper] on failure.
     */
    suspend fun fetchBroaderChildren(code: String?): Resource<ICD10Response, BffErrorWrapper> {
        // The user name and token are sent as query parameters on every request. Failures come
        // back as an error Resource, not as a thrown exception.
        return icd10RestServiceImpl.getICD10Data(code, Epoc.getAuthCredentials().userName, Epoc.getAuthCredentials().token)
    }

    fun isBookmarked(item: NavigationItem?): Boolean {
        return epoc.getAppPreferences().isInFavorites(item)
    }

    /**
     * Removes the item if it is already a favorite and adds it otherwise, so calling this twice
     * restores the original state.
     */
    fun toggleBookmark(item: NavigationItem?) {
        val settings = epoc.getAppPreferences()
        if (isBookmarked(item)) settings.removeFavoriteItem(item) else settings.addFavorite(item)
    }

}
