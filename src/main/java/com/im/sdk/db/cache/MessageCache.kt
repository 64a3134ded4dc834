/*
 * Stores two message positions in the context's mmkv store. One is the highest message sequence as
 * a long, and the other is a default browse position as JSON. When mmkv is null, saves do nothing
 * and reads return defaults.
 */
package com.im.sdk.db.cache

import com.google.gson.Gson
import com.im.common.toJson
import com.im.sdk.IMSdk.IMSDKContext

object MessageCache {
	fun saveMessageMaxSequence(
		sequence: Long, imContext: IMSDKContext
	) {
		imContext.mmkv?.encode("message_max_sequence", sequence)
	}

	fun getMessageMaxSequence(imContext: IMSDKContext): Long {
		// Gives 0 when the store is null.
		return imContext.mmkv?.decodeLong("message_max_sequence") ?: 0
	}

	fun saveMessageDefaultBrowseSequence(
		messageDefaultBrowseIndex: MessageDefaultBrowseIndex,
		imContext: IMSDKContext
	) {
		imContext.mmkv?.encode("message_default_browse_sequence",
			messageDefaultBrowseIndex.toJson().toString())
	}

	fun getMessageDefaultBrowseSequence(imContext: IMSDKContext): MessageDefaultBrowseIndex? {
		// Gives null when the store is null, the key has no value, or the JSON fails to parse.
		return imContext.mmkv?.decodeString("message_default_browse_sequence")?.let {
			val gson = Gson()
			try {
				gson.fromJson(it, MessageDefaultBrowseIndex::class.java)
			} catch (e: Exception) {
				e.printStackTrace()
				null
			} catch (e: Throwable) {
				null
			}
		}
	}
}
