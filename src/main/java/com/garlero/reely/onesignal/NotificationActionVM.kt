/*
 * Turns OneSignal notification-opened events into a flow of NotificationAction values. For each
 * opened event it calls loadTemplates(true) first and then maps the notification, and events that
 * map to null are dropped.
 */
package com.garlero.reely.onesignal

import androidx.lifecycle.ViewModel
import com.garlero.onesignal.OneSignalWrapper
import com.garlero.reely.data.appwrite.AppwriteRepo
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

class NotificationActionVM @Inject constructor(
    private val oneSignalWrapper: OneSignalWrapper,
    private val appWriteRepo: AppwriteRepo,
) : ViewModel() {
    val newNotificationAction: Flow<NotificationAction> = oneSignalWrapper.notificationOpenedEvent
        .asFlow()
        .mapNotNull {
            appWriteRepo.loadTemplates(true)
            it.toNotificationAction()
        }

}
