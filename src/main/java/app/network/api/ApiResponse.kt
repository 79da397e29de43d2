/*
 * toResult gives Success only for code 200 with non-null data. Anything else, 200 without data
 * included, gives an Error carrying msg. AgreementItem and ConfigInfo are the data of the
 * agreement and config calls.
 */
package app.network.api

import com.app.model.ApiResult

/**
 * The server's envelope: code 200 with its data, else a message.
 */
class ApiResponse<T>(val code: Int, val msg: String?, val data: T?) {

    fun toResult(): ApiResult<T> =
        if (code == 200 && data != null) ApiResult.Success(data) else ApiResult.Error(Exception(msg))
}

class AgreementItem(val protocolType: Int, val protocolUrl: String?)

class ConfigInfo(val configValue: String?, val status: Int)
