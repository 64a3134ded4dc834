/*
 * Holds one lazily created ShareDBManager, built under a lock on the companion the first time
 * instance is read, and handed out by getInstance.
 */
package com.im.sdk.db.dao

class ShareDBManager private constructor() {
    companion object {
        private var instance: ShareDBManager? = null
            get() {
                if (field == null) {
                    synchronized(this) {
                        if (field == null) {
                            field = ShareDBManager()
                        }
                    }
                }
                return field
            }

        /**
         * Java callers reach this method under the name getInstance1.
         */
        @JvmName("getInstance1")
        fun getInstance(): ShareDBManager {
            return instance!!
        }
    }
}
