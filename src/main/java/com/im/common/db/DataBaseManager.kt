/*
 * Builds Room databases and runs queries over long id lists in chunks of at most QUERY_LIMIT ids.
 * A list within the limit goes to the block in a single call. A longer list is split, and the
 * per-chunk results are combined: maps are merged, lists joined, Unit blocks just called in turn,
 * and Long results reduced to their largest value.
 */
package com.im.common.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration

object DataBaseManager{

    /**
     * allowMainThreadQueries lets DAO calls run on the main thread; with no migrations passed,
     * none are added.
     */
    fun <T : RoomDatabase> init(context: Context, clazz: Class<T>, path: String, vararg migrations: Migration = emptyArray()): T {
        return Room.databaseBuilder(context, clazz, path).
            allowMainThreadQueries().addMigrations(* migrations).build()
    }

    // Largest number of ids handed to a single block call
    private const val QUERY_LIMIT = 900
    private const val PAGE_SIZE = 100

    suspend fun <T, R> splitMap(
        ids: List<String>,
        block: suspend (MutableList<String>) -> Map<T, R>
    ): Map<T, R> {
        if (ids.size <= QUERY_LIMIT)
            return block(ids.toMutableList())
        val result = HashMap<T, R>()
        // For example, 2000 ids give chunks of 900, 900 and 200, so block is called three times. A
        // key found in a later chunk overwrites the same key from an earlier one.
        ids.chunked(QUERY_LIMIT).forEach {
            result.putAll(block(it.toMutableList()))
        }
        return result
    }

    suspend fun <T> splitArray(
        ids: List<String>,
        block: suspend (MutableList<String>) -> List<T>
    ): List<T> {
        if (ids.size <= QUERY_LIMIT)
            return block(ids.toMutableList())
        val result = ArrayList<T>()
        ids.chunked(QUERY_LIMIT).forEach {
            result.addAll(block(it.toMutableList()))
        }
        return result
    }

    suspend fun splitArray1(
        ids: List<String>,
        block: suspend (MutableList<String>) -> Unit
    ) {
        if (ids.size <= QUERY_LIMIT) {
            block(ids.toMutableList())
        } else {
            ids.chunked(QUERY_LIMIT).forEach {
                block(it.toMutableList())
            }
        }
    }
    suspend fun splitArrayMax(
        ids: List<String>,
        block: suspend (MutableList<String>) -> Long?
    ): Long? {
        // A short list returns the block's value as is, null included. A split list counts a null
        // chunk as 0, so it returns 0L, not null, when every chunk gives null.
        if (ids.size <= QUERY_LIMIT)
            return block(ids.toMutableList())
        var result = 0L
        ids.chunked(QUERY_LIMIT).forEach {
            val temp = block(it.toMutableList()) ?: 0L
            if (result < temp) result = temp
        }
        return result
    }

}
