// Stand-in for the OneSignal SDK's user manager: only the members the app calls.
package com.onesignal.user

interface IUserManager {
    fun addTag(key: String, value: String)
}
