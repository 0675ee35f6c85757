/*
 * Base type of the success results that AdStreamTask posts on the event bus.
 */
package com.melsanex.core.sonicresult

abstract class SonicResponse {

}
