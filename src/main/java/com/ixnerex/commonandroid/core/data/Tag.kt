package com.ixnerex.commonandroid.core.data

/** A log tag: the simple name of the receiver's class. */
val Any.TAG: String
    get() = this::class.java.simpleName
