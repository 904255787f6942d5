/*
 * Reads a notification's additional data into at most one NotificationAction. A "reel" key is
 * checked first and yields OpenReelAction with its string value, and otherwise a "type" of
 * "discount" yields OpenDiscountBuyNow. Any other payload, or any exception while reading, gives
 * null.
 */
@file:JvmName("NotificationActionVMKt")

package com.garlero.reely.onesignal

import com.onesignal.notifications.INotification

fun INotification.toNotificationAction(): NotificationAction? =
        try {
            if (this.additionalData?.has("reel") == true) {
                val id = this.additionalData?.getString("reel")
                id?.let { OpenReelAction(it) }
            } else if (this.additionalData?.has("type") == true) {
                val type = this.additionalData?.getString("type")
                if (type == "discount") {
                    OpenDiscountBuyNow
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
