/*
 * getChannel prefers a "channel" string in the WishItem store. Without one, it reads the CHANNEL
 * meta-data from the package manager on every call, and gives empty text when that is missing too.
 */
package app.location.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * The distribution channel: the "channel" setting when there is one, else the manifest's CHANNEL
 * meta-data.
 */
object ChannelUtil {
    @JvmStatic
    fun getChannelName(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: ""

    @JvmStatic
    fun getChannel(context: Context): String = WishItem.getString("channel") ?: getChannelName(context)
}
