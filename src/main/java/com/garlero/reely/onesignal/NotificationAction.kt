/*
 * Sealed root of the actions that an opened notification can request.
 */
package com.garlero.reely.onesignal

sealed class NotificationAction()
