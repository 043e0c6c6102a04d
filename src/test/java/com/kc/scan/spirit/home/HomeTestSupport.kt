/*
 * Polls the main looper until a condition holds, and clears FileProvider's cached roots, both
 * shared by the home and scan tests.
 */
package com.kc.scan.spirit.home

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Drains the main looper until [done] holds (Room and network work run on other threads). */
fun until(done: () -> Boolean) {
    // Up to 1000 rounds with 10 ms sleeps, about ten seconds plus looper time.
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not reached")
}

/** FileProvider keeps the folders of the first app it served in a static cache; each Robolectric test has new ones. */
fun forgetFileProviderRoots() =
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
