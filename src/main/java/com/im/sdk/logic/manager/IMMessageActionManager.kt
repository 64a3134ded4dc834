/*
 * Declares an action name constant and a lazily created, shared IMMessageActionManager that
 * callers reach through getInstance.
 */
package com.im.sdk.logic.manager

const val ACTION_GROUP_MEMBER_CHANGED = "update_group_member"
class IMMessageActionManager private constructor() {

    companion object {
        private var instance: IMMessageActionManager? = null

        @JvmName("getInstance1")
        fun getInstance(): IMMessageActionManager {
            if (null == instance) {
                // Checked again under the lock so that two threads passing the outer check cannot
                // both create an instance.
                synchronized(this) {
                    if (null == instance) {
                        instance = IMMessageActionManager()
                    }
                }
            }
            return instance!!
        }
    }
}
