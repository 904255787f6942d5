package com.garlero.images.unsplash.repo

import com.garlero.images.MediaModel
import com.garlero.images.MediaPage
import com.garlero.images.unsplash.api.UnsplashApi
import com.garlero.images.unsplash.api.UnsplashPhoto

/** Unsplash photos: a search, or with an empty query the photo list. */
interface IUnsplashRepo {
    suspend fun getPhotos(query: String, page: Int, perPage: Int): MediaPage
}

class UnsplashRepo(private val api: UnsplashApi) : IUnsplashRepo {
    override suspend fun getPhotos(query: String, page: Int, perPage: Int): MediaPage =
        if (query.isBlank()) {
            // The list gives no total: a full page may have a next one.
            val photos = api.photos(page, perPage)
            MediaPage(photos.map { it.toMediaModel() }, photos.size == perPage)
        } else {
            val result = api.searchPhotos(query.trim(), page, perPage)
            MediaPage(result.results.map { it.toMediaModel() }, page < result.totalPages)
        }
}

private fun UnsplashPhoto.toMediaModel() = MediaModel(id, urls.small, urls.regular, width = width, height = height)
