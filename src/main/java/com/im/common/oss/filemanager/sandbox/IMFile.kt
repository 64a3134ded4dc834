/*
 * Holds one picked file as an immutable value: its path, its size and dimensions, its duration,
 * its raw bytes and its format. The selectors turn it into a FileVo. Equality and hashing are
 * written by hand so that two instances holding equal bytes match.
 */
package com.im.common.oss.filemanager.sandbox

data class IMFile(
     val path: String,
     val width: Int = 0,
     val height: Int = 0,
     val isOrigin: Int = 0,
     val size: Long = 0,
     val duration: Long = 0,
     val fileByteArray: ByteArray = ByteArray(0),
     val format: String? = ""
 ){
     // Compares the byte array by content rather than by reference
     override fun equals(other: Any?): Boolean {
         if (this === other) return true
         if (other !is IMFile) return false
         if (path != other.path) return false
         if (width != other.width) return false
         if (height != other.height) return false
         if (isOrigin != other.isOrigin) return false
         if (size != other.size) return false
         if (duration != other.duration) return false
         if (!fileByteArray.contentEquals(other.fileByteArray)) return false
         if (format != other.format) return false
         return true
     }

     /**
      * Must stay in step with equals. It folds the same eight fields in the same order, using
      * contentHashCode for the bytes and 0 for a null format, so equal instances get equal hashes.
      */
     override fun hashCode(): Int {
         var result = path.hashCode()
         result = 31 * result + width
         result = 31 * result + height
         result = 31 * result + isOrigin
         result = 31 * result + size.hashCode()
         result = 31 * result + duration.hashCode()
         result = 31 * result + fileByteArray.contentHashCode()
         result = 31 * result + (format?.hashCode() ?: 0)
         return result
     }

     companion object {
         /**
          * This is a var in the companion object, so a reassignment is seen by every reader.
          */
         var FILE_TYPE_IMAGE = "img"
     }
}
