// Stand-in for the Umeng analytics SDK, which cannot be had here: events are dropped.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    /**
     * Drops events; Umeng records them.
     */
    @JvmStatic
    fun onEvent(context: Context?, eventId: String) {
    }
}
