/*
 * Holds one formulation's name, code and restriction notes for display.
 */
package com.melsanex.formulary.notes

data class FormularyNote(val name: String?, val description: String, val notes: List<Note>)
