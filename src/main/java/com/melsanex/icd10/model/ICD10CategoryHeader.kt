/*
 * Header row for an ICD-10 category, holding its id, title and billable flag.
 */
package com.melsanex.icd10.model

class ICD10CategoryHeader(val id: String, val title: String, val isBillable: Boolean) : ICD10HeaderItem()
