package com.melvevo.aeujai

/**
 * Posted on the EventBus when the user has logged in.
 */
class LoginEvent(val message: String)
