package com.kc.scan.spirit.home

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import rx.Scheduler
import rx.plugins.RxJavaPlugins
import rx.plugins.RxJavaSchedulersHook
import rx.schedulers.Schedulers

/**
 * RxJava 1 probes android.os.Build through the system class loader when it makes its thread pools, which fails
 * under Robolectric: the throttled clicks (RxUtils.doubleClick) get a scheduler without threads.
 */
fun rxWithoutThreads() {
    RxJavaPlugins.getInstance().reset()
    Schedulers.reset()
    RxJavaPlugins.getInstance().registerSchedulersHook(object : RxJavaSchedulersHook() {
        override fun getComputationScheduler(): Scheduler = Schedulers.immediate()
        override fun getIOScheduler(): Scheduler = Schedulers.immediate()
        override fun getNewThreadScheduler(): Scheduler = Schedulers.immediate()
    })
}

/** Drains the main looper until [done] holds (Room and network work run on other threads). */
fun until(done: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not reached")
}
