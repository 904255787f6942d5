package com.garlero.images.pexels.repo

import com.garlero.images.MediaModel
import com.garlero.images.MediaPage
import com.garlero.images.pexels.api.PexelsApi
import com.garlero.images.pexels.api.PexelsPhoto
import com.garlero.images.pexels.api.PexelsVideo

/** Pexels photos and videos: a search, or with an empty query the curated photos / popular videos. */
interface IPexelsRepo {
    suspend fun getPhotos(query: String, page: Int, perPage: Int): MediaPage

    suspend fun getVideos(query: String, page: Int, perPage: Int): MediaPage
}

class PexelsRepo(private val api: PexelsApi) : IPexelsRepo {
    override suspend fun getPhotos(query: String, page: Int, perPage: Int): MediaPage {
        val result = if (query.isBlank()) api.curatedPhotos(page, perPage) else api.searchPhotos(query.trim(), page, perPage)
        return MediaPage(result.photos.map { it.toMediaModel() }, result.nextPage != null)
    }

    override suspend fun getVideos(query: String, page: Int, perPage: Int): MediaPage {
        val result = if (query.isBlank()) api.popularVideos(page, perPage) else api.searchVideos(query.trim(), page, perPage)
        return MediaPage(result.videos.mapNotNull { it.toMediaModel() }, result.nextPage != null)
    }
}

private fun PexelsPhoto.toMediaModel() =
    MediaModel(id.toString(), src.medium, src.large2x, width = width, height = height)

/** The HD mp4 file if there is one, else the first mp4; a video without one is left out. */
private fun PexelsVideo.toMediaModel(): MediaModel? {
    val mp4 = videoFiles.filter { it.fileType == "video/mp4" }
    val file = mp4.firstOrNull { it.quality == "hd" } ?: mp4.firstOrNull() ?: return null
    return MediaModel(id.toString(), image, file.link, isVideo = true, width = width, height = height, duration = duration)
}
