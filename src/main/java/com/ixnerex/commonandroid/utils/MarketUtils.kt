package com.ixnerex.commonandroid.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

/** Opens store pages, web pages and the support e-mail through the system's apps. */
object MarketUtils {
    const val SUPPORT_EMAIL = "support@example.com"

    fun openUrl(ctx: Context, url: String) {
        start(ctx, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** The Play Store app's page of [packageName], or its web page when the store app is missing. */
    fun openAppInPlayStore(ctx: Context, packageName: String = ctx.packageName) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        if (!start(ctx, market)) {
            openUrl(ctx, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    /** An e-mail to support with the app version and device in the body, after [message]. */
    fun supportEmail(ctx: Context, subject: String, versionName: String, message: String? = null) {
        val body = listOfNotNull(
            message,
            "App version: $versionName",
            "Device: ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}",
        ).joinToString("\n")
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(SUPPORT_EMAIL))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
        start(ctx, intent)
    }

    private fun start(ctx: Context, intent: Intent): Boolean = try {
        if (ctx !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
