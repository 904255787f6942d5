package com.ixnerex.commonandroid.compose

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/**
 * Hands [content] an action that runs [onClick] once writing to shared storage is allowed: on
 * Android 9 and older it asks for WRITE_EXTERNAL_STORAGE first (nothing runs if refused); later
 * versions need no permission to add media.
 */
@Composable
fun ButtonWithExternalStoragePermissionHandling(
    onClick: () -> Unit,
    content: @Composable (getPermissionAndSave: () -> Unit) -> Unit,
) {
    val context = LocalContext.current
    val action = rememberUpdatedState(onClick)
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) action.value()
    }
    content {
        val needed = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED
        if (needed) launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE) else action.value()
    }
}
