/*
 * Sets up the OneSignal push SDK once from an injected singleton and turns notification taps into
 * a flow. initOneSignal starts the SDK with the app id, logs in the external id, and tags the user
 * with the app name. It then registers a click listener that forwards each tapped notification
 * into NotificationOpenedEvent, which callers read through asFlow.
 */
package com.garlero.onesignal

import android.content.Context
import com.onesignal.OneSignal
import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

@Singleton
class OneSignalWrapper @Inject constructor(@ApplicationContext private val context: Context) {

    val notificationOpenedEvent = NotificationOpenedEvent()

    private var initialized = false

    /**
     * Runs once; later calls (the activity is re-created) would register the click listener again.
     */
    fun initOneSignal(appId: String, externalId: String, appName: String) {
        if (initialized) return
        initialized = true
        OneSignal.initWithContext(context, appId)
        OneSignal.login(externalId)
        OneSignal.User.addTag("app_name", appName)
        OneSignal.Notifications.addClickListener(object : INotificationClickListener {
            override fun onClick(event: INotificationClickEvent) {
                notificationOpenedEvent.send(event.notification)
            }
        })
    }
}

/**
 * Opened notifications, each handed to one collector once; they wait while nobody collects.
 */
class NotificationOpenedEvent {
    /**
     * Unlimited capacity means trySend never fails for lack of room, so taps that arrive before
     * any collector are kept.
     */
    private val channel = Channel<INotification>(Channel.UNLIMITED)

    fun send(notification: INotification) {
        channel.trySend(notification)
    }

    fun asFlow(): Flow<INotification> = channel.receiveAsFlow()
}
