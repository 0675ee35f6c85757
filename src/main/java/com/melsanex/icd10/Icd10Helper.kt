package com.melsanex.icd10

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.melsanex.logging.EpocLogger
import com.melsanex.monograph3.LabelSet
import java.util.LinkedHashMap
import java.util.regex.Pattern

object Icd10Helper {

    /**
     * Each entry is a pair of code range and title, ordered so that index n-1 holds chapter n.
     */
    private val chapterRanges = arrayOf(
        arrayOf("A00-B99",
                "Infectious & Parasitic Diseases"),
        arrayOf("C00-D49",
                "Neoplasms"),
        arrayOf("D50-D89",
                "Diseases of the Blood"),
        arrayOf("E00-E89",
                "Endocrine, Nutritional, Metabolic"),
        arrayOf("F01-F99",
                "Mental & Behavioral Disorders"),
        arrayOf("G00-G99",
                "Diseases of the Nervous System"),
        arrayOf("H00-H59",
                "Diseases of the Eye and Adnexa"),
        arrayOf("H60-H95",
                "Diseases of the Ear and Mastoid"),
        arrayOf("I00-I99",
                "Circulatory Diseases"),
        arrayOf("J00-J99",
                "Respiratory Diseases"),
        arrayOf("K00-K95",
                "Digestive System Diseases"),
        arrayOf("L00-L99",
                "Skin & Subcutaneous Tissue Diseases"),
        arrayOf("M00-M99",
                "Musculoskeletal & Connective Tissue Diseases"),
        arrayOf("N00-N99",
                "Genitourinary System Diseases"),
        arrayOf("O00-O9A",
                "Pregnancy, Childbirth, Puerperium"),
        arrayOf("P00-P96",
                "Maternal & Perinatal Conditions"),
        arrayOf("Q00-Q99",
                "Congenital abnormalities"),
        arrayOf("R00-R99",
                "Abnormal Clinical or Lab Findings NOS"),
        arrayOf("S00-T88",
                "Injury, poisoning, other external causes"),
        arrayOf("V00-Y99",
                "External causes of morbidity"),
        arrayOf("Z00-Z99",
                "Factors influencing health status"),
        arrayOf("U00-U85",
                "Codes for special purposes"))

    fun stripCodeReferences(s: String): String {
        // Quotes are removed first, then references such as "(A01.1)" or "(A00-B99)", with or
        // without zero-width no-break spaces around the separator, and finally the ends are
        // trimmed of characters up to and including space.
        return stripQuotes(s).replace(Regex("\\([A-Z][0-9][A-Z0-9](?:\\uFEFF?\\.\\uFEFF?[A-Z0-9]+|\\uFEFF?\\-\\uFEFF?[A-Z][0-9][A-Z0-9])?\\)"),
                "").trim { it <= ' ' }
    }

    fun getChapterRanges(): Array<Array<String>> {
        return chapterRanges
    }

    fun getFragment(e: String): String {
        // With no '#', lastIndexOf gives -1 and the whole string is returned.
        return e.substring(e.lastIndexOf('#') + 1)
    }

    fun getMonographPrefix(): String {
        return "epoc://icd10/monograph/"
    }

    fun stripBeforeHash(e: String): String {
        // The input must contain a '#', which is kept: "x#note" gives "#note".
        return e.substring(e.indexOf('#'))
    }

    fun noteLabels(): LinkedHashMap<String, LabelSet> {
        // A new map is built on every call; the keys carry the leading '#' in the same form
        // stripBeforeHash returns, and insertion order is kept.
        return linkedMapOf("#codeAlsoNote" to LabelSet("Code Also"), "#codeFirstNote" to LabelSet("Code First"),
                "#excludes1Note" to LabelSet("Excludes"), "#excludes2Note" to LabelSet("Excludes II"),
                "#includesNote" to LabelSet("Includes"), "#inclusionTermNote" to LabelSet("Inclusion Term"), "#useAdditionalCodeNote" to LabelSet("Use Additional Codes"),
                "#note" to LabelSet("Notes"))
    }

    /**
     * Wraps code separators in zero-width no-break spaces and makes every code, and every
     * "Chapter n" reference (linked to the chapter's code range), clickable.
     */
    fun linkifyCodes(s: String, c: Int, clickListener: (String) -> Unit): SpannableString {
        val result = SpannableString(s.replace(Regex("-"), "\ufeff-\ufeff").replace(Regex("\\."), "\ufeff.\ufeff"))
        val m = Pattern.compile("(?:[A-Z][0-9][A-Z0-9](?:\\uFEFF?\\.\\uFEFF?[A-Z0-9]+|\\uFEFF?\\-\\uFEFF?[A-Z][0-9][A-Z0-9])?)|Chapter (\\d+)").matcher(s.replace(Regex("-"), "\ufeff-\ufeff").replace(Regex("\\."), "\ufeff.\ufeff"))
        while (m.find()) {
            val code: String
            if (m.group().contains("Chapter")) {
                try {
                    // "Chapter 3" gives index 2, which is the range "D50-D89"; the title is not
                    // used.
                    code = chapterRanges.get(m.group(1).toInt() - 1).get(0)
                } catch (e: NumberFormatException) {
                    EpocLogger.error(e)
                    // Only a digit run too long for Int reaches here; that match is logged and
                    // left without a span.
                    continue
                }
            } else {
                // Drops the inserted spaces so the listener gets the plain code, such as "A01.1".
                code = m.group().replace(Regex("\\uFEFF"), "")
            }
            if ("B12" != code) result.setSpan(CodeClickSpan(clickListener, code, c), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }

    fun stripQuotes(s: String?): String {
        // Null becomes an empty string.
        return s?.replace("\"", "") ?: ""
    }

    private class CodeClickSpan(private val clickListener: (String) -> Unit, private val code: String,
                                private val color: Int) : ClickableSpan() {

        override fun onClick(widget: View) {
            clickListener.invoke((getMonographPrefix() + code))
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            // Draws the link in the given colour instead of the theme's link style.
            ds.color = color
        }
    }
}
