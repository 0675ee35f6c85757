/*
 * Marks response types as Java-serializable; it declares no members itself.
 */
package com.melsanex.rest.sdk.response

import java.io.Serializable

interface BaseResponse: Serializable
