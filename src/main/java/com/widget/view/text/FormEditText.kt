/*
 * A TextView set up to edit like an EditText. It takes the editTextStyle theme attribute, and its
 * two overrides give it an editable buffer and a key-driven cursor.
 */
package com.widget.view.text

import android.content.Context
import android.text.method.ArrowKeyMovementMethod
import android.text.method.MovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * An editable text field whose text reads and writes as plain text (a TextView that edits, like
 * EditText, but with `text` typed CharSequence).
 */
open class FormEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs, android.R.attr.editTextStyle) {

    /**
     * Makes the view keep an Editable buffer, so typing can change its text.
     */
    override fun getDefaultEditable(): Boolean = true

    /**
     * Gives the field a cursor and selection that move with arrow keys.
     */
    override fun getDefaultMovementMethod(): MovementMethod = ArrowKeyMovementMethod.getInstance()
}
