package com.garlero.reely.ui.editor.addclip

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.reely.ui.theme.ReelyTheme

/**
 * Cached composable lambdas used to preview the add clip screen.
 */
internal object AddClipComposableSingletons {

	/**
	 * AddScreen with a no-op sticker loader, empty media state and a no-op chooser callback.
	 */
	@JvmField
	val addScreen: @Composable () -> Unit = {

		AddScreen(
			stickerLoader = StickerLoader { _, _, _ ->

			},
			resourceState = remember { mutableStateOf(null) },
			onResourceSelected = {},
			durationState = remember { mutableStateOf(1f) }
		)

	}

	/**
	 * [addScreen] wrapped in a Surface.
	 */
	@JvmField
	val addScreenOnSurface: @Composable () -> Unit = {
		Surface(content = addScreen)
	}

	/**
	 * [addScreenOnSurface] wrapped in the app theme.
	 */
	@JvmField
	val themedAddScreen: @Composable () -> Unit = {

		ReelyTheme(addScreenOnSurface)

	}

}
