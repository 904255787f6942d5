/*
 * Shows the outcome of a render and lets the user share or save it. The screen collects the editor
 * view model's result flow and draws nothing in the column until a result arrives. A result with
 * an error message shows a snackbar and closes the screen. A successful result shows a preview and
 * two buttons. Instagram either saves the file and opens a music link or sends a share intent;
 * Download saves the file to the device media store. A tappable subtitle copies the app's handle
 * and hashtag.
 */
package com.garlero.reely.ui.editor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.apphudbuy.PremiumFeatureHandler
import com.garlero.apphudbuy.rememberPremiumFeatureHandler
import com.garlero.engine.util.SaveUtils
import com.garlero.reely.R
import com.garlero.reely.ui.theme.ReelyDarkButton
import com.garlero.reely.ui.theme.ReelyGradientButton
import com.garlero.reely.ui.theme.Rose
import com.garlero.resultshare.RenderResultResource
import com.garlero.resultshare.ResultVideo
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.commonandroid.utils.MediaUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Composable
fun ReelyResultScreen(
    editVM: ReelyEditorVM,
    startActivity: (Intent) -> Unit,
    onClose: () -> Unit = {},
    hostState: SnackbarHostState,
) {
    // Both action buttons run their work inside this handler's handle block rather than calling it
    // directly.
    val premiumFeatureHandler by rememberPremiumFeatureHandler()
    val context = LocalContext.current
    Box(
        Modifier
            .fillMaxWidth()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_close), contentDescription = "close icon",
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 20.dp)
                .clickable(onClick = onClose)
        )

        Column(
            modifier = Modifier.align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // collectAsState recomposes this column on every emission; while the value is null the
            // column stays empty, so the close icon is the only control.
            val result = editVM.resultResourceStateFlow.collectAsState()
            result.value?.let {
                // Resolved here because stringResource is composable and cannot be called inside
                // the LaunchedEffect coroutine below.
                val message = stringResource(id = com.ixnerex.localize.R.string.rendering_error)
                // Keyed on the result, so the check runs once per new result rather than on every
                // recomposition; an empty errorMsg means success and nothing happens.
                LaunchedEffect(result.value) {
                    if (it.errorMsg.isNotEmpty()) {
                        // showSnackbar suspends until the snackbar is dismissed. Launching it
                        // separately lets onClose run at once, and the snackbar is not tied to
                        // this effect's scope, which ends when the screen leaves composition.
                        GlobalScope.launch {
                            hostState.showSnackbar(message)
                        }
                        onClose()
                    }
                }

                ResultVideo(Modifier, it, false, true, true)
                Text(
                    text = stringResource(id = com.ixnerex.localize.R.string.video_created_successfully),
                    modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )

                SpannableSubtitleText()

                ReelyGradientButton(
                    Modifier.fillMaxWidth(0.56f),
                    onClick = {
                        EventTracker.trackEvent("open_instagram")
                        premiumFeatureHandler.handle {
                            // A null URL makes the safe call yield null, which is not true, so it
                            // falls to the share branch just like a blank URL. Only a non-blank
                            // URL takes the save-then-open path.
                            if (editVM.instaMusicUrl?.isNotBlank() == true) {
                                download(context, true, it) // Download before open Inst
                                // The URL is opened with a generic ACTION_VIEW intent, so
                                // whichever app handles that link receives it.
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(editVM.instaMusicUrl)
                                    )
                                )
                            } else {
                                // The share intent is built by the view model from the result
                                // resource and handed to the caller's startActivity.
                                startActivity.invoke(editVM.shareToInst(it))
                            }
                        }
                    },
                    text = stringResource(com.ixnerex.localize.R.string.open_instagram),
                    startIcon = R.drawable.ic_outlined_insta
                )

                Spacer(modifier = Modifier.height(16.dp))

                ReelyDarkButton(
                    modifier = Modifier.fillMaxWidth(0.56f),
                    onClick = {
                        EventTracker.trackEvent("open_photos")
                        premiumFeatureHandler.handle {
                            // Passing isUserPremium = true means the full render file is saved,
                            // never freeVersionFile.
                            download(
                                context = context,
                                isUserPremium = true,
                                renderResultResource = it
                            )
                        }
                    },
                    text = stringResource(com.ixnerex.localize.R.string.download),
                    icon = com.garlero.staticsticker.R.drawable.ic_download_in_rectangle
                )

                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

/**
 * Saves one render result through SaveUtils and then shows a short "Saved" toast. When
 * isUserPremium is false, it uses freeVersionFile if present and falls back to file when that is
 * null. The media type is IMAGE only for Type.IMAGE; every other type is saved as VIDEO.
 */
private fun download(
    context: Context,
    isUserPremium: Boolean = true,
    renderResultResource: RenderResultResource
) {
    val file =
        if (isUserPremium)
            renderResultResource.file
        else
            renderResultResource.freeVersionFile ?: renderResultResource.file
    SaveUtils.saveMediaFile(
        context,
        file.absolutePath,
        if (renderResultResource.type == RenderResultResource.Type.IMAGE)
            SaveUtils.MediaType.IMAGE
        else
            SaveUtils.MediaType.VIDEO
    )
    // The toast is shown after saveMediaFile returns, with no check of its outcome.
    Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show()
}

/**
 * Builds one centered sentence from three localized pieces. Between them sit the handle and the
 * hashtag, styled in Rose. A copy icon follows, and the whole row is clickable.
 */
@Composable
private fun SpannableSubtitleText() {
    val context = LocalContext.current

    val message = buildAnnotatedString {
        append(stringResource(com.ixnerex.localize.R.string.use_reelyapp_use))

        withStyle(SpanStyle(color = Rose)) {
            // The surrounding spaces are part of the span, so the localized pieces need no spaces
            // of their own at the joins.
            append(" @reely.app ")
        }

        append(stringResource(com.ixnerex.localize.R.string.use_reelyapp_and))

        withStyle(SpanStyle(color = Rose)) {
            append(" #reelyapp ")
        }

        append(stringResource(com.ixnerex.localize.R.string.use_reelyapp_for))
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 22.dp)
            .clickable {
                // The copied text is the handle and hashtag joined as shown, trailing space
                // included, regardless of the localized words around them.
                MediaUtils.copyTextToClipboard(context, "@reely.app #reelyapp ")
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = message,
            color = Color.White,
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )

        Icon(
            painter = painterResource(id = R.drawable.ic_copy), contentDescription = "copy icon",
            modifier = Modifier.padding(top = 4.dp), tint = Color.White
        )
    }
}
