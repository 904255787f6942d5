/*
 * Stateless singleton action for a notification whose type is "discount".
 */
package com.garlero.reely.onesignal

object OpenDiscountBuyNow : NotificationAction()
