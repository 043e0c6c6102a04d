// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which Maven Central does not serve:
// requestEach() checks each permission with the activity and asks the user, through the activity's
// own permission request, for those not yet granted; one Permission per name, in the order asked.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions(private val activity: FragmentActivity) {

    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            permissions.forEach { emitter.onNext(Permission(it, true, false)) }
            emitter.onComplete()
            return@create
        }
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "rxpermissions#" + System.nanoTime(), ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher.unregister()
            permissions.forEach {
                val granted = it !in missing || result[it] == true
                emitter.onNext(Permission(it, granted, !granted && activity.shouldShowRequestPermissionRationale(it)))
            }
            emitter.onComplete()
        }
        launcher.launch(missing.toTypedArray())
    }

    /** One Permission for all names: granted when all are, rationale when any asks for one. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        requestEach(*permissions).toList().map { all ->
            Permission(permissions.joinToString(), all.all { it.granted }, all.any { it.shouldShowRequestPermissionRationale })
        }.toObservable()
}
