/*
 * Sends a feedback submission through the remote data source and hands its ResultDataSMJL<String>
 * back to the caller.
 */
package com.kc.scan.spirit.repository

import com.kc.scan.spirit.bean.FeedbackBean
import com.kc.scan.spirit.bean.base.ResultDataSMJL
import com.kc.scan.spirit.repository.datasource.RemoteDataSource

class SMJLFeedbackRepository(private val feedbackRemoteDataSource: RemoteDataSource) {
    suspend fun feedback(bean: FeedbackBean): ResultDataSMJL<String> {
        val result = feedbackRemoteDataSource.feedback(bean)
        if (result is ResultDataSMJL.Success) {
        }
        // Success and failure are both returned unchanged, so callers must handle the error cases
        // themselves.
        return result
    }
}
