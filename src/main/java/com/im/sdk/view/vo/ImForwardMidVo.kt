/*
 * Holds two mutable amid strings, newAmid and forwardAmid, as a plain pair.
 */
package com.im.sdk.view.vo

class ImForwardMidVo(
    var newAmid: String,
    var forwardAmid: String,
)
