/*
 * Holds a map point: coordinates, an optional zoom, a place name and an address.
 */
package com.im.sdk.view.vo

class IMLocationVo(
    var lat : Double,
    var lon : Double,
    var zoom : Float?,
    var addressName: String?,
    var address: String?
)
