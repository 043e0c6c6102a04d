package com.kc.scan.spirit.home

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Drains the main looper until [done] holds (Room and network work run on other threads). */
fun until(done: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not reached")
}
