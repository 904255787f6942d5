/*
 * Holds a fixed, ordered catalogue of apps. Each entry gives a display name, an application id and
 * an icon drawable from the shared resources module, and some entries also give two social profile
 * links.
 */
package com.garlero.settings.data

import com.garlero.resources.R

/**
 * listOf keeps declaration order, so anything built from this list shows the apps in this order.
 * The first four entries pass both link strings, while the last four stop after the icon and leave
 * those arguments to AppInfo.
 */
val allApps = listOf(
    AppInfo(
        "Sidly Before After",
        "com.garlero.sidly",
        R.drawable.ic_sidly,
        "https://www.instagram.com/example.app1",
        "https://www.tiktok.com/@example.app1"
    ),
    AppInfo(
        "Fontly: fonts art for ig story",
        "com.ixnerex.fontly",
        R.drawable.ic_fontly,
        "https://www.instagram.com/example.app2",
        "https://www.tiktok.com/@example.app2"
    ),
    AppInfo(
        "Reely: Reels Templates Maker",
        "com.garlero.reely",
        R.drawable.ic_reely,
        "https://www.instagram.com/example.app3",
        "https://www.tiktok.com/@example.app3"
    ),
    AppInfo(
        "Boomerang Video Maker & Loops",
        "com.garlero.boomerang",
        R.drawable.ic_boomerang,
        "https://www.instagram.com/example.app4",
        "https://www.tiktok.com/@example.app4"
    ),
    AppInfo(
        "Rolly: AI Chatbot Assistant",
        "com.garlero.rolly",
        R.drawable.ic_rolly
    ),
    AppInfo(
        "Gif Maker",
        "com.garlero.gifmaker",
        R.drawable.ic_gifmaker
    ),
    AppInfo(
        "Oddy: photo compare",
        "com.garlero.sidebyside",
        R.drawable.ic_oddy
    ),
    AppInfo(
        "Pixi Collage Maker",
        "com.garlero.collagemaker",
        R.drawable.ic_pixi
    ),
)
