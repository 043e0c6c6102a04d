package com.kc.scan.spirit.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.kc.scan.spirit.app.JLMyApplication
import com.kc.scan.spirit.bean.base.ResultDataSMJL
import kotlinx.coroutines.CancellationException


/**
 * Checks only for Wi-Fi, cellular or Ethernet on the active network, not whether a server is
 * reachable; no manager or no active network gives false.
 */
fun isInternetAvailable(): Boolean {
    val connectivityManager = JLMyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    return connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)?.let { networkCapabilities ->
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    } ?: false
}


/**
 * Any Exception from call comes back as ResultDataSMJL.Error(e) instead of being thrown, except a
 * cancellation, which is passed on so the cancelled caller stops.
 */
suspend fun <T: Any> safeApiCall(call: suspend () -> ResultDataSMJL<T>): ResultDataSMJL<T> {
    return try {
        call()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ResultDataSMJL.Error(e)
    }
}
