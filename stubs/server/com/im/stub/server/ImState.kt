// Stands in for the IM server's logic (its state and the JSON API of ../shared/SERVER.md): one in-memory state,
// answering each call as BaseResponseEntity{code, msg, data}. The transports are in StubServer.kt.
package com.im.stub.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.util.UUID

class User(val uid: String, val auid: String, var authcode: String?) {
    var sequence = 0L
    var topSequence = 0L
    var foreground = 1
    val inbox = mutableListOf<Entry>()
}

class Chat(val id: String, val achatId: String, var name: String, val type: Int, val onlyTwo: Int, val owner: String, val time: Long) {
    val members = linkedSetOf<String>()
    // 成员变更记录: (序号, uid, 1 在群 / 2 已退出)
    val logs = mutableListOf<Triple<Long, String, Int>>()
    var count = 0
}

class Msg(
    val mid: String, val amid: String, val chat: Chat, val sender: String, val content: String, val type: Int,
    val extra: String?, val sendTime: Long, val time: Long, val action: String? = null
) {
    var status = 0
}

class Entry(val msg: Msg, val sequence: Long) {
    var isRead = 0
    var status = 0
}

class Setting(val chatId: String, val uid: String, val time: Long) {
    var isTop = 0
    var topTime = 0L
    var topSequence = 0L
    var isMute = 0
    var muteTime = 0L
    var hideSequence = 0L
    var activeTime = 0L
    var updateTime = time
}

/** 推送通道: websocket 或 stream 连接 */
interface PushConn {
    val token: String
    fun push(text: String)
    fun close()
    /** 不发关闭帧就断开（网络掉线） */
    fun cut() = close()
}

open class ImState(val ak: String = "test-ak", val env: String = "dev") {
    val users = mutableMapOf<String, User>() // by auid
    val chats = mutableMapOf<String, Chat>()
    val msgs = mutableMapOf<String, Msg>()
    val settings = mutableMapOf<String, Setting>()
    /** 输入中: chat_id -> (auid -> 最后一次置 true 的时间)，typingLife 毫秒内未续就失效 */
    val typing = mutableMapOf<String, MutableMap<String, Long>>()
    val typingLife = 5000L
    val templates = mutableListOf<Map<String, Any?>>()
    val tokens = mutableMapOf<String, Pair<User, Long>>()
    val conns = mutableListOf<PushConn>()
    private val gson = Gson()

    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    /** 与 SDK 的 Uid.create / ChatId.create 同一规则 */
    fun uidOf(auid: String) = md5(auid + ak + "createUId")
    fun chatIdOf(achatId: String) = md5(achatId + ak + "createChatId")

    @Synchronized
    fun user(auid: String, authcode: String? = null): User =
        users.getOrPut(auid) { User(uidOf(auid), auid, authcode) }.also { if (authcode != null) it.authcode = authcode }

    private fun byUid(uid: String) = users.values.firstOrNull { it.uid == uid }

    /** 建会话 (单聊 onlyTwo = 1) */
    @Synchronized
    fun addChat(
        achatId: String, auids: List<String>, name: String = achatId, onlyTwo: Int = 0, id: String = chatIdOf(achatId),
        owner: String? = null, type: Int = if (onlyTwo == 1) 2 else 3
    ): Chat = chats.getOrPut(id) { Chat(id, achatId, name, type, onlyTwo, owner ?: user(auids.first()).uid, System.currentTimeMillis()) }.also { c -> (listOfNotNull(owner) + auids.map { user(it).uid }).forEach { join(c, it) } }

    /** 群成员变更（App 的服务端操作）: 在群的人收到 18 号通知 (action update_group_member)，被移出的人收到 16 号通知 */
    @Synchronized
    fun changeMembers(c: Chat, add: List<String> = emptyList(), remove: List<String> = emptyList()) {
        val now = System.currentTimeMillis()
        val gone = remove.map { user(it).uid }.filter { c.members.remove(it) }.onEach { c.logs.add(Triple(c.logs.size + 1L, it, 2)) }
        add.forEach { join(c, user(it).uid) }
        val content = mapOf("tem_id" to "update-group-member", "add" to add, "remove" to remove)
        notice(c.owner, null, c, 18, content, now, """{"name":"update_group_member"}""")
        if (gone.isNotEmpty()) notice(c.owner, null, c, 16, content, now, to = gone)
    }

    private fun join(c: Chat, uid: String) {
        if (c.members.add(uid)) c.logs.add(Triple(c.logs.size + 1L, uid, 1))
    }

    @Synchronized
    fun addTemplate(id: String, action: String, lang: String, operator: String, other: String, target: String) {
        templates.add(mapOf("id" to id, "action" to action, "lang" to lang, "sequence" to templates.size + 1L,
            "content" to mapOf("operator" to operator, "other" to other, "target" to target)))
    }

    /** 令牌过期 */
    @Synchronized
    fun expire(auid: String) {
        tokens.values.removeAll { it.first.auid == auid }
    }

    @Synchronized
    fun connect(c: PushConn) = conns.add(c)

    @Synchronized
    fun disconnect(c: PushConn) = conns.remove(c)

    /** 服务端一侧断开用户的推送连接；abrupt 时不发关闭帧 */
    @Synchronized
    fun drop(auid: String, abrupt: Boolean = false) = conns.filter { tokens[it.token]?.first?.auid == auid }
        .forEach { conns.remove(it); runCatching { if (abrupt) it.cut() else it.close() } }

    fun userOfToken(token: String?) = synchronized(this) { tokens[token]?.takeIf { it.second > System.currentTimeMillis() }?.first }

    /** 推 {cmd, items} 给用户的连接（except: 发起请求的连接的 token） */
    @Synchronized
    fun push(uid: String, except: String?, cmd: String, items: Any) {
        val text = gson.toJson(mapOf("cmd" to cmd, "items" to items))
        conns.filter { it.token != except && tokens[it.token]?.first?.uid == uid }.forEach { runCatching { it.push(text) } }
    }

    private fun setting(uid: String, chatId: String) =
        settings.getOrPut("$uid/$chatId") { Setting(chatId, uid, System.currentTimeMillis()) }

    private fun entries(u: User, chatIds: List<String>, except: List<String>) =
        u.inbox.filter { it.msg.chat.id in chatIds && it.msg.mid !in except }

    private fun JsonObject.str(k: String) = get(k)?.takeIf { !it.isJsonNull }?.asString
    private fun JsonObject.num(k: String) = get(k)?.takeIf { !it.isJsonNull }?.asLong ?: 0L
    private fun JsonObject.list(k: String): List<String> =
        get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: emptyList()

    private fun ok(data: Any?) = gson.toJson(mapOf("code" to 200, "msg" to "success", "data" to data))
    private val done = mapOf("err_code" to 0, "err_msg" to "", "status" to 0)
    private fun fail(code: Int, msg: String) = mapOf("err_code" to code, "err_msg" to msg, "status" to code)

    /** 一次调用: path 如 "/login", 应答 JSON; 未知路径返回 null */
    @Synchronized
    fun call(path: String, token: String?, body: String): String? {
        val b = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull() ?: JsonObject()
        val now = System.currentTimeMillis()
        when (path) {
            "/login" -> {
                if (b.str("env") != env) return ok(fail(100014, "env not match"))
                val u = users[b.str("auid")]
                if (b.str("ak") != ak || u?.authcode == null || u.authcode != b.str("authcode")) return ok(fail(100001, "authcode invalid"))
                val t = UUID.randomUUID().toString()
                tokens[t] = u to now + 7 * 86400_000L
                return ok(mapOf("err_code" to 0, "id" to u.uid, "token" to t, "refresh_token" to UUID.randomUUID().toString(),
                    "expires_in" to 7 * 86400, "language" to "en"))
            }
            "/startBucket" -> return ok(mapOf("bucket_id" to "b1", "is_accelerate" to false, "err_code" to 0))
        }
        val u = userOfToken(token) ?: return if (path in PATHS) gson.toJson(mapOf("code" to 401, "msg" to "token invalid")) else null
        return ok(when (path) {
            "/loginOut" -> done.also { tokens.remove(token) }
            "/conn" -> done
            "/updateDevice" -> done.also { u.foreground = b.num("status").toInt() }
            "/userMaxSequence" -> mapOf("sequence" to u.sequence, "status" to 0)
            "/getMessageIds" -> mapOf("items" to u.inbox.filter { it.sequence > b.num("sequence") }.map { it.sequence })
            "/getMessageIdsV2" -> {
                val items = u.inbox.filter { it.sequence > b.num("sequence") }
                mapOf("items" to items.take(PAGE).map { mapOf("mid" to it.msg.mid, "sequence" to it.sequence, "isRead" to it.isRead, "status" to it.status) },
                    "is_end" to (items.size <= PAGE), "err_code" to 0)
            }
            "/getMessageInfo" -> mapOf("items" to b.list("mids").mapNotNull { msgs[it] }.map { msgJson(it, u) }, "err_code" to 0)
            "/getMessageStatus" -> mapOf("items" to b.list("ids").mapNotNull { msgs[it] }.map { mapOf("mid" to it.mid, "id" to it.mid, "status" to it.status) }, "err_code" to 0)
            "/sendMessage" -> send(u, token, b, now)
            "/createChat" -> {
                val id = b.str("id") ?: return ok(fail(100400, "no id"))
                addChat(b.str("achat_id").orEmpty(), b.list("auids"), b.str("name").orEmpty(), 0, id, u.uid, b.num("type").toInt())
                done
            }
            "/revokeMessage" -> {
                val mine = b.list("ids").mapNotNull { msgs[it] }.filter { it.sender == u.uid }
                mine.forEach { it.status = it.status or 1 }
                val chat = chats[b.str("chat_id")] ?: mine.firstOrNull()?.chat
                chat?.let { notice(SYSTEM, token, it, 81, mapOf("operator" to u.uid, "temId" to REVOKE, "mids" to mine.map { m -> m.mid }), now) }
                done
            }
            "/revokeMessageByChatIds" -> {
                val chatIds = b.list("chat_ids"); val except = b.list("except_mids")
                msgs.values.filter { it.chat.id in chatIds && it.sender == u.uid && it.mid !in except }.forEach { it.status = it.status or 1 }
                chatIds.mapNotNull { chats[it] }.forEach {
                    notice(SYSTEM, token, it, 81, mapOf("operator" to u.uid, "temId" to REVOKE, "chat_id" to listOf(it.id), "except_mids" to except), now)
                }
                done
            }
            "/delMessage" -> done.also { b.list("ids").let { ids -> u.inbox.filter { it.msg.mid in ids }.forEach { it.status = it.status or 1 } } }
            "/delMessageByChatIds", "/clearMessageByChatIds" ->
                done.also { entries(u, b.list("chat_ids"), b.list("except_mids")).forEach { it.status = it.status or 1 } }
            "/setMessageDisable" -> {
                val m = msgs[b.str("mid")] ?: return ok(fail(100404, "no message"))
                val bits = b.list("button_ids").mapNotNull { it.toIntOrNull() }.fold(0) { s, i -> s or (1 shl i) }
                m.status = m.status or (if (bits == 0) 0b111110 else bits)
                m.chat.members.forEach { push(it, null, "card_message_status", mapOf("mid" to m.mid, "status" to m.status)) }
                done
            }
            "/translate" -> mapOf("items" to mapOf("res" to translate(b.str("text").orEmpty(), "en"), "mid" to b.str("mid")), "status" to 0)
            "/translateV2" -> {
                val m = msgs[b.str("mid")] ?: return ok(mapOf("status" to 100404))
                val json = runCatching { JsonParser.parseString(m.content).asJsonObject }.getOrNull()
                val lang = b.str("lang").orEmpty()
                // 译文是与原消息同一格式的内容（SDK 按消息类型解析 content，取其中的 text）
                val content = json?.str("text")?.let { json.addProperty("text", translate(it, lang)); json.toString() } ?: translate(m.content, lang)
                mapOf("items" to mapOf("content" to content, "mid" to m.mid, "lang" to lang, "type" to m.type), "status" to 0)
            }
            "/getChatList" -> mapOf("items" to b.list("ids").mapNotNull { chats[it] }.map {
                mapOf("id" to it.id, "achat_id" to it.achatId, "init_count" to it.count, "type" to it.type, "only_two" to it.onlyTwo,
                    "is_in" to if (u.uid in it.members) 1 else 0)
            }, "err_code" to 0)
            "/getChatSettings", "/getGroupConvSettings" -> {
                val ids = b.list("chat_id").ifEmpty { chats.values.filter { u.uid in it.members }.map { it.id } }
                mapOf("items" to ids.filter { it in chats }.map { setting(u.uid, it) }.map {
                    mapOf("chat_id" to it.chatId, "is_top" to it.isTop, "top_time" to it.topTime, "top_sequence" to it.topSequence,
                        "is_mute_notify" to it.isMute, "mute_time" to it.muteTime, "hide_sequence" to it.hideSequence, "background" to "",
                        "is_show_name" to 1, "uid" to it.uid, "create_time" to it.time, "update_time" to it.updateTime)
                }, "err_code" to 0)
            }
            "/chatChangeLogs" -> mapOf("items" to (b.get("chat")?.takeIf { it.isJsonArray }?.asJsonArray ?: emptyList<JsonElement>()).mapNotNull {
                val c = chats[it.asJsonObject.str("chat_id")] ?: return@mapNotNull null
                val from = it.asJsonObject.num("max_sequence")
                mapOf("type" to if (from <= 0L) 2 else 1, "chat_id" to c.id, "max_sequence" to c.logs.size,
                    "logs" to c.logs.filter { l -> l.first > from }.map { l -> mapOf("uid" to l.second, "status" to l.third) })
            }, "err_code" to 0)
            "/getChatsMemberIds" -> mapOf("items" to b.list("ids").mapNotNull { chats[it] }.map { mapOf("id" to it.id, "uids" to it.members.toList()) }, "code" to 0)
            "/getMyChatIdList" -> mapOf("items" to chats.values.filter { u.uid in it.members }.map { it.id }, "err_code" to 0)
            "/getUserListInfo" -> mapOf("items" to b.list("ids").mapNotNull { byUid(it) }.map { mapOf("id" to it.uid, "auid" to it.auid) }, "status" to 0)
            "/getUserConnectInfo" -> mapOf("items" to b.list("auids").map { a ->
                val x = users[a]
                val on = x != null && x.foreground != 0 && conns.any { tokens[it.token]?.first === x }
                mapOf("auid" to a, "is_online" to if (on) 1 else 0)
            }, "err_code" to 0)
            "/getGroupListName" -> mapOf("items" to b.list("ids").mapNotNull { chats[it] }.map {
                mapOf("id" to it.id, "name" to it.name, "uid" to it.owner, "is_in" to if (u.uid in it.members) 1 else 0)
            })
            "/getGroupMemberIds" -> mapOf("items" to chats[b.str("id")]?.members?.toList().orEmpty())
            "/getGroupMemberInfoByIds" -> mapOf("items" to b.list("ids").mapNotNull { chats[it] }.flatMap { c -> c.members.map { member(c, it) } })
            "/getGroupMemberInfoList" -> mapOf("items" to chats[b.str("id")]?.let { c ->
                c.members.filter { b.list("uids").isEmpty() || it in b.list("uids") }.map { member(c, it) }
            }.orEmpty())
            "/getNoticeSettingsV2" -> mapOf("items" to templates.filter { (it["sequence"] as Long) > b.num("sequence") }, "err_code" to 0)
            "/updateChatIsTopV2" -> {
                val s = setting(u.uid, b.str("chat_id").orEmpty())
                s.isTop = b.num("is_top").toInt(); s.topTime = b.num("local_time"); s.topSequence = ++u.topSequence; s.updateTime = now
                push(u.uid, token, "sync_setting_top", mapOf("id" to s.chatId,
                    "content" to gson.toJson(mapOf("chat_id" to s.chatId, "top_sequence" to s.topSequence))))
                mapOf("err_code" to 0, "top_sequence" to s.topSequence)
            }
            "/updateChatIsMuteNotify" -> {
                val s = setting(u.uid, b.str("chat_id").orEmpty())
                s.isMute = b.num("is_mute_notify").toInt(); s.muteTime = now; s.updateTime = now
                push(u.uid, token, "sync_setting_mute", mapOf("id" to s.chatId, "content" to gson.toJson(mapOf("chat_ids" to listOf(s.chatId)))))
                done
            }
            "/hideChat", "/deleteChat" -> {
                val s = setting(u.uid, b.str("chat_id").orEmpty())
                s.hideSequence = b.num("hide_sequence"); s.updateTime = now
                if (path == "/deleteChat") entries(u, listOf(s.chatId), b.list("except_mids")).forEach { it.status = it.status or 1 }
                push(u.uid, token, "sync_setting_hide", mapOf("id" to s.chatId,
                    "content" to gson.toJson(mapOf("chat_id" to s.chatId, "sequence" to s.hideSequence))))
                done
            }
            "/chatActive" -> done.also { setting(u.uid, b.str("chat_id").orEmpty()).activeTime = b.num("timestamp") }
            "/imInputFlag" -> {
                val t = typing.getOrPut(b.str("chat_id").orEmpty()) { mutableMapOf() }
                when (b.get("flag")?.takeIf { !it.isJsonNull }?.asBoolean) { true -> t[u.auid] = now; false -> t.remove(u.auid); null -> Unit }
                t.values.removeIf { now - it > typingLife }
                mapOf("achat_id" to chats[b.str("chat_id")]?.achatId, "auids" to t.keys.filter { it != u.auid })
            }
            "/bucketInfo" -> mapOf("bucket_id" to b.str("bucket_id"), "bucket_name" to bucket, "base_host" to baseUrl, "region" to region,
                "crop_host" to "$baseUrl/crop?key=", "provider" to provider, "accelerate_host" to "", "expire" to now + stsLife, "err_code" to 0,
                "sts" to mapOf("access_key_id" to "AK" + u.uid.take(8), "access_key_secret" to "secret", "session_token" to token, "expire" to now + stsLife))
            "/getAwsObjectExists" -> mapOf("status" to 0, "res" to (b.str("key") in objects))
            else -> return null
        })
    }

    private fun send(u: User, token: String?, b: JsonObject, now: Long): Map<String, Any?> {
        val c = chats[b.str("chat_id")] ?: return fail(100404, "chat not found")
        if (u.uid !in c.members) return fail(100403, "not in chat")
        val mid = b.str("mid") ?: return fail(100400, "no mid")
        // 重发同一条: 返回原序号
        msgs[mid]?.let { m -> return mapOf("err_code" to 0, "is_suc" to 1, "sequence" to u.inbox.firstOrNull { it.msg === m }?.sequence) }
        val m = Msg(mid, b.str("amid").orEmpty(), c, u.uid, b.str("content").orEmpty(), b.num("type").toInt(), b.str("extra"), b.num("send_time"), now)
        // 已读回执: 标记发送者收件箱里的这些消息已读
        if (m.type == 82) runCatching { JsonParser.parseString(m.content).asJsonObject.list("mids") }.getOrNull()?.let { ids ->
            u.inbox.filter { it.msg.mid in ids }.forEach { it.isRead = 1 }
        }
        return mapOf("err_code" to 0, "is_suc" to 1, "err_msg" to "", "reason" to "", "sequence" to deliver(m, token))
    }

    /** 投递到每个成员的收件箱, 推 new_msg; 返回发送者的序号 */
    private fun deliver(m: Msg, token: String?, to: Collection<String> = m.chat.members): Long {
        msgs[m.mid] = m
        m.chat.count++
        var own = 0L
        to.mapNotNull { byUid(it) }.forEach { r ->
            val e = Entry(m, ++r.sequence).also { if (r.uid == m.sender) it.isRead = 1 }
            r.inbox.add(e)
            if (r.uid == m.sender) own = e.sequence
            push(r.uid, token, "new_msg", mapOf("chat_id" to m.chat.id, "create_time" to m.time, "id" to m.mid, "content" to m.content,
                "sender_id" to m.sender, "sequence" to e.sequence, "type" to m.type))
        }
        return own
    }

    private fun notice(sender: String, token: String?, c: Chat, type: Int, content: Any, now: Long, action: String? = null, to: Collection<String> = c.members) {
        val mid = UUID.randomUUID().toString().replace("-", "")
        deliver(Msg(mid, mid, c, sender, gson.toJson(content), type, null, now, now, action), token, to)
    }

    private fun msgJson(m: Msg, u: User) = mapOf(
        "id" to m.mid, "mid" to m.mid, "amid" to m.amid, "chat_id" to m.chat.id, "achat_id" to m.chat.achatId, "sender_id" to m.sender,
        "content" to m.content, "type" to m.type, "extra" to m.extra, "send_time" to m.sendTime, "create_time" to m.time, "status" to m.status,
        "action" to m.action, "sequence" to u.inbox.firstOrNull { it.msg === m }?.sequence
    )

    private fun member(c: Chat, uid: String) = mapOf("id" to c.id + uid, "gid" to c.id, "my_alias" to "", "role" to if (uid == c.owner) 1 else 0,
        "uid" to uid, "create_time" to c.time, "admin_time" to 0)

    /** 译文规则: "[lang] " + 原文 */
    private fun translate(text: String, lang: String) = "[$lang] $text"

    /** 对象存储: 本服务自己的地址; provider "aws" 或 "aliyun" */
    open val baseUrl = ""
    var provider = "aliyun"
    var region = "local"
    val bucket = "im-bucket-" + UUID.randomUUID().toString().take(8)
    val objects = mutableMapOf<String, ByteArray>() // by key
    /** 凭证有效期 (毫秒, expire 为毫秒时间戳: SDK 提前 5 分钟刷新) */
    var stsLife = 3600_000L
    /** 对象下载限速: 每 100 毫秒的字节数 (0 = 不限) */
    var throttle = 0L

    companion object {
        const val PAGE = 100
        // 系统通知的发送者（SDK 只把它发的 81 等消息画成居中的通知）与撤回通知的模板 id
        const val SYSTEM = "33b1hvbe9lxf"
        const val REVOKE = "revoke_message"
        val PATHS = setOf("/loginOut", "/conn", "/updateDevice", "/userMaxSequence", "/getMessageIds", "/getMessageIdsV2", "/getMessageInfo",
            "/getMessageStatus", "/sendMessage", "/createChat", "/revokeMessage", "/revokeMessageByChatIds", "/delMessage", "/delMessageByChatIds",
            "/clearMessageByChatIds", "/setMessageDisable", "/translate", "/translateV2", "/getChatList", "/getChatSettings", "/getGroupConvSettings",
            "/chatChangeLogs", "/getChatsMemberIds", "/getMyChatIdList", "/getUserListInfo", "/getUserConnectInfo", "/getGroupListName",
            "/getGroupMemberIds", "/getGroupMemberInfoByIds", "/getGroupMemberInfoList", "/getNoticeSettingsV2", "/updateChatIsTopV2",
            "/updateChatIsMuteNotify", "/hideChat", "/deleteChat", "/chatActive", "/imInputFlag", "/bucketInfo", "/getAwsObjectExists")
    }
}
