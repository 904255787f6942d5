/*
 * Folds one download status into the shared progress of a batch of count downloads. A finished
 * download swaps the media for a local uri resource. Each finished or failed download adds 1/count
 * to the total.
 */
package com.garlero.choosemedia.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.ixnerex.commonandroid.core.Resource
import com.ixnerex.commonandroid.core.Status
import kotlin.jvm.internal.Ref

/**
 * mediaRef and totalProgress are Ref boxes, so their updates reach the caller.
 */
private suspend fun mapDownloadResource(
    resource: Resource<Uri?>,
    media: MediaResource?,
    mediaRef: Ref.ObjectRef<MediaResource?>,
    totalProgress: Ref.FloatRef,
    count: Int,
    progressState: MutableState<Float>
) {
    resource.let { result ->
        when (result.status) {
            Status.SUCCESS -> {
                // On success, media must be a WebResource. A null result becomes Uri.EMPTY.
                if ((media as MediaResource.WebResource).isVideo) {
                    mediaRef.element = MediaResource.CachedVideoUri(
                        result.data ?: Uri.EMPTY
                    )
                } else {
                    mediaRef.element = MediaResource.BackgroundUri(
                        result.data ?: Uri.EMPTY
                    )
                }
                totalProgress.element += 1.0f / count
            }

            Status.ERROR -> {
                totalProgress.element += 1.0f / count
            }

            Status.LOADING -> {
                // With count 4, a total of 0.5 and progress 0.4, the shown value is 0.5 + 0.1 =
                // 0.6.
                progressState.value = totalProgress.element + (resource.progress ?: 0f) / count
            }
        }
    }
}
