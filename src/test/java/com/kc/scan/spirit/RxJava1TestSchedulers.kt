/*
 * Sends RxJava 1's computation, io and new-thread work to one scheduler over a cached thread pool.
 */
package com.kc.scan.spirit

import rx.Scheduler
import rx.plugins.RxJavaSchedulersHook
import rx.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * RxJava 1's own schedulers probe android.os.Build through the system class loader, where Robolectric's
 * android-all is not shadowed and fails to load; the pom names this hook so that tests get executor-backed ones.
 */
class RxJava1TestSchedulers : RxJavaSchedulersHook() {
    /**
     * Daemon threads, so idle pool threads never keep the JVM alive after the tests end.
     */
    private val scheduler = Schedulers.from(Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } })

    override fun getComputationScheduler(): Scheduler = scheduler
    override fun getIOScheduler(): Scheduler = scheduler
    override fun getNewThreadScheduler(): Scheduler = scheduler
}
