/*
 * Keeps local file records through the FileDao of AppDatabase and fetches translations from the
 * remote source. Each file method forwards straight to the DAO with no caching or checks of its
 * own. Only getTranslation touches the network, and it is wrapped in safeApiCall.
 */
package com.kc.scan.spirit.repository

import com.kc.scan.spirit.bean.TranslationResponse
import com.kc.scan.spirit.bean.base.ResultDataSMJL
import com.kc.scan.spirit.dao.AppDatabase
import com.kc.scan.spirit.dao.FileDaoBean
import com.kc.scan.spirit.repository.datasource.RemoteDataSource
import com.kc.scan.spirit.util.safeApiCall

import okhttp3.MultipartBody
import okhttp3.RequestBody

class CameraRepositor(val remoteDataSource:RemoteDataSource) {

    /**
     * Fetched on first use, so AppDatabase.getInstance() must be able to return a database before
     * any file method is first called.
     */
    private val database by lazy { AppDatabase.getInstance() }

    suspend fun deleteFile(bean: FileDaoBean) = database.FileDao().deleteFile(bean)

    suspend fun getFileList() = database.FileDao().queryFileAll()

    /**
     * Passed to the remote source with nothing cached locally; a failed request comes back as an error.
     */
    suspend fun getTranslation(q: String,param:HashMap<String, RequestBody>,body:MultipartBody.Part): ResultDataSMJL<TranslationResponse> = safeApiCall { remoteDataSource.getTranslation(q,param,body) }

    suspend fun insertFile(bean: FileDaoBean) = database.FileDao().insertFile(bean)

    suspend fun queryFile(id:Int) = database.FileDao().queryFile(id)

    suspend fun queryFileTile(title:String) = database.FileDao().queryFileTile(title)

    suspend fun updateFile(bean: FileDaoBean) = database.FileDao().updateFile(bean)

}
