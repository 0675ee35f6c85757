/*
 * Request type with no properties, so its instances carry no data.
 */
package com.melsanex.rest.sdk.request

class CmeUpdatedServiceRequest() {
}
