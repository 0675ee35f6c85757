/*
 * One child entry of an ICD-10 response, with its label and uri.
 */
package com.melsanex.icd10.model

data class Children(val label: String, val uri: String)
