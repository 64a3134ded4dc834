/*
 * Browse position of index and sequence, saved as JSON by MessageCache.
 */
package com.im.sdk.db.cache

data class MessageDefaultBrowseIndex(
	var index: Long,
	var sequence: Long
)
