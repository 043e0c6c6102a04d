package com.kc.scan.spirit

import rx.Scheduler
import rx.internal.schedulers.ImmediateScheduler
import rx.plugins.RxJavaSchedulersHook

/**
 * Named by the surefire property rxjava.plugin.RxJavaSchedulersHook.implementation: RxJava 1's own
 * schedulers read android.os.Build through the plain class path, where it can't load (native), so
 * tests run RxBinding's throttling (util/RxUtils) on the immediate scheduler.
 */
class RxJavaTestHook : RxJavaSchedulersHook() {
    override fun getComputationScheduler(): Scheduler = ImmediateScheduler.INSTANCE
    override fun getIOScheduler(): Scheduler = ImmediateScheduler.INSTANCE
    override fun getNewThreadScheduler(): Scheduler = ImmediateScheduler.INSTANCE
}
