/*
 * Checks the share DAO against an in-memory Room database: a second insert for the same aUid
 * replaces the first, an unknown aUid finds nothing, and after deleteAll the no-argument getMe
 * returns null.
 */
package com.im.sdk.db

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.im.sdk.db.model.IMShareMeModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InnerIMShareDataBaseTest {

    @Test
    fun shareMeRowIsReplacedPerUserAndFoundByAuid() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), InnerIMShareDataBase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.shareDao()
        dao.insertMe(IMShareMeModel().apply { aUid = "a1"; uid = "u1" })
        dao.insertMe(IMShareMeModel().apply { aUid = "a1"; uid = "u2" })
        assertEquals("u2", dao.getMe("a1")?.uid)
        assertNull(dao.getMe("a2"))
        dao.deleteAll()
        assertNull(dao.getMe())
        db.close()
    }
}
