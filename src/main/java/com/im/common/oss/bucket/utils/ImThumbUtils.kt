/*
 * Works out the pixel size to request for image thumbnails from an image's reported width and
 * height. getImgThumb fits chat images into a box of 240 to 540 per side: it grows small images,
 * shrinks large ones mostly by their ratio, and clamps any side that would leave the box. The
 * big-image helpers shrink only when both sides exceed 1280, keeping the ratio with no upper cap.
 * Avatar and moment thumbnails ignore their arguments and return fixed sizes. All state is private
 * bounds that the functions here only read.
 */
package com.im.common.oss.bucket.utils

object ImThumbUtils {

    /**
     * 会话头像缩略图最小宽
     */
    private var minWidth = 240

    /**
     * 会话头像缩略图最小高
     */
    private var minHeight = 240

    /**
     * 会话图 宽 高 最大限制
     */
    private var maxWidth = 540
    private var maxHeight = 540


    /**
     * Threshold and target for the big-image rule: when both sides exceed 1280, the shorter side
     * becomes 1280.
     */
    private var bigWidth = 1280

    /**
     * 朋友圈大图缩略图-短边最大限制
     */
    private var momentBigWidth = bigWidth

    /**
     * 朋友圈图 缩略图 宽 高 最大限制
     */
    private var momentThumbWidth = 720
    private var momentThumbHeight = 720



    /**
     * Picks one branch by where each side falls against 240 and 540. Ratios are compared by
     * cross-multiplying against 4:9, and all scaling uses integer division, so results round down.
     */
    fun getImgThumb(reqWidth: Int?, reqHeight: Int?): Pair<Int, Int> {
        var requestWidth = 0
        var requestHeight = 0
        // A null or zero side counts as 540, so a call with no sizes falls in the middle range and
        // returns 540x540 unchanged.
        var width = reqWidth ?: maxWidth
        var height = reqHeight ?: maxHeight
        if (width == 0) {
            width = maxWidth
        }
        if (height == 0) {
            height = maxHeight
        }

        // Both sides at most 240: the shorter side is raised to 240 and the longer one scaled by
        // the same factor, capped at 540.
        if (width <= minWidth && height <= minHeight) {
            // Tall images at 4:9 or narrower, e.g. 60x200, give width 240 and height 800, capped
            // to 240x540.
            if (width * 9 <= height * 4) {
                requestWidth = minWidth
                requestHeight = (height * minWidth / width).let {
                    if (it > maxHeight) maxHeight else it
                }
            } else if (height * 9 <= width * 4) {
                requestHeight = minHeight
                requestWidth = (width * minHeight / height).let {
                    if (it > maxWidth) maxWidth else it
                }
            } else if (height * 9 > width * 4 && height >= width) {

                requestWidth = minWidth
                requestHeight = (height * minWidth / width).let {
                    if (it > maxHeight) maxHeight else it
                }

            } else if (height * 9 > width * 4 && height < width) {

                // Milder wide shapes keep their ratio, e.g. 120x60 gives height 240 and width 480.
                requestHeight = minHeight
                requestWidth = (width * minHeight / height).let {
                    if (it > maxWidth) maxWidth else it
                }

            } else if (height * 9 < width * 4 && height >= width) {
                requestWidth = minWidth
                requestHeight = (height * minWidth / width).let {
                    if (it > maxHeight) maxHeight else it
                }

            } else if (height * 9 < width * 4 && height < width) {
                requestHeight = minHeight
                requestWidth = (width * minHeight / height).let {
                    if (it > maxWidth) maxWidth else it
                }

            }


        } else if (minWidth < width && width < maxWidth && height <= minHeight) {

            // Width between the bounds with a short height: both paths set the height to 240 and
            // scale the width, e.g. 300x100 gives 720, capped to 540x240.
            if (height * 9 <= width * 4) {
                requestHeight = minHeight

                requestWidth = (width * minHeight / height).let {
                    if (it > maxWidth) maxWidth else it
                }
            } else {
                requestHeight = minHeight

                requestWidth = (width * minHeight / height).let {
                    if (it > maxWidth) maxWidth else it
                }
            }
        } else if (minHeight < height && height < maxHeight && width <= minWidth) {
            //这里需要特殊处理，不能满足上面条件都进入这里，
            if (width * 9 <= height * 4) {

                // Narrow width with a middle height: both paths set the width to 240 and scale the
                // height, e.g. 100x300 gives 720, capped to 240x540.
                requestWidth = minWidth

                requestHeight = (height * minWidth / width).let {
                    if (it > maxHeight) maxHeight else it
                }
            } else {
                //这里的错误逻辑不能出现，一旦出现，整个计算规则都是错误的
                requestWidth = minWidth

                requestHeight = (height * minWidth / width).let {
                    if (it > maxHeight) maxHeight else it
                }
            }

        } else if (minWidth <= width && width <= maxWidth && minHeight <= height && height <= maxHeight) {

            // Sizes already inside 240 to 540 on both sides, bounds included, are requested as
            // they are.
            requestWidth = width
            requestHeight = height
        } else if (width <= minWidth && height >= maxHeight) {
            // Narrow and very tall images get the fixed 240x540 box.
            requestWidth = minWidth
            requestHeight = maxHeight

        } else if (height <= minHeight && width >= maxWidth) {
            // Short and very wide images get the fixed 540x240 box.
            requestWidth = maxWidth
            requestHeight = minHeight
        } else if (width > minWidth && width < maxWidth && height > maxHeight && width * 9 <= height * 4) {
            // A height at least 9/4 of the width makes height*240/width at least 540, so the cap
            // always gives 240x540 here.
            requestWidth = minWidth
            requestHeight = (height * minWidth / width).let {
                if (it > maxHeight) maxHeight else it
            }
        } else if (height > minHeight && height < maxHeight && width > maxWidth && height * 9 <= width * 4) {
            // Mirror of the case above: a width at least 9/4 of the height always ends at 540x240.
            requestHeight = minHeight
            requestWidth = (width * minHeight / height).let {
                if (it > maxWidth) maxWidth else it
            }
        } else if (minWidth < width && width < maxWidth && height > maxHeight) {
            //高度超出最大限制
            requestHeight = maxHeight


            // Height is clamped to 540 and width scaled to match, e.g. 400x600 gives 360x540.
            requestWidth = (width * maxHeight / height).let {
                if (it > maxWidth) maxWidth else it
            }

            if (requestWidth < minWidth) {
                requestHeight = requestHeight * minWidth / requestWidth
                if (requestHeight > maxHeight) {
                    requestHeight = maxHeight
                }
                requestWidth = minWidth
            }


        } else if (minHeight < height && height < maxHeight && width > maxWidth) {

            // Width is clamped to 540 and height scaled to match, e.g. 800x400 gives 540x270.
            requestWidth = maxWidth

            requestHeight = (height * maxWidth / width).let {
                if (it > maxHeight) maxHeight else it
            }

            if (requestHeight < minHeight) {
                requestWidth = requestWidth * minHeight / requestHeight
                if (requestWidth > maxWidth) {
                    requestWidth = maxWidth
                }
                requestHeight = minHeight
            }
        } else if (width >= maxWidth && height >= maxHeight) {

            // Both sides large: the longer side goes to 540, and a shorter side under 240 is
            // raised to 240. For example, 600x2000 gives width 162, which then becomes height
            // 540*240/162=800, capped to 540, so 240x540.
            if (height >= width) {
                requestHeight = maxHeight
                requestWidth = (width * maxHeight / height).let {
                    if (it > maxWidth) maxWidth else it
                }


                if (requestWidth < minWidth) {
                    requestHeight = requestHeight * minWidth / requestWidth
                    if (requestHeight > maxHeight) {
                        requestHeight = maxHeight
                    }
                    requestWidth = minWidth
                }

            } else if (width >= height) {
                requestWidth = maxWidth
                requestHeight = (height * maxWidth / width).let {
                    if (it > maxHeight) maxHeight else it
                }

                if (requestHeight < minHeight) {
                    requestWidth = requestWidth * minHeight / requestHeight
                    if (requestWidth > maxWidth) {
                        requestWidth = maxWidth
                    }
                    requestHeight = minHeight
                }


            } else {
                requestWidth = width
                requestHeight = height
            }


        } else {
            // Any size no branch above matches is returned as it came in.
            requestWidth = width
            requestHeight = height

        }
        return Pair(requestWidth, requestHeight)
    }

    /**
     * Ignores both arguments and always returns 240x240.
     */
    fun getAvatarThumb(reqWidth: Int? = 0, reqHeight: Int? = 0): Pair<Int, Int> {
        val requestWidth: Int
        val requestHeight: Int

        requestWidth = minWidth
        requestHeight = minHeight

        return Pair(requestWidth, requestHeight)
    }


    /**
     * 大图缩略图规则：宽高都超过 1280 时，短边缩放到 1280
     */
    fun getBigImgThumb(reqWidth: Int?, reqHeight: Int?): Pair<Int, Int> {
        val requestWidth: Int
        val requestHeight: Int
        // A null or zero side counts as 1280, which alone keeps the image below the shrinking
        // threshold.
        var width = reqWidth ?: bigWidth
        var height = reqHeight ?: bigWidth
        if (width == 0) {
            width = bigWidth
        }
        if (height == 0) {
            height = bigWidth
        }

        // Shorter side becomes 1280 and the longer one keeps the ratio, e.g. 2560x3840 gives
        // 1280x1920. If either side is 1280 or less, e.g. 3000x1000, the size is returned as is.
        if (width > bigWidth && height > bigWidth) {

            if (height >= width) {

                requestWidth = bigWidth
                requestHeight = (height * bigWidth / width)

            } else if (height < width) {

                requestHeight = bigWidth
                requestWidth = (width * bigWidth / height)

            } else {
                requestWidth = bigWidth
                requestHeight = bigWidth
            }


            return Pair(requestWidth, requestHeight)
        } else {

            return Pair(width, height)
        }


    }

    /**
     * Ignores both arguments and always returns 720x720.
     */
    fun getMomentThumb(reqWidth: Int?, reqHeight: Int?): Pair<Int, Int> {
        val requestWidth: Int = momentThumbWidth
        val requestHeight: Int = momentThumbHeight
        return Pair(requestWidth, requestHeight)
    }

    /**
     * 朋友圈大图缩略图规则：宽高都超过 1280 时，短边缩放到 1280
     */
    fun getMomentBigImgThumb(reqWidth: Int?, reqHeight: Int?): Pair<Int, Int> {
        val requestWidth: Int
        val requestHeight: Int
        // Same rule as getBigImgThumb, using momentBigWidth. It copies bigWidth once at object
        // initialisation, so later changes to bigWidth would not reach it.
        var width = reqWidth ?: momentBigWidth
        var height = reqHeight ?: momentBigWidth
        if (width == 0) {
            width = momentBigWidth
        }
        if (height == 0) {
            height = momentBigWidth
        }

        if (width > momentBigWidth && height > momentBigWidth) {

            if (height >= width) {

                requestWidth = momentBigWidth
                requestHeight = (height * momentBigWidth / width)

            } else if (height < width) {

                requestHeight = momentBigWidth
                requestWidth = (width * momentBigWidth / height)

            } else {
                requestWidth = momentBigWidth
                requestHeight = momentBigWidth
            }


            return Pair(requestWidth, requestHeight)
        } else {

            return Pair(width, height)
        }


    }


}
