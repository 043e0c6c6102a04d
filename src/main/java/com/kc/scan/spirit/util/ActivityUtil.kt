/*
 * Keeps one process-wide list of live activities in the single companion instance, so that
 * popAllActivity can finish every one of them at once.
 */
package com.kc.scan.spirit.util

import android.app.Activity

/**
 * The app's stack of live activities. addActivity runs on every create and resume, so a duplicate is ignored;
 * finishActivity runs from onDestroy and from the lifecycle callback, so it is idempotent.
 */
class ActivityUtil private constructor() {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }

    fun popAllActivity() {
        // Walks a copy because finishActivity removes from activities, and removing while
        // iterating the list itself would throw ConcurrentModificationException.
        ArrayList(activities).forEach { finishActivity(it) }
    }

    companion object {
        private val instance = ActivityUtil()
        @JvmStatic
        fun getInstance(): ActivityUtil = instance
    }
}
