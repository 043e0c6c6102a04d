/*
 * Asks the remote data source for the app's update status and returns its
 * ResultDataSMJL<JLUpdateBean>.
 */
package com.kc.scan.spirit.repository

import com.kc.scan.spirit.bean.JLUpdateBean
import com.kc.scan.spirit.bean.JLUpdateRequest
import com.kc.scan.spirit.bean.base.ResultDataSMJL
import com.kc.scan.spirit.repository.datasource.RemoteDataSource

class SMJLMainRepository(private val mainDatasource:RemoteDataSource) {
    suspend fun getUpdate(request: JLUpdateRequest):ResultDataSMJL<JLUpdateBean>{
        val result=mainDatasource.getUpdateStatu(request)
        if (result is ResultDataSMJL.Success){
        }
        // Errors from safeApiCall or from a non-200 response code reach the caller as they are.
        return result
    }
}
