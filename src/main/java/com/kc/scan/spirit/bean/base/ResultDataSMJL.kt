/*
 * Models an operation outcome as success with data, a caught exception, or a bare error message.
 */
package com.kc.scan.spirit.bean.base

/**
 * Description : Result
 */
sealed class ResultDataSMJL<out T: Any>{
    data class Success<out T: Any>(val data: T): ResultDataSMJL<T>()
    data class Error(val exception: Exception): ResultDataSMJL<Nothing>()
    data class ErrorMessage(val message: String): ResultDataSMJL<Nothing>()

    /**
     * ErrorMessage prints only its text, while the other cases are labelled.
     */
    override fun toString(): String = when(this){
        is Success<*> -> "Success[data=$data]"
        is Error -> "Error[exception=$exception]"
        is ErrorMessage -> message
    }
}
