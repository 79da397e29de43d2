package app.dialog.util

import android.app.Activity

/**
 * Asks before the privacy consent is revoked.
 */
class RevokeDialog(activity: Activity) : ConfirmDialog(activity, 2)
