package com.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.location.util.safeApiCall
import app.network.api.ApiService
import com.app.model.ApiResult
import com.data.model.FeedbackRequest
import com.vmndma.aweuiakfe.anbdajiew.BaseViewModel

/**
 * Sends feedback; resultLiveData() carries the server's message, or why it failed.
 */
class FeedbackViewModel(private val api: ApiService) : BaseViewModel() {

    private val result = MutableLiveData<String>()

    fun resultLiveData(): LiveData<String> = result

    fun submit(request: FeedbackRequest) = launch {
        result.value = when (val answer = safeApiCall { api.submitFeedback(request).toResult() }) {
            is ApiResult.Success -> answer.data
            is ApiResult.Error -> answer.exception.message ?: "提交失败，请稍后重试"
        }
    }
}
