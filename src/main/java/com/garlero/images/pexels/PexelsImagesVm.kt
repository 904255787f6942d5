/*
 * Feeds the shared media grid with Pexels photos, one repository call per page.
 */
package com.garlero.images.pexels

import android.content.Context
import com.garlero.images.ImagesVm
import com.garlero.images.MediaPagingSource
import com.garlero.images.pexels.repo.IPexelsRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Pexels photos for the search text (curated photos while it is empty). */
@HiltViewModel
class PexelsImagesVm @Inject constructor(
    @ApplicationContext context: Context,
    private val repo: IPexelsRepo,
) : ImagesVm(context) {
    /**
     * The query text is read inside the lambda, so each page load uses the text current at that
     * moment.
     */
    override fun pagerSource() = MediaPagingSource { page, perPage -> repo.getPhotos(query.value.text, page, perPage) }
}
