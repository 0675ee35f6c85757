/*
 * One property name and value pair from an ICD-10 response.
 */
package com.melsanex.icd10.model

data class Property(val property: String, val value: String)
