/*
 * One notice template from the settings reply, convertible to a database entity in which missing
 * strings become empty and a missing sequence becomes 0.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.im.common.toJson
import com.im.sdk.db.model.IMTemplateEntity

@Keep
data class GetNoticeSettingsItem(
    @SerializedName("content")
    var content: ContentDto? = ContentDto(),
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("action")
    var action: String? = "",
    @SerializedName("lang")
    var lang: String? = "",
    @SerializedName("sequence")
    var sequence: Long? = 0L
){

    /**
     * content is stored as JSON text. When content is null, Kotlin's nullable toString yields the
     * literal string "null" rather than an empty string.
     */
    fun toTemplateEntity():IMTemplateEntity {
        return IMTemplateEntity(
            id = this.id.orEmpty(),
            action = this.action.orEmpty(),
            lang = this.lang.orEmpty(),
            content = content?.toJson().toString(),
            sequence = sequence ?: 0L
        )
    }
}
