/*
 * Holds mids as a List, so order and duplicates are kept, unlike the Set-based variant, and on
 * invoke it returns the DAO's result as a non-null list.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoQueryMessagesByMidsIncludeDelClosure2(
    private val mids: List<String>
) : suspend (InnerIMDataBase) -> List<IMMessageEntity> {
    override suspend fun invoke(it: InnerIMDataBase): List<IMMessageEntity> {
        return it.messageDao().queryMessagesByMidsIncludeDel(mids)
    }
}
