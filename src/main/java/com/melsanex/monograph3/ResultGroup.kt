/*
 * Pairs a ResultType with the ids of the sections it covers.
 */
package com.melsanex.monograph3

class ResultGroup(val type: ResultType, val sectionsIds: List<String>)
