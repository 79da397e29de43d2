package com.melvevo.aeujai

class LoginUser(val token: String?, val phone: String?)
