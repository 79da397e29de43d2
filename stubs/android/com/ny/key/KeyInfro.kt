// Stand-in for the key service (a sign-in/key service that cannot be had here): it hands out no
// keys and always answers error().
package com.ny.key

object KeyInfro {
    @JvmStatic
    fun getAcccount(app: String, debug: Boolean, channel: String, callback: AccountCallBack) = callback.error()
}
