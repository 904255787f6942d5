/*
 * Passes a template to an optional callback once its first frame is reported as rendered.
 */
package com.garlero.reely.ui.templates

import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort

internal fun notifyFirstFrameRendered(
    rendered: Boolean,
    template: TemplateDbEntityShort,
    onFirstFrameRendered: ((TemplateDbEntityShort) -> Unit)?
) {
    // If the flag is false or the callback is null, nothing is called.
    if (rendered) {
        onFirstFrameRendered?.invoke(template)
    }
}
