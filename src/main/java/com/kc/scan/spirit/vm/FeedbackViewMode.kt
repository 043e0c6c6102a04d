/*
 * Sends a FeedbackBean through the repository on Dispatchers.IO and publishes the returned string
 * to feedback.
 */
package com.kc.scan.spirit.vm

import androidx.lifecycle.MutableLiveData

import com.kc.scan.spirit.bean.FeedbackBean
import com.kc.scan.spirit.repository.SMJLFeedbackRepository
import com.kc.scan.spirit.vm.base.BaseViewModel

import com.kc.scan.spirit.bean.base.ResultDataSMJL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewMode @JvmOverloads constructor(val feedbackRepository: SMJLFeedbackRepository) :
    BaseViewModel() {

    val feedback = MutableLiveData<String>()


    fun getFeedback(beanSup: FeedbackBean) = launchUI {
        val resultDataSMJL: ResultDataSMJL<String> = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(beanSup)
        }
        // Only a Success result updates feedback. Any other ResultDataSMJL leaves the previous
        // value, so observers get no signal when a call fails.
        if (resultDataSMJL is ResultDataSMJL.Success) {
            feedback.value = resultDataSMJL.data
        }
    }


}
