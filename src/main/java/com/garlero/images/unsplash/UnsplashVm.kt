package com.garlero.images.unsplash

import android.content.Context
import com.garlero.images.ImagesVm
import com.garlero.images.MediaPagingSource
import com.garlero.images.unsplash.repo.IUnsplashRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Unsplash photos for the search text (the photo list while it is empty). */
@HiltViewModel
class UnsplashVm @Inject constructor(
    @ApplicationContext context: Context,
    private val repo: IUnsplashRepo,
) : ImagesVm(context) {
    override fun pagerSource() = MediaPagingSource { page, perPage -> repo.getPhotos(query.value.text, page, perPage) }
}
