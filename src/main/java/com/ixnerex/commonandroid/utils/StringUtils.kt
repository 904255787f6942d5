package com.ixnerex.commonandroid.utils

fun String.containsIgnoreCase(other: String): Boolean = contains(other, ignoreCase = true)

/** A log tag: the simple name of the receiver's class. */
val Any.TAG: String
    get() = this::class.java.simpleName
