package com.ixnerex.commonandroid.core.data

/** The log tag of the shared library's callers. */
const val TAG = "CommonAndroid"
