// Stand-in for Anko Commons (org.jetbrains.anko), which Maven Central does not serve:
// only the startActivity<T>() that the app calls, opening T with a plain explicit Intent.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Takes no extras, unlike Anko's version with vararg pairs.
 */
inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))
