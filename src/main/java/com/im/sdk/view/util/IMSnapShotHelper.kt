/*
 * Builds a Google Static Maps image URL centered on the given point, with a custom-icon marker
 * labeled S placed at that same point.
 */
package com.im.sdk.view.util

import com.im.sdk.IMSdk
import com.im.sdk.db.cache.getMapIconUrl
import com.im.sdk.db.cache.getMapKey

object IMSnapShotHelper {

    /**
     * @param lat         lat
     * @param lng         lng
     * @param zoom        缩放级别
     * @param imContext   im 上下文
     * @return 展示图url 拼接
     */
    fun getSnapShotUrl(lat: Double, lng: Double, zoom: Int, imContext: IMSdk.IMSDKContext): String {
        val mapKey = getMapKey()
        val iconUrl = getMapIconUrl()
        // %7C is the URL-encoded '|' that separates marker fields; doubles print through toString,
        // so lat 1.5 and lng 2.0 give center=1.5,2.0.
        val sb = StringBuilder()
                .append("https://maps.googleapis.com/maps/api/staticmap?")
                .append("center=").append(lat).append(',').append(lng)
                .append("&zoom=").append(zoom)
                .append("&markers=icon:").append(iconUrl).append("%7C")
                .append("label:S").append("%7C")
                .append(lat).append(',').append(lng)
                .append("&size=400x400")
                .append("&key=").append(mapKey)
        return sb.toString()
    }

}
