/*
 * Converts stored conversation and message records into view objects for list and chat screens. A
 * conversation's last message goes through transformToIMMessage, and its draft through one of the
 * two message variants. A message transform works in a fixed order. It renders the digest text,
 * keeps only the typed content that matches the message type, and rebuilds any media attachment
 * with local cache paths. It then sets translation and quote data and builds the view object. Only
 * after that does it parse template text into clickable spans, because those spans point back at
 * the finished view object. The plain functions at the end expose the extension functions to
 * callers.
 */
package com.im.sdk.view.vo

import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.im.common.oss.FileName
import com.im.common.oss.bucket.image.AvatarThumb
import com.im.common.oss.bucket.utils.ImThumbUtils
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.utils.ExpressionUtils
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.R
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.logic.content.IMAppletMessageContent
import com.im.sdk.logic.content.IMAtMessageContent
import com.im.sdk.logic.content.IMAttachment
import com.im.sdk.logic.content.IMAttachmentMediaMessageContent
import com.im.sdk.logic.content.IMAttachmentType
import com.im.sdk.logic.content.IMCallMessage
import com.im.sdk.logic.content.IMCallMessageContent
import com.im.sdk.logic.content.IMCardMessageContent
import com.im.sdk.logic.content.IMCardV2MessageContent
import com.im.sdk.logic.content.IMCustomMessageContent
import com.im.sdk.logic.content.IMImageMediaMessageContent
import com.im.sdk.logic.content.IMLocationMessageContent
import com.im.sdk.logic.content.IMMediaMessageContent
import com.im.sdk.logic.content.IMMeetingMessageContent
import com.im.sdk.logic.content.IMMomentMessageContent
import com.im.sdk.logic.content.IMNotificationMessageContent
import com.im.sdk.logic.content.IMPayMessageContent
import com.im.sdk.logic.content.IMRedPacketCenterMessageContent
import com.im.sdk.logic.content.IMRedPacketMessageContent
import com.im.sdk.logic.content.IMRevokeMessageContent
import com.im.sdk.logic.content.IMTextMessageContent
import com.im.sdk.logic.content.IMUidTextMessageContent
import com.im.sdk.logic.content.IMUidTextMessageContentA
import com.im.sdk.logic.content.IMVideoMediaMessageContent
import com.im.sdk.logic.content.IMVirtualCurrencyTransferMessageContent
import com.im.sdk.logic.content.IMVoiceMediaMessageContent
import com.im.sdk.logic.info.IMConversationInfo
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.view.ext.getDimension
import com.im.sdk.view.theme.IMThemeUtils
import java.io.StringReader
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import org.xml.sax.InputSource

/**
 * Builds one IMConversationVo per conversation, in input order, and waits for each suspend call in
 * turn, so an empty input gives an empty list. The last message goes through the full transform.
 * The draft goes through transformToIMMessageNoUser, so a draft's body is the plain digest and its
 * deleteStatus is 1.
 */
suspend fun List<IMConversationInfo>.transform(imContext: IMSDKContext): List<IMConversationVo> {
    val list = mutableListOf<IMConversationVo>()
    for (item in this) {
        // Null when the conversation has no last message; messageStatus below is then null as
        // well.
        val lastMessage = item.lastIMMessage?.transformToIMMessage(imContext)
        // A null draft stays null and is passed on as such.
        val draftMessage = item.draftImMessage?.transformToIMMessageNoUser(imContext)
        // Mapping rules: a null name becomes an empty string and a null lastMid does too. isMute
        // is true only for the stored value 1. avatarUrl is looked up from the avatar's text and
        // fileType.
        list.add(
            IMConversationVo(
                uid = item.uid,
                name = item.name ?: "",
                type = item.type,
                dateUpdated = item.timestamp,
                topTimeStamp = item.topTimestamp,
                avatar = item.avatarInfo,
                avatarUrl = AvatarThumb.getAvatarLocalPath(item.avatarInfo?.text,item.avatarInfo?.fileType),
                content = item.content,
                messageStatus = lastMessage?.status,
                chatId = item.chatId,
                isMute = item.isMute == 1,
                isMuteShow = item.isMuteShow,
                marker = item.marker,
                subName = item.subName,
                lastMid = item.lastMid ?: "",
                aChatId = item.aChatId,
                lastImMessage = lastMessage,
                draftIMMessage = draftMessage,
                introduce = item.introduce,
                existInGroup = item.isExistInGroup,
                originId = item.id,
                initCount = item.initCount,
                targetUid = item.targetUid,
                onlyTwo = item.onlyTwo,
                unReadCount = item.unReadCount,
            )
        )
    }
    // Returns a new copy of the collected list rather than the working list itself.
    return list.toMutableList()
}

/**
 * Converts a single conversation. Unlike the list version, it sends the draft through the full
 * transformToIMMessage. It does not pass type, content, marker or subName, so those take the
 * IMConversationVo constructor defaults.
 */
suspend fun IMConversationInfo.transform(imContext: IMSDKContext): IMConversationVo {
    val item = this
    val lastMessage = item.lastIMMessage?.transformToIMMessage(imContext)
    // The draft gets the same emoji and span rendering as the last message here.
    val draftMessage = item.draftImMessage?.transformToIMMessage(imContext)
    return IMConversationVo(
        uid = item.uid,
        name = item.name ?: "",
        dateUpdated = item.timestamp,
        topTimeStamp = item.topTimestamp,

        avatar = item.avatarInfo,
        avatarUrl = AvatarThumb.getAvatarLocalPath(item.avatarInfo?.text,item.avatarInfo?.fileType),
        messageStatus = lastMessage?.status,
        isMute = item.isMute == 1,
        isMuteShow = item.isMuteShow,
        chatId = item.chatId,
        lastMid = item.lastMid ?: "",
        lastImMessage = lastMessage,
        draftIMMessage = draftMessage,
        introduce = item.introduce,
        existInGroup = item.isExistInGroup,
        originId = item.id,
        initCount = item.initCount,
        targetUid = item.targetUid,
        onlyTwo = item.onlyTwo,
        aChatId = item.aChatId,
        unReadCount = item.unReadCount,
    )
}


/**
 * Converts one message into an IMMessageVo for the chat view. The body is the digest, with emoji
 * turned into image spans. Each typed content field is set only when the numeric type and the
 * content class both match, and media content is rebuilt into an IMAttachment with file-cache
 * paths. Template messages (type 20) are parsed after the view object exists, because their click
 * handlers read vo.clicks when tapped.
 */
suspend fun IMMessage.transformToIMMessage(imContext: IMSDKContext): IMMessageVo {
    // The message counts as outgoing when its sender equals the user id stored for this SDK
    // context.
    val isOutBox = sender == getShareUserId(imContext)
    val _type = type
    val _content = content
    // as? yields null when the class does not match, so a type-1 message whose content is some
    // other class gets no textContent instead of throwing.
    val textContent = if (type == 1)_content as? IMTextMessageContent else null
    // Kept as the raw digest string before any emoji conversion and passed on as
    // originalMessageBody.
    val originalTextContent = this.digest(imContext)
    this.digest(imContext)
    val digestContent = this.digest(imContext)
    // Emoji conversion runs only when the digest contains "[", at 20dp by 20dp. For example, "ok
    // [smile]" goes through createEmoji, while "ok" stays a plain String.
    val content = if (digestContent.contains("[")) {
        ExpressionUtils.getInstance().createEmoji(SpannableStringBuilder(digestContent),getDimension(R.dimen.dp_20).toInt(),getDimension(R.dimen.dp_20).toInt(),"20dp")
    } else {
        digestContent
    }

    // Wraps the digest (spanned or plain) into one CharSequence. It is used as messageBody and
    // also, through toString, as the source text for type-20 template parsing.
    val textSpan  = SpanUtils().append(content).create()

    // The same pattern repeats for every typed field below: the type number selects the candidate
    // class, and a mismatched class gives null.
    val transferContent = if (type == 7)_content as? IMVirtualCurrencyTransferMessageContent else null
    val redPacketContent: IMRedPacketMessageContent? =
        if (_type == 6) _content as? IMRedPacketMessageContent else null
    val imPayContent = if (type == 11)_content as? IMPayMessageContent else null
    val centerContent =
        if (_type == 12) _content as? IMRedPacketCenterMessageContent else null
    // Built only for type 8 with call content. A missing call type falls back to CANCEL and a
    // missing callType to VOICE, while duration and operatorId stay null if absent.
    val callRecords =
        if (_type == 8 && _content is IMCallMessageContent) {
            val callMessage = (_content as? IMCallMessageContent)?.callMessage
            IMCallMessage(
                type = callMessage?.type ?: IMCallMessage.Type.CANCEL.value,
                duration = callMessage?.duration,
                callType = callMessage?.callType ?: IMCallMessage.CallType.VOICE.value,
                operatorId = callMessage?.operatorId
            )
        } else null
    // Non-media content gives null here.
    val mediaContent = _content as? IMMediaMessageContent
    // Serialising to JSON and parsing back copies every same-named field of the media content into
    // a fresh IMAttachment. When mediaContent is null, the JSON is null and so is the attachment,
    // and the whole block below is skipped.
    val attachment: IMAttachment? = GsonUtils.fromJson(GsonUtils.toJson(mediaContent), IMAttachment::class.java)

    // Only types 2 to 5 add fields. Any other media type keeps just the fields copied by the JSON
    // round trip, plus fileFormat.
    attachment?.apply {
        when (_type) {
            2 -> {
                // A hard cast: type 2 must carry image content, or this throws ClassCastException
                // out of the transform.
                _content as IMImageMediaMessageContent
                this.type = IMAttachmentType.IMAGE.ordinal
                this.bucketId = _content.bucketId
                this.width = _content.width?.toFloat()
                this.height = _content.height?.toFloat()
                // isOrigin of 1 means original; any other value, including null, gives false.
                this.isOriginal = _content.isOrigin == 1
                this.size = _content.size
                this.objectId = _content.objectId
                this.transferType = _content.transferType
                this.filePath = _content.filePath

                // A null objectId is replaced by an empty string, so every image path below still
                // has a name part.
                val fileName = FileName.createFileName(_content.objectId ?: "")
                // Shape of the path: cache directory + imFileName + "." + fileType. For fileType
                // "png" this gives <cacheDir><imFileName>.png.
                val originalFilePath =
                    FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + fileName.imFileName + "." + this.fileType

                // The comparison is case-insensitive, so "GIF" and "gif" both match. For a GIF,
                // all three paths point to the original file, so thumbnails show the same file as
                // the full view.
                if (this.fileType?.lowercase(Locale.getDefault()) == "gif") {
                    this.bigThumbFilePath = originalFilePath
                    this.originFilePath = originalFilePath
                    this.smallThumbFilePath = originalFilePath
                } else {
                    // The small thumbnail size is taken from the image's own size, with a missing
                    // width or height passed as 0.
                    val (smallThumbWith, smallThumbHeight) = ImThumbUtils.getImgThumb(
                        _content.width ?: 0,
                        _content.height ?: 0
                    )

                    // For an original image, a separate big thumbnail file name is built from
                    // getBigImgThumb's size.
                    if (this.isOriginal == true) {
                        val (bigThumbWith, bigThumbHeight) = ImThumbUtils.getBigImgThumb(
                            _content.width,
                            _content.height
                        )

                        this.bigThumbFilePath =
                            FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + fileName.createThumbFileName(
                                bigThumbWith,
                                bigThumbHeight
                            ) + "." + this.fileType
                        this.originFilePath = originalFilePath
                    } else {
                        // For a non-original image, the big thumbnail path is the original file
                        // path itself.
                        this.originFilePath = originalFilePath
                        this.bigThumbFilePath = this.originFilePath
                    }
                    // Every non-GIF image gets a small-thumbnail path, whether or not it is
                    // original.
                    this.smallThumbFilePath =
                        FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + fileName.createThumbFileName(
                            smallThumbWith,
                            smallThumbHeight
                        ) + "." + this.fileType
                }
            }

            3 -> {
                // The same hard-cast rule as for images: type 3 must carry voice content.
                _content as IMVoiceMediaMessageContent
                this.type = IMAttachmentType.AUDIO.ordinal
                val fileName = FileName.createFileName(_content.objectId ?: "")
                // Voice files use the same path shape: cache directory + imFileName + "." +
                // fileType.
                this.filePath =
                    FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + fileName.imFileName + "." + this.fileType
                this.objectId = _content.objectId
                this.bucketId = _content.bucketId
                this.transferType = _content.transferType
            }

            4 -> {
                this.type = IMAttachmentType.VIDEO.ordinal
                // A hard cast again; the attachment type is set first, but a failed cast still
                // aborts the whole transform.
                _content as IMVideoMediaMessageContent

                // The cover's extension comes from the poster's own fileType, not from the
                // video's.
                this.videoCoverFormat = _content.poster?.fileType
                val poster = _content.poster
                // The cover thumbnail size comes from the poster dimensions. A missing poster
                // gives 0 by 0 and an objectId of "" below.
                val (withCover, heightCover) = ImThumbUtils.getImgThumb(
                    poster?.width?.toInt() ?: 0,
                    poster?.height?.toInt() ?: 0
                )
                val coverFileName = FileName.createFileName(poster?.objectId ?: "")
                this.videoCover =
                    FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + coverFileName.createThumbFileName(
                        withCover,
                        heightCover
                    ) + "." + this.videoCoverFormat

                val fileName = FileName.createFileName(_content.objectId ?: "")
                this.filePath =
                    FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + fileName.imFileName + "." + this.fileType
                // For video, size holds the duration, not a byte count.
                this.size = _content.duration
                this.postObjectId = poster?.objectId
                this.objectId = _content.objectId
                this.bucketId = _content.bucketId


                // Video width and height are taken from the poster, not from the video content.
                this.width = poster?.width
                this.height = poster?.height
                this.transferType = _content.transferType

            }

            5 -> {
                // A hard cast: type 5 must carry file-attachment content.
                _content as IMAttachmentMediaMessageContent
                this.type = IMAttachmentType.FILE.ordinal
                val fileName = FileName.createFileName(_content.objectId ?: "")
                this.filePath =
                    FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + fileName.imFileName + "." + this.fileType

                this.name = _content.name
                this.size = _content.size
                // Readable size with one decimal place, for example 1536 bytes gives roughly
                // "1.5KB". A null size is treated as 0.
                this.fileSize = ConvertUtils.byte2FitMemorySize(this.size ?: 0, 1)
                this.objectId = _content.objectId
                this.bucketId = _content.bucketId
                this.transferType = _content.transferType
            }
        }
        // Runs for every non-null attachment, whatever its type, so fileFormat always mirrors
        // fileType.
        this.fileFormat = this.fileType
    }

    val miniAppContent =
        if (_type == 9) _content as? IMAppletMessageContent else null
    val meetingContent =
        if (_type == 14) _content as? IMMeetingMessageContent else null
    // Set only for type 15 with at-content. Its translation is handled separately below.
    val atContent = if (type == 15)_content as? IMAtMessageContent else null
    val uidContent =
        if (_type == 18) {
            _content as? IMUidTextMessageContent
        } else null
    // Revoke content is picked only for type 81.
    val revokeContent = if (type == 81)_content as? IMRevokeMessageContent else null
    val momentContent =
        if (_type == 10) _content as? IMMomentMessageContent else null
    val locationContent =
        if (_type == 13) _content as? IMLocationMessageContent else null

    val cardContent = if (type == 19)_content as? IMCardMessageContent else null
    // cardV2 content exists only in this full transform. The NoUser variant never passes it.
    val cardV2Content = if (type == 23)_content as? IMCardV2MessageContent else null
    // Builds a coloured span per card text segment. When the card has no text list, the result is
    // an empty span.
    val cardTextSpan = cardContent?.let { card ->
        SpanUtils().apply {
            card.text?.forEach {
                // When a segment has a colour, the append with that colour happens inside this
                // condition. setForegroundColor returns the builder, so the branch below is not
                // entered and the segment is added once. When color is null, the short-circuit
                // skips that append.
                if (it.color == null || append(it.value ?: "").setForegroundColor(
                        ColorUtils.string2Int(
                            it.color!!
                        )
                    ) == null
                ) {
                    // Segments with no colour are drawn in the theme's card text colour, read when
                    // the message is transformed.
                    append(it.value ?: "")
                        .setForegroundColor(IMThemeUtils.instance.getColorModel().chatDetailHorizontalCardTextColor)
                }
            }
        }.create()
    }
    val notificationContent =
        if (_type == 21) _content as? IMNotificationMessageContent else null
    val customContent =
        if (_type == 22) _content as? IMCustomMessageContent else null

    // The two content kinds differ here. Text content needs a non-empty translation, while
    // at-content needs only a non-null one. So an empty translation "" with isTranslationHide 0
    // gives false for text but true for at-content.
    val isTranslate = when (_content) {
        is IMTextMessageContent -> !TextUtils.isEmpty(_content.translation) && _content.isTranslationHide == 0
        is IMAtMessageContent -> _content.translation != null && _content.isTranslationHide == 0
        else -> false
    }
    // Text and at translations go to separate fields, so at most one of them is non-null for a
    // given message.
    val translateContent = when (_content) {
        is IMTextMessageContent -> _content.translation
        else -> null
    }
    val translateAtContent = when (_content) {
        is IMAtMessageContent -> _content.translation
        else -> null
    }
    // Any content that is neither text nor at-content gets status 0.
    val translateStatus = when (_content) {
        is IMTextMessageContent -> _content.translateStatus
        is IMAtMessageContent -> _content.translateStatus
        else -> 0
    }

    // A quote object is created whenever extra exists, and only its mids are copied.
    var quoteMessageData: IMQuoteMessageVo? = null
    if (extra != null) {
        quoteMessageData = IMQuoteMessageVo()
        quoteMessageData.mids = extra?.mids
    }


    // Always 0 in this transform.
    val disappearTime = 0


    // Built before the template parse below, because the click lambdas there capture vo.
    val vo =  IMMessageVo(
        messageId = messageId,
        messageBody = textSpan,
        createTime = serverTime,
        sendTime = sendTime,
        displayTime = displayTime,
        isOutMessage = isOutBox,
        imAttachment = attachment,
        textMessageContent = textContent,
        virtualCurrencyTransferMessageContent = transferContent,
        imRedPacketMessageContent = redPacketContent,
        imRedPacketCenterMessageContent = centerContent,
        imPayMessageContent = imPayContent,
        imMeetingMessageContent = meetingContent,
        imAtMessageContent = atContent,
        imUidTextMessageContent = uidContent,
        imLocationMessageContent = locationContent,
        callRecords = callRecords,
        messageType = type,
        status = status?.value() ?: IMMessageStatus.Sending.value(),
        uid = sender,
        isTranslate = isTranslate,
        translateContent = translateContent,
        translateAtContent = translateAtContent,
        translateStatus = translateStatus,
        quoteMessageVo = quoteMessageData,
        miniAppMessage = miniAppContent,
        momentMessage = momentContent,
        cardMessage = cardContent,
        imRevokeMessageContent = revokeContent,
        cardMessageSpannable = cardTextSpan,
        notificationMessageContent = notificationContent,
        cardV2MessageContent = cardV2Content,
        customMessageContent = customContent,
        disappearTime = disappearTime,
        mid = mid,
        amid = amid,
        chatId = chatId,
        aChatId = aChatId,
        action = action ?: null,
        isLocalSend = isLocalSend,
        deleteStatus = deleteStatus ?: 0,
        onlyTwo = onlyTwo,
        originalMessageBody = originalTextContent
    )

    // Type 20 messages get an extra uidTextMessageA span, built from the rendered body text.
    val uidTemplateContent =
        if (_type == 20) _content as? IMUidTextMessageContentA else null
    uidTemplateContent?.let { uidText ->
        // The template text holds <a color id> tags that become clickable, colored spans
        try {
            // The body is converted to a String here, so any emoji spans are lost. It is wrapped
            // in one root element so that mixed text and <a> tags parse as a single XML document.
            val xmlContent =
                "<resources>" + textSpan + "</resources>"
            val xrp = DocumentBuilderFactory.newInstance()
            val parser = xrp.newDocumentBuilder()
            // Any external entity the text refers to resolves to empty input instead of being
            // loaded.
            parser.setEntityResolver { _, _ -> InputSource(StringReader("")) }
            val document =
                parser.parse(InputSource(StringReader(xmlContent)))
            // Only the root's direct children are walked. Text nested inside a non-a element is
            // flattened through textContent.
            val childNodes = document.childNodes.item(0).childNodes
            val spans = SpanUtils()
            val clickList = arrayListOf<String>()

            (0 until childNodes.length).forEach { index ->
                var item = childNodes.item(index)
                // Plain text and any element other than <a> are appended without styling.
                if (item.nodeName != "a") {
                    spans.append(item.textContent)
                } else {
                    // A missing color or id attribute makes getNamedItem return null, and reading
                    // nodeValue then throws. That lands in the catch and shows the unknown-message
                    // text.
                    val color =
                        item.attributes.getNamedItem("color").nodeValue
                    val bid =
                        item.attributes.getNamedItem("id").nodeValue
                    // Ids are recorded in document order, so the position of a tag in clickList
                    // lines up with vo.clicks.
                    clickList.add(bid)
                    spans.append(item.textContent)
                        .setForegroundColor(ColorUtils.string2Int(color))
                        .setClickSpan(ColorUtils.string2Int(color), false) {
                            // indexOf returns the first match. With ids "x","y","x", both x tags
                            // use vo.clicks[0] and y uses vo.clicks[1]. An index with no listener,
                            // or -1, gives null, and nothing happens.
                            val clickId = clickList.indexOf(bid)
                            // vo.clicks is read when the span is tapped, not now, so listeners
                            // added to vo after this function returns are still reached.
                            vo.clicks.getOrNull(clickId)?.apply {
                                this.onClick(vo.amid, uidText.temId ?: "", bid)
                            }
                        }
                }
            }
            // Only reached when every node parsed. A partial span is never stored.
            vo.uidTextMessageA = spans.create()
        } catch (e: Exception) {
            // Any parse or attribute failure replaces the whole template with the localized
            // unknown-message string.
            vo.uidTextMessageA = SpannableStringBuilder(
                StringUtils.getString(R.string.unknown_message)
            )
        }
    }
    // For types other than 20, uidTextMessageA is not set here.
    return vo
}

/**
 * Follows the same steps as transformToIMMessage, with these differences. The body is the plain
 * digest with no emoji or SpanUtils processing. originalMessageBody and cardV2 content are not
 * passed. deleteStatus is always 1, whatever the message holds.
 */
suspend fun IMMessage.transformToIMMessageNoUser(imContext: IMSDKContext): IMMessageVo {
    val isOutBox = sender == getShareUserId(imContext)
    val _type = type
    val _content = content
    val textContent = if (type == 1)_content as? IMTextMessageContent else null
    // The digest is used as is. This String is both the messageBody and, for type 20, the template
    // source.
    val content = this.digest(imContext)

    // Typed content selection matches the full transform: both the type number and the content
    // class must match, or the field is null.
    val transferContent = if (type == 7)_content as? IMVirtualCurrencyTransferMessageContent else null
    val redPacketContent: IMRedPacketMessageContent? =
        if (_type == 6) _content as? IMRedPacketMessageContent else null
    val imPayContent = if (type == 11)_content as? IMPayMessageContent else null
    val centerContent =
        if (_type == 12) _content as? IMRedPacketCenterMessageContent else null
    val callRecords =
        if (_type == 8 && _content is IMCallMessageContent) {
            val callMessage = (_content as? IMCallMessageContent)?.callMessage
            IMCallMessage(
                type = callMessage?.type ?: IMCallMessage.Type.CANCEL.value,
                duration = callMessage?.duration,
                callType = callMessage?.callType ?: IMCallMessage.CallType.VOICE.value,
                operatorId = callMessage?.operatorId
            )
        } else null
    val mediaContent = _content as? IMMediaMessageContent
    // The same JSON round trip: a message without media content gets a null attachment.
    val attachment: IMAttachment? = GsonUtils.fromJson(GsonUtils.toJson(mediaContent), IMAttachment::class.java)

    attachment?.apply {
        when (_type) {
            2 -> {
                // A type-2 message must carry image content, or this cast throws and the whole
                // call fails.
                _content as IMImageMediaMessageContent
                this.type = IMAttachmentType.IMAGE.ordinal
                this.bucketId = _content.bucketId
                this.width = _content.width?.toFloat()
                this.height = _content.height?.toFloat()
                this.isOriginal = _content.isOrigin == 1
                this.size = _content.size
                this.objectId = _content.objectId
                this.transferType = _content.transferType
                this.filePath = _content.filePath

                val fileName = FileName.createFileName(_content.objectId ?: "")
                val originalFilePath =
                    FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + fileName.imFileName + "." + this.fileType

                // A GIF again points all three image paths at the original file.
                if (this.fileType?.lowercase(Locale.getDefault()) == "gif") {
                    this.bigThumbFilePath = originalFilePath
                    this.originFilePath = originalFilePath
                    this.smallThumbFilePath = originalFilePath
                } else {
                    val (smallThumbWith, smallThumbHeight) = ImThumbUtils.getImgThumb(
                        _content.width ?: 0,
                        _content.height ?: 0
                    )

                    // Only original images get a separately sized big thumbnail; others reuse the
                    // original path.
                    if (this.isOriginal == true) {
                        val (bigThumbWith, bigThumbHeight) = ImThumbUtils.getBigImgThumb(
                            _content.width,
                            _content.height
                        )

                        this.bigThumbFilePath =
                            FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + fileName.createThumbFileName(
                                bigThumbWith,
                                bigThumbHeight
                            ) + "." + this.fileType
                        this.originFilePath = originalFilePath
                    } else {
                        this.originFilePath = originalFilePath
                        this.bigThumbFilePath = this.originFilePath
                    }
                    this.smallThumbFilePath =
                        FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + fileName.createThumbFileName(
                            smallThumbWith,
                            smallThumbHeight
                        ) + "." + this.fileType
                }
            }

            3 -> {
                // Voice path rules match the full transform: cache directory + imFileName + "." +
                // fileType.
                _content as IMVoiceMediaMessageContent
                this.type = IMAttachmentType.AUDIO.ordinal
                val fileName = FileName.createFileName(_content.objectId ?: "")
                this.filePath =
                    FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + fileName.imFileName + "." + this.fileType
                this.objectId = _content.objectId
                this.bucketId = _content.bucketId
                this.transferType = _content.transferType
            }

            4 -> {
                this.type = IMAttachmentType.VIDEO.ordinal
                _content as IMVideoMediaMessageContent

                // The cover extension comes from the poster, and size below holds the video
                // duration.
                this.videoCoverFormat = _content.poster?.fileType
                val poster = _content.poster
                val (withCover, heightCover) = ImThumbUtils.getImgThumb(
                    poster?.width?.toInt() ?: 0,
                    poster?.height?.toInt() ?: 0
                )
                val coverFileName = FileName.createFileName(poster?.objectId ?: "")
                this.videoCover =
                    FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + coverFileName.createThumbFileName(
                        withCover,
                        heightCover
                    ) + "." + this.videoCoverFormat

                val fileName = FileName.createFileName(_content.objectId ?: "")
                this.filePath =
                    FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + fileName.imFileName + "." + this.fileType
                this.size = _content.duration
                this.postObjectId = poster?.objectId
                this.objectId = _content.objectId
                this.bucketId = _content.bucketId


                this.width = poster?.width
                this.height = poster?.height
                this.transferType = _content.transferType

            }

            5 -> {
                // File attachments get the readable size string with one decimal place, as in the
                // full transform.
                _content as IMAttachmentMediaMessageContent
                this.type = IMAttachmentType.FILE.ordinal
                val fileName = FileName.createFileName(_content.objectId ?: "")
                this.filePath =
                    FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + fileName.imFileName + "." + this.fileType

                this.name = _content.name
                this.size = _content.size
                this.fileSize = ConvertUtils.byte2FitMemorySize(this.size ?: 0, 1)
                this.objectId = _content.objectId
                this.bucketId = _content.bucketId
                this.transferType = _content.transferType
            }
        }
        this.fileFormat = this.fileType
    }

    // From here on the content selection and card spans match the full transform, except that
    // there is no cardV2 field.
    val miniAppContent =
        if (_type == 9) _content as? IMAppletMessageContent else null
    val meetingContent =
        if (_type == 14) _content as? IMMeetingMessageContent else null
    val atContent = if (type == 15)_content as? IMAtMessageContent else null
    val uidContent =
        if (_type == 18) {
            _content as? IMUidTextMessageContent
        } else null
    val revokeContent = if (type == 81)_content as? IMRevokeMessageContent else null
    val momentContent =
        if (_type == 10) _content as? IMMomentMessageContent else null
    val locationContent =
        if (_type == 13) _content as? IMLocationMessageContent else null

    val cardContent = if (type == 19)_content as? IMCardMessageContent else null
    val cardTextSpan = cardContent?.let { card ->
        SpanUtils().apply {
            card.text?.forEach {
                // As above, a coloured segment is appended inside the condition, and only
                // colourless segments reach the theme-colour branch.
                if (it.color == null || append(it.value ?: "").setForegroundColor(
                        ColorUtils.string2Int(
                            it.color!!
                        )
                    ) == null
                ) {
                    append(it.value ?: "")
                        .setForegroundColor(IMThemeUtils.instance.getColorModel().chatDetailHorizontalCardTextColor)
                }
            }
        }.create()
    }
    val notificationContent =
        if (_type == 21) _content as? IMNotificationMessageContent else null
    val customContent =
        if (_type == 22) _content as? IMCustomMessageContent else null

    // The same translation rules: text needs a non-empty translation, at-content only a non-null
    // one.
    val isTranslate = when (_content) {
        is IMTextMessageContent -> !TextUtils.isEmpty(_content.translation) && _content.isTranslationHide == 0
        is IMAtMessageContent -> _content.translation != null && _content.isTranslationHide == 0
        else -> false
    }
    val translateContent = when (_content) {
        is IMTextMessageContent -> _content.translation
        else -> null
    }
    val translateAtContent = when (_content) {
        is IMAtMessageContent -> _content.translation
        else -> null
    }
    val translateStatus = when (_content) {
        is IMTextMessageContent -> _content.translateStatus
        is IMAtMessageContent -> _content.translateStatus
        else -> 0
    }

    // Only the quoted mids are carried over from extra.
    var quoteMessageData: IMQuoteMessageVo? = null
    if (extra != null) {
        quoteMessageData = IMQuoteMessageVo()
        quoteMessageData.mids = extra?.mids
    }


    val disappearTime = 0

    // Passes the plain digest String as messageBody, so no emoji spans appear.
    val vo =  IMMessageVo(
        messageId = messageId,
        messageBody = content,
        createTime = serverTime,
        sendTime = sendTime,
        displayTime = displayTime,
        isOutMessage = isOutBox,
        imAttachment = attachment,
        textMessageContent = textContent,
        virtualCurrencyTransferMessageContent = transferContent,
        imRedPacketMessageContent = redPacketContent,
        imRedPacketCenterMessageContent = centerContent,
        imPayMessageContent = imPayContent,
        imMeetingMessageContent = meetingContent,
        imAtMessageContent = atContent,
        imUidTextMessageContent = uidContent,
        imLocationMessageContent = locationContent,
        callRecords = callRecords,
        messageType = type,
        status = status?.value() ?: IMMessageStatus.Sending.value(),
        uid = sender,
        isTranslate = isTranslate,
        translateContent = translateContent,
        translateAtContent = translateAtContent,
        translateStatus = translateStatus,
        quoteMessageVo = quoteMessageData,
        miniAppMessage = miniAppContent,
        momentMessage = momentContent,
        cardMessage = cardContent,
        imRevokeMessageContent = revokeContent,
        cardMessageSpannable = cardTextSpan,
        notificationMessageContent = notificationContent,
        customMessageContent = customContent,
        disappearTime = disappearTime,
        mid = mid,
        amid = amid,
        chatId = chatId,
        aChatId = aChatId,
        action = action ?: null,
        isLocalSend = isLocalSend,
        deleteStatus = 1,
        onlyTwo = onlyTwo
    )

    // The template parse works on the plain digest string, wrapped in a root element as in the
    // full transform.
    val uidTemplateContent =
        if (_type == 20) _content as? IMUidTextMessageContentA else null
    uidTemplateContent?.let { uidText ->
        // The template text holds <a color id> tags that become clickable, colored spans
        try {
            val xmlContent =
                "<resources>" + content + "</resources>"
            val xrp = DocumentBuilderFactory.newInstance()
            val parser = xrp.newDocumentBuilder()
            // External entities resolve to empty input here as well.
            parser.setEntityResolver { _, _ -> InputSource(StringReader("")) }
            val document =
                parser.parse(InputSource(StringReader(xmlContent)))
            val childNodes = document.childNodes.item(0).childNodes
            val spans = SpanUtils()
            val clickList = arrayListOf<String>()

            (0 until childNodes.length).forEach { index ->
                var item = childNodes.item(index)
                if (item.nodeName != "a") {
                    spans.append(item.textContent)
                } else {
                    val color =
                        item.attributes.getNamedItem("color").nodeValue
                    val bid =
                        item.attributes.getNamedItem("id").nodeValue
                    clickList.add(bid)
                    spans.append(item.textContent)
                        .setForegroundColor(ColorUtils.string2Int(color))
                        .setClickSpan(ColorUtils.string2Int(color), false) {
                            // The first matching id decides which listener in vo.clicks runs. A
                            // missing listener does nothing.
                            val clickId = clickList.indexOf(bid)
                            vo.clicks.getOrNull(clickId)?.apply {
                                this.onClick(vo.amid, uidText.temId ?: "", bid)
                            }
                        }
                }
            }
            vo.uidTextMessageA = spans.create()
        } catch (e: Exception) {
            // Any failure falls back to the localized unknown-message text.
            vo.uidTextMessageA = SpannableStringBuilder(
                StringUtils.getString(R.string.unknown_message)
            )
        }
    }
    // The returned object may have uidTextMessageA set only for type 20.
    return vo
}

// 调用方也以普通函数形式调用上面的转换
@JvmName("transformOf")
suspend fun transform(list: List<IMConversationInfo>, imContext: IMSDKContext) = list.transform(imContext)

/**
 * Without a distinct JVM name, this would compile to the same JVM signature as the extension with
 * the same receiver and parameters, and the two would clash.
 */
@JvmName("transformToIMMessageOf")
suspend fun transformToIMMessage(message: IMMessage, imContext: IMSDKContext) = message.transformToIMMessage(imContext)

/**
 * A plain-function form of transformToIMMessageNoUser, renamed on the JVM for the same reason.
 */
@JvmName("transformToIMMessageNoUserOf")
suspend fun transformToIMMessageNoUser(message: IMMessage, imContext: IMSDKContext) = message.transformToIMMessageNoUser(imContext)
