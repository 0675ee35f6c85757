/*
 * Holds one restriction code, its looked-up description, and optional note text.
 */
package com.melsanex.formulary.notes

data class Note(val code: String,
                val description: String,
                val note: String?)
