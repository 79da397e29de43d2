/*
 * A ConfirmDialog that shows a place's alert title and its text.
 */
package toolkit.dialog.common

import android.app.Activity
import app.dialog.util.ConfirmDialog

/**
 * A weather alert for a place.
 */
class WarningDialog(activity: Activity, private val place: String?, private val content: String?) : ConfirmDialog(activity, 0) {
    /**
     * A null place leaves only the "预警" suffix.
     */
    override fun title() = "${place.orEmpty()}预警"

    override fun message() = content.orEmpty()

    override fun cancellable() = false

    init {
        // The only action closes the dialog.
        setListener { dismiss() }
    }
}
