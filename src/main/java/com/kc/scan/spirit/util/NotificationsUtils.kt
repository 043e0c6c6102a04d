/*
 * Asks the system on every call and caches nothing, so answers follow changes the user makes
 * meanwhile.
 */
package com.kc.scan.spirit.util

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Whether the app may show notifications, in all and on one channel. */
object NotificationsUtils {
    fun areNotificationsEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun checkNotificationsChannelEnabled(context: Context, channelId: String): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An unknown channel id yields null, which is not IMPORTANCE_NONE, so a channel never
        // created counts as enabled.
        return manager.getNotificationChannel(channelId)?.importance != NotificationManager.IMPORTANCE_NONE
    }
}
