/*
 * Stores notice templates in the per-user database and renders them into display text.
 * syncTemplates fetches notice settings, converts each item into a template entity and saves it
 * through insert. getTemplateContent reads one template by action and language and chooses its
 * operator, target or other variant by whether the current user is the operator, a target or
 * neither. It then fills the @{operator} and @{target} placeholders with display names taken from
 * group member info, then user info, then the second half of the uid. isButtonEnable turns a
 * status bit mask into five flags.
 */
package com.im.sdk.logic.manager

import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.R
import com.im.sdk.api.ContentDto
import com.im.sdk.api.GetNoticeSettings
import com.im.sdk.api.GetNoticeSettingsItem
import com.im.sdk.constant.enums.LanguageType
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.dao.ConversationDbManager
import com.im.sdk.db.model.IMConversationEntity
import com.im.sdk.db.model.IMTemplateEntity
import com.im.sdk.id.ChatId
import com.im.sdk.logic.info.GroupMemberInfo
import com.im.sdk.logic.util.IMLanguageUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IMTemplateManager private constructor(){
    companion object{
        private const val TAG = "IMTemplateManager"
        private var instance : IMTemplateManager? = null
        /**
         * Lazily creates the single shared instance under a lock on the companion object, and the
         * second null check stops two threads that both passed the first check from building two
         * instances.
         */
        @JvmName("getInstance1")
        fun getInstance1() : IMTemplateManager{
            if(instance == null){
                synchronized(this){
                    if(instance == null){
                        instance = IMTemplateManager()
                    }
                }
            }
            return instance!!
        }
    }

    suspend fun insert(templates: List<IMTemplateEntity>?,
                       imContext: IMSDKContext ){
        getIMDataBase(imContext.userDbQueue).noticeDao().insertTemplates(templates)
    }

    suspend fun getTemplateCount(imContext: IMSDKContext): Int {
        // Returns 0 when the dao yields null, so callers always get a number.
        return getIMDataBase(imContext.userDbQueue).noticeDao().getTemplateCount() ?: 0
    }

    private suspend fun getTemplate(action:String?,
                                       lang:String?,
                                       imContext: IMSDKContext):GetNoticeSettingsItem{
        val get =  getIMDataBase(imContext.userDbQueue).noticeDao()
        // Falls back to the English template when none exists for the requested language
        val entity = get.getTemplateContent(action?:"" ,lang ?: "en")
            ?: get.getTemplateContent(action?:"" ,"en")
        val actionRespose = entity?.action
        val langResponse  = entity?.lang
        // The stored content is JSON parsed into ContentDto, and a parse failure is printed and
        // turns into null, which leaves every text variant null.
        val contentDto    = entity?.content?.let {
                try {
                    Gson().fromJson(it, ContentDto::class.java)
                } catch (e:Exception){
                    e.printStackTrace()
                    null
                }
            }
        // With no matching row, action, lang and content are all null, and getTemplateContent then
        // renders null.
        return GetNoticeSettingsItem(contentDto, action = actionRespose, lang = langResponse)
    }

    suspend fun getTemplateContent(chatId: String?,
                                   operator: String?, target: List<String>?, action: String?,
                                   imContext: IMSDKContext, delegate: IMSdk.IMDelegate? = null):String?{
        // An empty current language falls back to English before the template lookup.
        var lang = IMLanguageUtil.currentLanguage
        if(lang.isEmpty()){
            lang = LanguageType.English.value
        }
        val template = getTemplate(action, lang, imContext)
        val userId = getShareUserId(imContext)
        // Collects every uid whose name may be shown, and a null operator is added as the empty
        // string.
        val set = mutableSetOf<String>()
        set.add(operator?:"")
        if(target!=null){
            set.addAll(target)
        }

        if(set.isNullOrEmpty()){return null}

        var conversation:IMConversationEntity? = null
        var memberInfos: List<GroupMemberInfo>? = null
        val raw = ConversationDbManager.queryRawConversations(
            mutableSetOf(chatId ?:""), imContext)
        conversation = raw?.firstOrNull()

        var memberMap:Map<String,GroupMemberInfo> = mapOf()
        // For a non-group chat, a coroutine is launched on IO and not awaited. For a group chat,
        // member info for the collected uids is loaded first and indexed by uid, so group
        // nicknames take priority when names are resolved below.
        if(!ChatId.isGroup(conversation?.onlyTwo)){
            CoroutineScope(Dispatchers.IO).launch {
                IMTemplateManagerGetTemplateContentClosure6(delegate, set, imContext, chatId)(this)
            }
        }else{
            memberInfos = IMGroupMemberManager.getInstance()
                .getGroupMembersInfos(chatId,set,imContext)
            memberMap = memberInfos?.associateBy { it.uid?:"" }?: mapOf()
            CoroutineScope(Dispatchers.IO).launch {
                IMTemplateManagerGetTemplateContentClosure5(delegate, set, imContext, conversation)(this)
            }
        }

        // User info for the same uids is indexed by uid as the second source of display names.
        val users = IMUserManager.getUserinfoList(set.toMutableList(), imContext)
        val userMap = users.associateBy { it.uid }

        val builder = StringBuilder()
        // When the current user is the operator, the operator variant is used and a localized
        // string replaces the operator placeholder.
        return when (operator) {
            userId -> {
                var contenet = template.content?.operator
                // Only the first @{operator} occurrence is replaced.
                if(contenet?.contains("@{operator}") == true){
                    val replacement = StringUtils.getString(R.string.string_red_packet_luck_you)
                    contenet = contenet.replaceFirst("@{operator}",replacement)
                }

                if(contenet?.contains("@{target}") == true){
                    // split[0] is the text before the placeholder and split[1] the text after it.
                    // The names are joined with commas, and the last name gets a space plus the
                    // suffix. For example, "Gift for @{target}!" with two targets named Ann and
                    // Bob gives "Gift for Ann,Bob !".
                    val split = contenet.split("@{target}")
                    builder.append(split[0])
                    target?.forEachIndexed { index, str ->
                        val showName =  when (str) {
                            userId -> StringUtils.getString(R.string.string_red_packet_luck_you)
                            else -> memberMap[str]?.userName ?: userMap[str]?.showName
                        ?: str.substring(str.length/2,str.length)
                        }
                        if(index == target.size - 1){
                            builder.append(showName + " " + split[1])
                        }else{
                            builder.append(showName +",")
                        }
                    }
                    contenet = builder.toString()
                }
                // This return leaves the whole function, not just the when branch.
                return contenet
            }
            else -> if(target?.contains(userId) == true){
                    var contenet = template.content?.target

                    if(contenet?.contains("@{operator}") == true){
                        val replacement = when(operator){
                            userId -> StringUtils.getString(R.string.string_red_packet_luck_you)
                            else -> operator?.let{memberMap[it]?.userName?:userMap[it]?.showName}
                                ?: operator?.substring((operator?.length?:0)/2,operator?.length?:0)
                        }
                        // A space is added after the operator's name before the rest of the
                        // sentence.
                        contenet = contenet.replaceFirst("@{operator}",replacement  + " ")
                    }

                    if(contenet?.contains("@{target}") == true){
                        val split = contenet.split("@{target}")
                        builder.append(split[0])
                        // The current user is left out of the listed names, since the target
                        // variant already addresses them.
                        val targetUids = target.filter { it != userId }.toMutableList()
                        targetUids.forEachIndexed { index, str ->
                            val showName = when (str) {
                                userId -> StringUtils.getString(R.string.string_red_packet_luck_you)
                                else -> memberMap[str]?.userName ?: userMap[str]?.showName
                            ?: str.substring(str.length/2,str.length)
                            }
                            if(index == targetUids.size - 1){
                                builder.append(showName + " " + split[1])
                            }else{
                                builder.append(showName +",")
                            }
                        }
                        // When the current user was the only target, the loop adds nothing, so the
                        // text after the last placeholder is appended here to keep the sentence's
                        // ending.
                        if(targetUids.isEmpty() && split.size > 1){
                            builder.append(split[split.size - 1])
                        }
                        contenet = builder.toString()
                    }

                    contenet
            }else{
                // The current user is neither operator nor target, so the other variant names
                // every participant.
                var contenet = template.content?.other

                if(contenet?.contains("@{operator}") == true){
                    val replacement = when(operator){
                        userId -> StringUtils.getString(R.string.string_red_packet_luck_you)
                        else -> operator?.let{memberMap[it]?.userName?:userMap[it]?.showName}
                            ?: operator?.substring((operator?.length?:0)/2,operator?.length?:0)
                    }
                    contenet = contenet.replaceFirst("@{operator}",replacement.toString())
                }

                if(contenet?.contains("@{target}") == true){
                    val split = contenet.split("@{target}")
                    builder.append(split[0])
                    // Names are joined exactly as in the operator branch, and with an empty target
                    // list only the text before the placeholder is kept.
                    target?.forEachIndexed { index, str ->
                        val showName = when (str) {
                            userId -> StringUtils.getString(R.string.string_red_packet_luck_you)
                            else -> memberMap[str]?.userName ?: userMap[str]?.showName
                                ?: str.substring(str.length/2,str.length)
                        }
                        if(index == target.size - 1){
                            builder.append(showName + " " + split[1])
                        }else{
                            builder.append(showName +",")
                        }
                    }
                    contenet = builder.toString()
                }

                contenet
            }
        }
    }

    // A set bit (1..5) in status disables the corresponding button
    fun isButtonEnable(status:Int):MutableList<Boolean>{
        val isButtonEnable = mutableListOf<Boolean>()
        // Bit 0 is never read, and bits 1 to 5 map to list positions 0 to 4. For example, status 4
        // has only bit 2 set, which gives [true, false, true, true, true].
        val isEnable1 = status and (0x01 shl 1) == 0x00
        val isEnable2 = (status and (0x01 shl 2) == 0x00)
        val isEnable3 =  (status and (0x01 shl 3) == 0x00)
        val isEnable4 =  (status and (0x01 shl 4) == 0x00)
        val isEnable5 = (status and (0x01 shl 5)   == 0x00)
        isButtonEnable.add(isEnable1)
        isButtonEnable.add(isEnable2)
        isButtonEnable.add(isEnable3)
        isButtonEnable.add(isEnable4)
        isButtonEnable.add(isEnable5)
        return isButtonEnable
    }

    /**
     * Only a Success result writes templates to the database, and every result is returned
     * unchanged so the caller can inspect failures.
     */
    suspend fun syncTemplates(imContext: IMSDKContext):ResponseResult<Any>?{
        val noticeSettings = GetNoticeSettings.getNoticeSettings(imContext)
        when(noticeSettings){
            is ResponseResult.Success -> {
                val items = noticeSettings.value?.items
                // Each settings item is converted into a template entity, and missing items pass
                // null on to insert.
                val map = items?.map { it.toTemplateEntity() }
                insert(map?.toMutableList(), imContext)
            }
            else -> {}
        }
        return noticeSettings
    }
}
