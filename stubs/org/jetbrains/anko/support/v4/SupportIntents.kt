// Stand-in for Anko's support fragment helpers (org.jetbrains.anko.support.v4), not served by
// Maven Central: only the Fragment.startActivity<T>() that the app calls.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Takes no extras, unlike Anko's version with vararg pairs.
 */
inline fun <reified T : Activity> Fragment.startActivity() = startActivity(Intent(requireContext(), T::class.java))
