/*
 * Turns a cached image path or file name back into its parts: object id, thumbnail width and
 * height, cut type and extension. The companion create strips the cache directory, removes the
 * extension and splits the rest on underscores. It returns null for blank input, too many parts or
 * unparsable numbers. The built instance also keeps the stripped name as its remote id.
 */
package com.im.common.oss.bucket.image.parse

import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.filemanager.FileCacheServerImpl

class ImageUrlParse {


    var objectId: String = ""
    var thumbWidth: Int = 0
    var thumbHeight: Int = 0
    var format: String = ""
    var bucketId: String? = ""
    var cutType: Int = 0
    var remoteObjectId: String = ""
    fun getRemoteId(): String {
        return remoteObjectId
    }

    override fun toString(): String {
        return "objectId = $objectId thumbWidth = $thumbWidth thumbHeight = $thumbHeight format = $format cutType = $cutType"
    }


    companion object {

        private const val TAG = "ImageUrlParse"
        fun create(url: String?): ImageUrlParse? {


            try {
                if (url.isNullOrBlank()) {
                    return null
                }

                val rootPath = FileCacheServerImpl.INSTANCE.fileCacheDirectory
                // Every occurrence of the cache directory is removed, so <dir>abc_240_240_1.jpg
                // becomes abc_240_240_1.jpg, and a bare name passes unchanged.
                val mUrl = url.replace(rootPath, "")

                val format: String = FileUtils.getFileExtension(mUrl)
                val fileName = mUrl.replace(".${format}", "")
                var objectId = ""
                var thumbWidth = 0
                var thumbHeight = 0
                var cutTye = 0
                if (fileName.contains("_")) {
                    val fileNameSplits = fileName.split("_")
                    when {
                        fileNameSplits.isEmpty() -> {
                            objectId = ""
                            thumbWidth = 0
                            thumbHeight = 0
                            cutTye = 0
                        }

                        // Exactly four parts are read as id, width, height and cut type, so
                        // abc_240_240_1 gives abc, 240, 240 and 1. A non-numeric size throws, and
                        // the catch returns null.
                        fileNameSplits.size == 4 -> {
                            objectId = fileNameSplits[0]
                            thumbWidth = fileNameSplits[1].toInt()
                            thumbHeight = fileNameSplits[2].toInt()
                            cutTye = fileNameSplits[3].toInt()

                        }

                        // Two or three parts match no branch, so the id stays empty and the sizes
                        // zero. Five or more reject the name.
                        fileNameSplits.size > 4 -> {
                            return null
                        }
                    }

                } else {
                    // Without underscores the whole name is the id, and the sizes and cut type
                    // stay zero.
                    objectId = fileName
                }


                val imageUrlParse = ImageUrlParse().apply {

                    this.objectId = objectId
                    this.thumbWidth = thumbWidth
                    this.thumbHeight = thumbHeight
                    this.cutType = cutTye
                    // format gains a leading dot here, while remoteObjectId keeps the extension,
                    // e.g. .jpg and abc_240_240_1.jpg.
                    this.format = ".$format"
                    this.remoteObjectId = mUrl

                }
                return imageUrlParse
            } catch (e:Exception) {
                e.printStackTrace()
                return  null
            }
          
        }
    }

}
