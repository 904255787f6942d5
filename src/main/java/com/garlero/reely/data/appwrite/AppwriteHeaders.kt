package com.garlero.reely.data.appwrite

import coil.request.ImageRequest
import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort

/** The download URL of a template's preview image; it needs the project header (addAppwriteHeader). */
fun previewUrl(template: TemplateDbEntityShort): String = AppwriteRepo.getFileUrl(template.previewId)

/** Sends the project header that AppwriteRepo's client sends. */
fun ImageRequest.Builder.addAppwriteHeader(): ImageRequest.Builder =
    addHeader(AppwriteRepo.APP_WRITE_HTTP_HEADER_KEY, AppwriteRepo.APP_WRITE_HTTP_HEADER_VALUE)
