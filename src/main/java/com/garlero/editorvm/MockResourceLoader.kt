package com.garlero.editorvm

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.garlero.engine.scene.ResourceDrawableLoader

/** The base editor's default drawable loader: the app's own resources. */
class MockResourceLoader(private val context: Context) : ResourceDrawableLoader {
    override fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
