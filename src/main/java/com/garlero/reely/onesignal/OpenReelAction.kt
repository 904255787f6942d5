/*
 * Action that carries the reel id read from the notification's "reel" key.
 */
package com.garlero.reely.onesignal

data class OpenReelAction(val reelId: String) : NotificationAction()
