/*
 * Keeps the signed-in user's uid and aUid pair in the shared database and mirrors it on the
 * context's me field. It also keeps a set of conversation ids in memory, backed by JSON in the
 * context's mmkv store. Readers that take only the context reuse an IMShareMeModel already on the
 * context. Otherwise they load the stored row without a key and write it back to the context.
 * Login inserts the pair and logout deletes all rows and nulls me. For conversations, setting
 * writes both layers, getting prefers memory before decoding storage, and clearing empties both.
 */
package com.im.sdk.db.cache

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.im.common.IMContext
import com.im.common.stringListToJson
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.db.getShareDataBase
import com.im.sdk.db.model.IMShareMeModel

/**
 * 通过au换取me 切换账号时
 */
@Suppress("UNCHECKED_CAST")
suspend fun getShareUserId(
	auid: String, imContext: IMSDKContext
): String {
			// Always queries by auid, even when me is already set, and overwrites the context's me
			// with null when no row matches.
			val imShareDao = imContext.shareDbQueue.getShareDataBase().shareDao()
			val me = imShareDao.getMe(auid)
			imContext.me = me
			return me?.uid ?: ""
}

/**
 * 通过au换取me 后台登录时
 */
suspend fun getShareUserId(imContext: IMSDKContext): String {
			// A me of another type counts as missing, so the database row replaces it.
			var me = (imContext as IMContext<*, *>).me as? IMShareMeModel
			if (me == null) {
				val imShareDao = imContext.shareDbQueue.getShareDataBase().shareDao()
				me = imShareDao.getMe()
				imContext.me = me
			}
			return ((imContext as IMContext<*, *>).me as? IMShareMeModel)?.uid ?: ""
}

/**
 * 通过au换取me 后台登录时
 */
suspend fun getShareMe(
	imContext: IMSDKContext
): IMShareMeModel? {
			var me = (imContext as IMContext<*, *>).me as? IMShareMeModel
			if (me == null) {
				val imShareDao = imContext.shareDbQueue.getShareDataBase().shareDao()
				me = imShareDao.getMe()
				imContext.me = me
			}
			return (imContext as IMContext<*, *>).me as? IMShareMeModel
}

/**
 * 通过au换取me 后台登录时
 */
suspend fun getShareAUserId(imContext: IMSDKContext): String {
			// Always reads the database and leaves the context's me untouched.
			val imShareDao = imContext.shareDbQueue.getShareDataBase().shareDao()
			val me = imShareDao.getMe()
			return me?.aUid ?: ""
}


/**
 * 清除me对象 退出登录时
 */
suspend fun clearShareMe(imContext: IMSDKContext) {
			val imShareDao = imContext.shareDbQueue.getShareDataBase().shareDao()
			imShareDao.deleteAll()
			imContext.me = null
}

/**
 * 设置au与me对应关系 登录时
 */
suspend fun setShareUser(
	auid: String,
	uid: String, imContext: IMSDKContext
) {
		val imShareMeModel = IMShareMeModel()
		imShareMeModel.uid = uid
		imShareMeModel.aUid = auid
			val shareDao = imContext.shareDbQueue.getShareDataBase().shareDao()
			shareDao.insertMe(imShareMeModel)
			imContext.me = imShareMeModel
}

/**
 * 会话id的内存缓存
 */
private var mCacheConversationsList: MutableList<String> = mutableListOf()
fun setConversationCache(
	chatIds: Set<String>?,
	imContext: IMSDKContext
) {
	// Null or empty input returns early and changes nothing; clearConversationCache is the way to
	// empty the cache.
	if (chatIds.isNullOrEmpty()) {
		return
	}
	mCacheConversationsList = chatIds.toMutableList()
	imContext.mmkv?.encode("ConversationCache", chatIds.toMutableList().stringListToJson())
}

fun getConversationCache(imContext: IMSDKContext): MutableSet<String> {
	// An empty memory list falls through to storage, so an empty result always costs a decode
	// attempt.
	if (mCacheConversationsList.isNotEmpty()) {
		return mCacheConversationsList.toMutableSet()
	}
	val chatIdsJson = imContext.mmkv?.decodeString("ConversationCache", null)
	if (chatIdsJson.isNullOrEmpty()) {
		return mutableSetOf()
	}
	val gson = Gson()
	val list = try {
		GsonUtils.fromJson<List<String>>(chatIdsJson,
			GsonUtils.getListType(String::class.java))
	} catch (e: Exception) {
		e.printStackTrace()
		null
	} catch (e: Throwable) {
		null
	}
	// A parse failure leaves memory empty, so the next call tries storage again.
	mCacheConversationsList = list?.toMutableList() ?: mutableListOf()
	return mCacheConversationsList.toMutableSet()
}

fun clearConversationCache(imContext: IMSDKContext) {
	mCacheConversationsList.clear()
	// An empty string is stored, which getConversationCache reads as no cache.
	imContext.mmkv?.encode("ConversationCache", "")
}
