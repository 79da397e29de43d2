/*
 * Plain holder pairing a nullable date string with a prompt string.
 */
package com.melvevo.aeujai.wuyaijrsg

class DatePrompt{

    var date: String? = null
    var prompt: String? = null
}
