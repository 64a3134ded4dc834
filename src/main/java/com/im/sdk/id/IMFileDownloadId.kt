/*
 * Concatenates both ids with no separator: "b1" and "o2" give "b1o2".
 */
package com.im.sdk.id

internal object IMFileDownloadId {

    fun create(businessId: String, objectId: String): String {
        return businessId + objectId
    }
}
