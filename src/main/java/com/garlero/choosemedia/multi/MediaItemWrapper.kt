package com.garlero.choosemedia.multi

import com.garlero.choosemedia.ui.MediaResource

/** One slot of a multi-selection: the pick's key and resource, or an empty slot. */
class MediaItemWrapper(val key: String, val resource: MediaResource = MediaResource.Empty)
