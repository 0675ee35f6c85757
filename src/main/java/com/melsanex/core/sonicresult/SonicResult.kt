/*
 * Base type of the error results AdStreamTask posts; success results use SonicResponse instead.
 */
package com.melsanex.core.sonicresult

abstract class SonicResult {
}
