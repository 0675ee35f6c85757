package com.melsanex.rest.sdk.request

/*
* This is a list of all the built in ad types.
*/
enum class OpenAdStreamRequestType(val serviceUrl: String)
{
    /**
     * Each ad type carries its own service URL, read through serviceUrl.
     */
    HOME_SCREEN_MESSAGE("some_url"),
    MONOGRAPH("some_url"),
    SEARCH_BANNER_MESSAGE("");
}
