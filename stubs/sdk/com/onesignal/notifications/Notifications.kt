// Stand-in for the OneSignal SDK's notification types: only the members the app calls.
package com.onesignal.notifications

import org.json.JSONObject

interface INotification {
    val additionalData: JSONObject?
}

interface INotificationClickEvent {
    val notification: INotification
}

interface INotificationClickListener {
    fun onClick(event: INotificationClickEvent)
}

interface INotificationsManager {
    fun addClickListener(listener: INotificationClickListener)
}
