package com.garlero.reely.ui.templates

import androidx.compose.runtime.MutableState
import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort

internal fun updateTemplateId(
    templateIdState: MutableState<String>,
    currentPageTemplate: MutableState<TemplateDbEntityShort?>,
    pair: Pair<Int, List<TemplateDbEntityShort>>
) {
    // pair.first is the current page index, pair.second the list of templates
    val tmpl = pair.second.getOrNull(pair.first)
    // A page index below zero or past the list end gives null here, so both states clear instead
    // of throwing.
    currentPageTemplate.value = tmpl
    templateIdState.value = tmpl?.templateId ?: ""
}
