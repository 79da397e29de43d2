/*
 * Reuses ConfirmDialog's layout with its own title, message and cancellability, so the type 0
 * texts never show. OK starts an ACTION_VIEW intent on the download address; with mustUpdate the
 * dialog stays open after OK.
 */
package app.dialog.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Tells of a newer version; updating opens its download address. A required update cannot be
 * put off.
 */
class VersionDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : ConfirmDialog(activity, 0) {

    init {
        setListener { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))) }
    }

    override fun title() = "发现新版本 v$versionId"

    override fun message() = versionBody

    override fun cancellable() = !mustUpdate
}
