/*
 * Searches for items of type T, given optional keywords.
 */
package com.im.sdk.logic.search

interface ISelectSearch<T> {
    suspend fun search(keywords: String?): List<T>
}
