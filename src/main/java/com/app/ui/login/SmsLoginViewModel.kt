/*
 * Requests an SMS code and logs in with it through the repository, running each repository call on
 * the IO dispatcher inside a coroutine started by launch. Successes go to smsResult or
 * loginResult, while failures from both calls share errorMessage.
 */
package com.app.ui.login

import androidx.lifecycle.MutableLiveData
import app.data.source.repository.WeatherRepository
import com.app.model.ApiResult
import com.melvevo.aeujai.LoginUser
import com.vmndma.aweuiakfe.anbdajiew.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SmsLoginViewModel(
    private val repository: WeatherRepository
) : BaseViewModel() {

    /**
     * Typed Any, so whatever data the SMS call returns on success is posted without a cast.
     */
    val smsResult = MutableLiveData<Any>()
    val loginResult = MutableLiveData<LoginUser>()
    val errorMessage = MutableLiveData<String>()

    fun getSMS(
        headers: Map<String, Any?>,
        phone: String,
        from: String
    ) = launch {
        // Only the repository call leaves the coroutine's dispatcher; the LiveData writes below
        // run after it returns.
        val result = withContext(Dispatchers.IO) {
            repository.getSMS(headers, phone, from)
        }

        // Success and Error each set one LiveData, as in login.
        when (result) {
            is ApiResult.Success -> {
                smsResult.value = result.data
            }
            is ApiResult.Error -> {
                errorMessage.value = result.exception.message
            }
        }
    }

    fun login(
        map: Map<String, Any?>,
        phone: String,
        code: String
    ) = launch {
        val result = withContext(Dispatchers.IO) {
            repository.login(map, phone, code)
        }

        // Success and Error each set one LiveData.
        when(result) {
            is ApiResult.Success -> {
                loginResult.value = result.data
            }
            is ApiResult.Error -> {
                // This is the same errorMessage as in getSMS, so a later failure overwrites an
                // earlier one.
                errorMessage.value = result.exception.message
            }
        }
    }
}
