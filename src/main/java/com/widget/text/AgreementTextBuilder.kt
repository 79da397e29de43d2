/*
 * Gathers pieces into one SpannableStringBuilder and remembers where the latest piece starts.
 * Colour and click spans then cover just that piece. Calls chain through apply, and the TextView
 * changes only when build runs.
 */
package com.widget.text

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a TextView's text piece by piece; a colour or click span set after a piece applies to
 * that piece.
 */
class AgreementTextBuilder private constructor(private val textView: TextView) {
    private val text = SpannableStringBuilder()
    /**
     * After append("A") and then append("bc"), start is 1, so a span covers "bc" (1 to 3). A span
     * set before any append, or after an empty piece, has zero length, which
     * SpannableStringBuilder rejects for SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private var start = 0

    fun append(piece: CharSequence) = apply {
        start = text.length
        text.append(piece)
    }

    fun setColor(color: Int) = apply {
        text.setSpan(ForegroundColorSpan(color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun setClickSpan(span: ClickableSpan) = apply {
        text.setSpan(span, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun build() {
        // Without LinkMovementMethod, taps never reach the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = text
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to get a builder.
         */
        @JvmStatic
        fun from(textView: TextView) = AgreementTextBuilder(textView)
    }
}
