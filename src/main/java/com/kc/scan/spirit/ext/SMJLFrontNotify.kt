/*
 * Prepares shared notification state for the app: showNotification stores the NotificationManager
 * and a NotificationCompat.Builder in this singleton, and it does not post anything itself. It
 * must run before builder is read, or the lateinit access throws.
 */
package com.kc.scan.spirit.ext

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import com.kc.scan.spirit.R

object SMJLFrontNotify {
    @JvmField
    var notificationManager: NotificationManager? = null
    lateinit var builder: NotificationCompat.Builder

    @JvmStatic
    fun showNotification(application: Application) {
        notificationManager =
            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From API 26 a notification needs a channel, so one with id "zy" and low importance is
        // registered and the builder is bound to it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val defaultChannel = NotificationChannel(
                "zy",
                application.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager!!.createNotificationChannel(defaultChannel)
            builder = NotificationCompat.Builder(application, defaultChannel.id)
        } else {
            // Older versions have no channels, so the builder is created without one.
            builder = NotificationCompat.Builder(application)
        }
    }



}
