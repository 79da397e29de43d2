// Stand-in for the key service's callback (a sign-in/key service that cannot be had here).
package com.ny.key

interface AccountCallBack {
    fun zijieInfro(ak: String, sk: String)
    fun error()
}
