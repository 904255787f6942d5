// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal 5.x is served, but its start needs
// Firebase messaging and the OneSignal servers): only the members the app calls. No push ever
// arrives here, so no click listener is ever called.
package com.onesignal

import android.content.Context
import com.onesignal.notifications.INotificationsManager
import com.onesignal.user.IUserManager

object OneSignal {
    val Notifications: INotificationsManager = object : INotificationsManager {
        override fun addClickListener(listener: com.onesignal.notifications.INotificationClickListener) {}
    }

    val User: IUserManager = object : IUserManager {
        override fun addTag(key: String, value: String) {}
    }

    fun initWithContext(context: Context, appId: String) {}

    fun login(externalId: String) {}
}
