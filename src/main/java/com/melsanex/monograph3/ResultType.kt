/*
 * Enumerates the result kinds that a ResultGroup can be tagged with.
 */
package com.melsanex.monograph3

enum class ResultType {
    type_invalid, type_full, type_eval, type_generic, type_summary
}
