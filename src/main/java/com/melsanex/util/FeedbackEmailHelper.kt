/*
 * Builds a mailto intent that sends feedback to the support address, and checks email strings
 * against a simple pattern.
 */
package com.melsanex.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.melsanex.R
import com.melsanex.epocexception.ErrorMessage

object FeedbackEmailHelper {
    @JvmStatic
    fun createFeedbackIntent(context: Context): Intent {
        // ACTION_SENDTO with a bare mailto: data URI lets only email apps answer; the recipient
        // and subject travel as extras.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(
            Intent.EXTRA_EMAIL, arrayOf(
                ErrorMessage.SUPPORT_EMAIL.excMessage
            )
        )
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_email_subject))
        return emailIntent
    }

    fun isValidEmail(email: String): Boolean {
        val pattern = ("\\b"
                + "[a-zA-Z0-9._%-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}"
                + "\\b")
        return email.matches(pattern.toRegex())
    }
}
