/*
 * Holds the Gson form of a stage element: a matrix, string metadata, a time range, an optional id
 * and layout params, with the JSON key names fixed by @SerializedName.
 */
package com.garlero.engine.scene

import com.google.gson.annotations.SerializedName

data class BasicStageElementSerializable(
    @SerializedName("matrix") val matrix: FloatArray,
    @SerializedName("metaData") val metaData: HashMap<String, String> = HashMap(),
    @SerializedName("timeRange") val timeRange: LongRange? = 0L..Long.MAX_VALUE,
    @SerializedName("id") val id: String? = null,
    @SerializedName("layout_params") val layoutParams: LayoutParams? = null,
    @SerializedName("lock_layout_params_on_ratio_change") val lockLayoutParamsOnRatioChange: Boolean = false
)
