package com.im.sdk.view.theme

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.im.sdk.view.ext.getDrawableThrow
import com.im.sdk.view.theme.theme.IMBaseThemeColor
import com.im.sdk.view.theme.theme.IMDefaultThemeColor
import com.im.sdk.view.theme.theme.IMFirstThemeColor
import com.im.sdk.view.theme.theme.IMSecondThemeColor

class IMThemeColorModel(
    var chatDetailReceiveTextBg: String,
    var chatDetailReceiveTextFrame: String,
    var chatDetailReceiveText: String,
    var chatDetailReceiveTime: String,
    var chatDetailMeTextBg: String,
    var chatDetailMeTextFrame: String,
    var chatDetailMeText: String,
    var chatDetailMeTime: String,
    var chatDetailTimeGroupBg: String,
    var chatDetailTimeGroupText: String,
    var chatDetailTransparentText: String,
    var chatDetailReplyReceiveBg: String,
    var chatDetailReplyReceiveTextName: String,
    var chatDetailReplyReceiveText: String,
    var chatDetailReplyReceiveTextVerticalLine: String,
    var chatDetailReplyMeBg: String,
    var chatDetailReplyMeTextName: String,
    var chatDetailReplyRMeText: String,
    var chatDetailReplyMeTextVerticalLine: String,
    var chatDetailLinkReceiveText: String,
    var chatDetailLinkSendText: String,
    var chatDetailVerticalCardBg: String,
    var chatDetailVerticalCardFrame: String,
    var chatDetailVerticalCardTitle: String,
    var chatDetailVerticalCardText: String,
    var chatDetailVerticalCardOption: String,
    var chatDetailVerticalCardLine: String,
    var chatDetailVerticalCardTime: String,
    var chatDetailHorizontalCardBg: String,
    var chatDetailHorizontalCardFrame: String,
    var chatDetailHorizontalCardText: String,
    var chatDetailHorizontalCardLine: String,
    var chatDetailHorizontalCardTime: String,
    var chatDetailHorizontalCardOptionClick: String,
    var chatDetailHorizontalCardOptionDisable: String,
    var chatDetailMediaInnerBorder: String,
    var chatDetailMediaOuterBorder: String,
    var chatDetailMediaTime: String,
    var chatDetailVedioTimeBg: String,
    var chatDetailVedioTimeText: String,
    var chatDetailNickname: String,
    var chatDetailPanelBg: String,
    var chatDetailNewMessageBg: String,
    var chatDetailNewMessageFrame: String,
    var chatDetailNewMessageText: String,
    var chatReceiveAtText: String,
    var chatMyAtText: String,
    var tConversationItemPressDrawable: Int,
    var tConversationItemPinPressDrawable: Int,
    var listAvatarBorderBg: String,
    var listNicknameText: String,
    var listContentText: String,
    var listTimeText: String,
    var listUnreadMessageNormalBg: String,
    var listUnreadMessageNormalText: String,
    var listUnreadMessageMuteBg: String,
    var listUnreadMessageMuteText: String,
    var tConversationItemDecoration: Int,
    var tConversationItemTopDecoration: Int,
    var listTypeGiftText: String,
    var listTypeDraftText: String,
    var listTypeFileText: String,
    var listTypeTransferText: String,
    var listGroupContentNicnameText: String,
    var listTopButtonBg: String,
    var listTopButtonText: String,
    var listDeleteButtonBg: String,
    var listDeleteButtonText: String,
    var listMuteButtonBg: String,
    var listMuteButtonText: String,
    var groupDataMediaText: String,
    var groupDataMediaVideoDurationBg: String,
    var groupDataMediaVideoDurationText: String,
    var groupDataVoiceTitleText:  String,
    var groupDataVoiceTitleTextBg: String,
    var groupDataVoiceTimeText: String,
    var groupDataVoiceAttributes: String,
    var groupDataFileTitleText: String,
    var groupDataFileTitleBg: String,
    var groupDataFileTimeText: String,
    var chatDetailNewMessageIcon: Int,
    var chatDetailLastBrowseIcon: Int,
    var chatSendIcon: Int,
    var chatReadIcon: Int,
    var chatMessagesSendingIcon: Int,
    var chatMessagesSendFailIcon: Int,
    var conversationSendIcon: Int,
    var conversationReadIcon: Int,
    var conversationMessagesSendingIcon: Int,
    var conversationMessagesSendFailIcon: Int,
    var icMessageIconPicture: Int,
    var icMessageIconPdf: Int,
    var icMessageIconPpt: Int,
    var icMessageIconTxt: Int,
    var icMessageIconDoc: Int,
    var icMessageIconXls: Int,
    var icMessageIconMusic: Int,
    var icMessageIconVideo: Int,
    var icMessageIconZip: Int,
    var icMessageIconUnknown: Int,
    var icMessageIconBg: Int, //文件背景
    var tMeChatVoicePlay:Int,
    var tMeChatVoiceDownload:Int,
    var tMeChatVoiceCade:Int,
    var tMeChatVoicePause:Int,
    var tReceiveChatVoicePlay:Int,
    var tReceiveChatVoiceDownload:Int,
    var tReceiveChatVoiceCade:Int,
    var tReceiveChatVoicePause:Int,
    var chatSendVoicetimeText:String,
    var chatReceiveVoicetimeText:String,
    var tMeVoiceProgressDrawable:Int,
    var tReceiveVoiceProgressDrawable:Int,
    var tChatSelectCheckSelectDrawable:Int,
    var tChatReplyLottieJsonAssetsPath:String,
    var tConversationAtIcon: Int,
    //位置消息
    var chatSearchLocationReceiveBg: String,
    var chatSearchLocationMyBg: String,

    var chatListDataBg: String,//图片/视频/文件/链接/音乐背景颜色
    var chatListBg: String,//图片/视频/文件/链接/音乐背景颜色
    var tColorPageBg: String,//主背景

    //收到语音消息
    var chatReceiveVoiceButtonBg: Int, //收到语音消息播放按钮背景
    var chatReceiveVoiceLoadingBg: String, //收到语音消息播放加载动画背景色
    var chatReceiveVoiceScheduleBg: String, //收到语音消息播放加载动画条背景色

    //发送语音消息
    var chatSendVoiceButtonBg: Int, //发送语音消息播放按钮背景
    var chatSendVoiceLoadingBg: String, //发送语音消息播放加载动画背景色
    var chatSendVoiceScheduleBg: String, //发送语音消息播放加载动画条颜色

    //回复位置消息
    var chatReplyLocationPictureBg: String,//配图
    var chatReplyLocationMapBg: String,
    var chatReplyLocationReceiveFileBg: String,
    var chatReplyLocationSendFileBg: String,
    var chatReplyLocationMomentBg: String,

    var sendIconWhite: Int,
    var readIconWhite: Int,
    var sendingIconWhite: Int,
    var sendFailIconWhite:Int,

    var icUnMute1: Int,
    var icUnMute2: Int,
    var icMute1: Int,
    var icUnPinSvg: Int,
    var icPinSvg: Int,
    var icDeleteSvg: Int,
    var icQuoteSvg: Int,
    var icCopySvg: Int,
    var icForwardSvg: Int,
    var icTranslateSvg: Int,
    var icTranslateHideSvg: Int,
    var icReportSvg: Int,
    var icMenuSelectSvg: Int,
    var icDeleteRedSvg: Int,

    var icMomentsDescViewIcon: Int,
    var icVideoPlayIcon: Int,
    var icVideoSmallIcon: Int,
    var filePlayIcon: Int,
    var fileDownIcon: Int,
    var fileDownTextViewBg: Int,


    ) {
    internal var imThemeColorType = IMThemeColorType.default0

    constructor() : this(IMDefaultThemeColor())

    constructor(
        theme: IMBaseThemeColor
    ) : this(
        theme.tColorReceiveMessageBubbleBg, //聊天详情里 对方气泡背景
        theme.tColorReceiveMessageBubbleBorder, //聊天详情里 对方气泡边框
        theme.tColorImportantText, //聊天详情里 对方消息字体色
        theme.tColorAuxiliaryText, //聊天详情里 对方消息时间
        theme.tColorSendMessageBubbleBg, //聊天详情里 我方气泡背景
        theme.tColorReceiveMessageBubbleBorder, //聊天详情里 我方气泡边框
        theme.tColorSendMessageText, //聊天详情里 我方消息字体色
        theme.tColorMyTime, //聊天详情里 我方消息时间

        theme.tColorAuxiliaryText,//聊天详情里 时间分组背景
        theme.tColorWhite,//聊天详情里 时间分组文字
        theme.tColorSecondaryText,//聊天详情里 透明文本框
        theme.tColorCommonBackground2,//聊天详情里 回复对方消息背景
        theme.tColorAuxiliaryText,//聊天详情里 回复对方消息昵称文字
        theme.tColorImportantText,//聊天详情里 回复对方消息文字
        theme.tColorTheme,//聊天详情里 回复对方消息 文本框竖线颜色
        theme.tColorReplyMessageBg,//聊天详情里 回复我方消息背景

        theme.tColorMyTime,//聊天详情里 回复我方消息昵称文字
        theme.tColorSendMessageText,//聊天详情里 回复我方消息文字

        theme.tColorReplyMessageVerticalLine,//聊天详情里 回复我方消息 文本框竖线颜色
        theme.tColorHyperlink,//聊天详情里 链接消息 文本链接


        theme.tColorWhite,
        theme.tColorReceiveMessageBubbleBg,

        theme.tColorReceiveMessageBubbleBorder,
        theme.tColorImportantText,
        theme.tColorSecondaryText,
        theme.tColorTheme,
        theme.tColorDividerBorder,

        theme.tColorAuxiliaryText,
        theme.tColorReceiveMessageBubbleBg,

        theme.tColorSendCardBorder,
        theme.tColorImportantText,
        theme.tColorDividerBorder,
        theme.tColorAuxiliaryText,
        theme.tColorTheme,
        theme.tColorDividerBorder,
        theme.tColorSecondaryBorder,

        theme.tColorReceiveMessageBubbleBorder,
        theme.tColorWhite,
        theme.tColorVideoTimeBg, //聊天详情里 视频时长角标背景
        theme.tColorWhite, //聊天详情里 视频时长角标文字
        theme.tColorAuxiliaryText,

        theme.tColorPanelBg,

        theme.tColorGoToNews, //聊天详情里 新消息角标背景
        theme.tColorReceiveMessageBubbleBorder, //聊天详情里 新消息角标边框
        theme.tColorTheme, //聊天详情里 新消息角标内文本
        theme.tColorReceiveAt, //收到@消息文本


        theme.tColorMyv, //发出@消息文本
        theme.tConversationItemPressDrawable,
        theme.tConversationItemPinPressDrawable,
        theme.tColorListAvatarBorderBg, //会话列表 头像边框颜色值
        theme.tColorImportantText, //会话列表 昵称字体颜色值
        theme.tColorAuxiliaryText,//会话列表 内容色
        theme.tColorListTimeText,//会话列表 时间文字
        theme.tColorWarn,//会话列表 非免打扰消息角标背景色
        theme.tColorWhite,
        theme.tColorSilentBubbleBg,
        theme.tColorWhite,
        theme.tConversationItemDecoration,//会话列表 分割线
        theme.tConversationItemTopDecoration,//会话列表 置顶会话背景色
        theme.tColorWarn,
        theme.tColorWarn,
        theme.tColorAuxiliaryText,
        theme.tColorRemindText,
        theme.tColorSecondaryText,
        theme.tColorTheme,

        theme.tColorWhite,
        theme.tColorWarn,
        theme.tColorWhite,
        theme.tColorRemindText,
        theme.tColorWhite,
        theme.tColorImportantText,
        theme.tColorVideoTimeBg,
        theme.tColorWhite,
        theme.tColorImportantText,
        theme.tColorCommonBackground,

        theme.tColorAuxiliaryText,
        theme.tColorAuxiliaryText,
        theme.tColorImportantText,
        theme.tColorCommonBackground,

        theme.tColorAuxiliaryText,

        theme.iconNewDown,
        theme.iconNewUp,

        theme.sendIconLight,
        theme.readIconLight,
        theme.sendingIconLight,
        theme.sendFailIconLight,

        theme.sendIconDark,
        theme.readIconDark,
        theme.sendingIconDark,
        theme.sendFailIconDark,

        theme.icMessageIconPicture,
        theme.icMessageIconPdf,
        theme.icMessageIconPpt,
        theme.icMessageIconTxt,
        theme.icMessageIconDoc,
        theme.icMessageIconXls,
        theme.icMessageIconMusic,
        theme.icMessageIconVideo,
        theme.icMessageIconZip,
        theme.icMessageIconUnknown,

        theme.icMessageIconBg,
        theme.voicePauseMe,
        theme.voiceDownloadMe,
        theme.voiceCadeMe,
        theme.voicePlayMe,
        theme.voicePauseReceive,
        theme.voiceDownloadReceive,
        theme.voiceCadeReceive,
        theme.voicePlayReceive,
        theme.tColorSendMessageText,
        theme.tColorImportantText,
        theme.tMeVoiceProgressDrawable,
        theme.tReceiveVoiceProgressDrawable,
        theme.tChatSelectCheckSelectDrawable,
        theme.tChatReplyLottieJsonAssetsPath,
        theme.tAtIcon,

        theme.tColorLocationMessageBg1,
        theme.tColorLocationMessageBg2,
        theme.tColorWhite2,

        theme.tColorCommonBackground,
        theme.tColorPageBg,

        theme.voiceCadeReceive,
        theme.tColorReceiveVoiceScheduleBg,
        theme.tColorWhite,

        theme.voiceCadeMe,
        theme.tColorSendVoiceScheduleBg,
        theme.tColorSendVoiceSchedule,
        theme.tColorLocationMessageBg3,
        theme.tColorLocationMessageBg1,
        theme.tColorLocationMessageBg1,
        theme.tColorLocationMessageBg1,
        theme.tColorLocationMessageBg1,

        theme.sendIconWhite,
        theme.readIconWhite,
        theme.sendingIconWhite,
        theme.sendFailIconWhite,

        theme.icUnMute1,
        theme.icUnMute2,
        theme.icMute1,
        theme.icUnPinSvg,
        theme.icPinSvg,
        theme.icDeleteSvg,
        theme.icQuoteSvg,
        theme.icCopySvg,
        theme.icForwardSvg,
        theme.icTranslateSvg,
        theme.icTranslateHideSvg,
        theme.icReportSvg,
        theme.icMenuSelectSvg,
        theme.icDeleteRedSvg,

        theme.icMomentsDescViewIcon,
        theme.icVideoPlayIcon,
        theme.icVideoSmallIcon,
        theme.filePlayIcon,
        theme.fileDownIcon,
        theme.fileDownTextViewBg,
    ) {
        if (theme is IMDefaultThemeColor) {
            imThemeColorType = IMThemeColorType.default0
        }

        if (theme is IMFirstThemeColor) {
            imThemeColorType = IMThemeColorType.theme1
        }

        if (theme is IMSecondThemeColor) {
            imThemeColorType = IMThemeColorType.theme2
        }
    }

    private fun getColorNull(color: String) = try {
        Color.parseColor(color)
    } catch (t: Exception) {
        null
    }

    private fun getColor(color: String) = try {
        Color.parseColor(color)
    } catch (t: Exception) {
        Color.parseColor("#00FFFFFF")
    }

    private fun getDrawableNull(drawable: Int): Drawable? = try {
        getDrawableThrow(drawable)
    } catch (t: Exception) {
        null
    }

    private fun model(): IMThemeColorModel = getIMThemeColorModel(imThemeColorType)

    internal fun getChatDetailReceiveTextBgColor() = getColorNull(chatDetailReceiveTextBg)
        ?: getColor(model().chatDetailReceiveTextBg)

    internal fun getChatDetailReceiveTextFrameColor() = getColorNull(chatDetailReceiveTextFrame)
        ?: getColor(model().chatDetailReceiveTextFrame)

    //消息内容 文字色
    internal fun getChatDetailReceiveTextColor() = getColorNull(chatDetailReceiveText)
        ?: getColor(model().chatDetailReceiveText)

    //消息内容时间
    internal fun getChatDetailReceiveTimeColor() = getColorNull(chatDetailReceiveTime)
        ?: getColor(model().chatDetailReceiveTime)

    internal fun getChatDetailMeTextBgColor() = getColorNull(chatDetailMeTextBg)
        ?: getColor(model().chatDetailMeTextBg)

    internal fun getChatDetailMeTextFrameColor() = getColorNull(chatDetailMeTextFrame)
        ?: getColor(model().chatDetailMeTextFrame)

    internal fun getChatDetailMeTextColor() = getColorNull(chatDetailMeText)
        ?: getColor(model().chatDetailMeText)

    internal fun getChatDetailMeTimeColor() = getColorNull(chatDetailMeTime)
        ?: getColor(model().chatDetailMeTime)

    internal fun getChatDetailTimeGroupBgColor() = getColorNull(chatDetailTimeGroupBg)
        ?: getColor(model().chatDetailTimeGroupBg)

    internal fun getChatDetailTimeGroupTextColor() = getColorNull(chatDetailTimeGroupText)
        ?: getColor(model().chatDetailTimeGroupText)

    internal fun getChatDetailTransparentTextColor() = getColorNull(chatDetailTransparentText)
        ?: getColor(model().chatDetailTransparentText)

    internal fun getChatDetailReplyReceiveBgColor() = getColorNull(chatDetailReplyReceiveBg)
        ?: getColor(model().chatDetailReplyReceiveBg)

    internal fun getChatDetailReplyReceiveTextNameColor() =
        getColorNull(chatDetailReplyReceiveTextName)
            ?: getColor(model().chatDetailReplyReceiveTextName)

    internal fun getChatDetailReplyReceiveTextColor() = getColorNull(chatDetailReplyReceiveText)
        ?: getColor(model().chatDetailReplyReceiveText)

    internal fun getChatDetailReplyReceiveTextVerticalLineColor() =
        getColorNull(chatDetailReplyReceiveTextVerticalLine)
            ?: getColor(model().chatDetailReplyReceiveTextVerticalLine)

    //回复我方消息背景
    internal fun getChatDetailReplyMeBgColor() = getColorNull(chatDetailReplyMeBg)
        ?: getColor(model().chatDetailReplyMeBg)

    //回复我方消息昵称
    internal fun getChatDetailReplyMeTextNameColor() = getColorNull(chatDetailReplyMeTextName)
        ?: getColor(model().chatDetailReplyMeTextName)

    //回复我方消息文字
    internal fun getChatDetailReplyRMeTextColor() = getColorNull(chatDetailReplyRMeText)
        ?: getColor(model().chatDetailReplyRMeText)

    internal fun getChatDetailReplyMeTextVerticalLineColor() =
        getColorNull(chatDetailReplyMeTextVerticalLine)
            ?: getColor(model().chatDetailReplyMeTextVerticalLine)

    //普通链接对方消息
    internal fun getChatDetailLinkReceiveTextColor() = getColorNull(chatDetailLinkReceiveText)
        ?: getColor(model().chatDetailLinkReceiveText)

    //普通链接我方消息
    internal fun getChatDetailLinkSendTextColor() = getColorNull(chatDetailLinkSendText)
        ?: getColor(model().chatDetailLinkSendText)

    //上下卡的背景
    internal fun getChatDetailVerticalCardBgColor() = getColorNull(chatDetailVerticalCardBg)
        ?: getColor(model().chatDetailVerticalCardBg)

    //上下卡的边框
    internal fun getChatDetailVerticalCardFrameColor() = getColorNull(chatDetailVerticalCardFrame)
        ?: getColor(model().chatDetailVerticalCardFrame)

    //上下卡的线
    internal fun getChatDetailVerticalCardLineColor() = getColorNull(chatDetailVerticalCardLine)
        ?: getColor(model().chatDetailVerticalCardLine)

    //上下卡的时间
    internal fun getChatDetailVerticalCardTimeColor() = getColorNull(chatDetailVerticalCardTime)
        ?: getColor(model().chatDetailVerticalCardTime)

    //左右卡的背景
    internal fun getChatDetailHorizontalCardBgColor() = getColorNull(chatDetailHorizontalCardBg)
        ?: getColor(model().chatDetailHorizontalCardBg)

    //左右卡的边框
    internal fun getChatDetailHorizontalCardFrameColor() =
        getColorNull(chatDetailHorizontalCardFrame)
            ?: getColor(model().chatDetailHorizontalCardFrame)

    //左右卡的线
    internal fun getChatDetailHorizontalCardLineColor() = getColorNull(chatDetailHorizontalCardLine)
        ?: getColor(model().chatDetailHorizontalCardLine)

    //左右卡的时间
    internal fun getChatDetailHorizontalCardTimeColor() = getColorNull(chatDetailHorizontalCardTime)
        ?: getColor(model().chatDetailHorizontalCardTime)

    //图片视频内环边框
    internal fun getChatDetailMediaInnerBorderColor() = getColorNull(chatDetailMediaInnerBorder)
        ?: getColor(model().chatDetailMediaInnerBorder)

    //图片视频外环边框
    internal fun getChatDetailMediaOuterBorderColor() = getColorNull(chatDetailMediaOuterBorder)
        ?: getColor(model().chatDetailMediaOuterBorder)

    //图片视频时间
    internal fun getChatDetailMediaTimeColor() = getColorNull(chatDetailMediaTime)
        ?: getColor(model().chatDetailMediaTime)

    //视频时长背景
    internal fun getChatDetailVideoTimeBgColor() = getColorNull(chatDetailVedioTimeBg)
        ?: getColor(model().chatDetailVedioTimeBg)

    //视频时长字
    internal fun getChatDetailVideoTimeTextColor() = getColorNull(chatDetailVedioTimeText)
        ?: getColor(model().chatDetailVedioTimeText)

    internal fun getChatDetailNicknameColor() = getColorNull(chatDetailNickname)
        ?: getColor(model().chatDetailNickname)

    internal fun getChatDetailPanelBgColor() = getColorNull(chatDetailPanelBg)
        ?: getColor(model().chatDetailPanelBg)

    internal fun getChatDetailNewMessageBgColor() = getColorNull(chatDetailNewMessageBg)
        ?: getColor(model().chatDetailNewMessageBg)

    internal fun getChatDetailNewMessageFrameColor() = getColorNull(chatDetailNewMessageFrame)
        ?: getColor(model().chatDetailNewMessageFrame)

    internal fun getChatDetailNewMessageTextColor() = getColorNull(chatDetailNewMessageText)
        ?: getColor(model().chatDetailNewMessageText)

    internal fun getChatReceiveAtTextColor() = getColorNull(chatReceiveAtText)
        ?: getColor(model().chatReceiveAtText)

    internal fun getChatMyAtTextColor() = getColorNull(chatMyAtText)
        ?: getColor(model().chatMyAtText)

    internal fun getListAvatarBorderBgColor() = getColorNull(listAvatarBorderBg)
        ?: getColor(model().listAvatarBorderBg)

    internal fun getListNicknameTextColor() = getColorNull(listNicknameText)
        ?: getColor(model().listNicknameText)

    internal fun getListContentTextColor() = getColorNull(listContentText)
        ?: getColor(model().listContentText)

    internal fun getListTimeTextColor() = getColorNull(listTimeText)
        ?: getColor(model().listTimeText)

    internal fun getListUnreadMessageNormalBgColor() = getColorNull(listUnreadMessageNormalBg)
        ?: getColor(model().listUnreadMessageNormalBg)

    internal fun getListUnreadMessageNormalTextColor() = getColorNull(listUnreadMessageNormalText)
        ?: getColor(model().listUnreadMessageNormalText)

    internal fun getListUnreadMessageMuteBgColor() = getColorNull(listUnreadMessageMuteBg)
        ?: getColor(model().listUnreadMessageMuteBg)

    internal fun getListUnreadMessageMuteTextColor() = getColorNull(listUnreadMessageMuteText)
        ?: getColor(model().listUnreadMessageMuteText)

    internal fun getListTypeGiftTextColor() = getColorNull(listTypeGiftText)
        ?: getColor(model().listTypeGiftText)

    internal fun getListTypeDraftTextColor() = getColorNull(listTypeDraftText)
        ?: getColor(model().listTypeDraftText)

    internal fun getListTypeFileTextColor() = getColorNull(listTypeFileText)
        ?: getColor(model().listTypeFileText)

    internal fun getListTypeTransferTextColor() = getColorNull(listTypeTransferText)
        ?: getColor(model().listTypeTransferText)

    internal fun getListGroupContentNicnameTextColor() = getColorNull(listGroupContentNicnameText)
        ?: getColor(model().listGroupContentNicnameText)

    internal fun getListTopButtonBgColor() = getColorNull(listTopButtonBg)
        ?: getColor(model().listTopButtonBg)

    internal fun getListTopButtonTextColor() = getColorNull(listTopButtonText)
        ?: getColor(model().listTopButtonText)

    internal fun getListDeleteButtonBgColor() = getColorNull(listDeleteButtonBg)
        ?: getColor(model().listDeleteButtonBg)

    internal fun getListDeleteButtonTextColor() = getColorNull(listDeleteButtonText)
        ?: getColor(model().listDeleteButtonText)

    internal fun getListMuteButtonBgColor() = getColorNull(listMuteButtonBg)
        ?: getColor(model().listMuteButtonBg)

    internal fun getListMuteButtonTextColor() = getColorNull(listMuteButtonText)
        ?: getColor(model().listMuteButtonText)

    internal fun getGroupDataMediaTextColor() = getColorNull(groupDataMediaText)
        ?: getColor(model().groupDataMediaText)

    internal fun getGroupDataMediaVideoDurationBgColor() = getColorNull(groupDataMediaVideoDurationBg)
        ?: getColor(model().groupDataMediaVideoDurationBg)

    internal fun getGroupDataMediaVideoDurationTextColor() = getColorNull(groupDataMediaVideoDurationText)
        ?: getColor(model().groupDataMediaVideoDurationText)

    internal fun getGroupDataVoiceTitleTextColor() = getColorNull(groupDataVoiceTitleText)
        ?: getColor(model().groupDataVoiceTitleText)

    internal fun getGroupDataVoiceTitleTextBgColor() = getColorNull(groupDataVoiceTitleTextBg)
        ?: getColor(model().groupDataVoiceTitleTextBg)

    internal fun getGroupDataVoiceTimeTextColor() = getColorNull(groupDataVoiceTimeText)
        ?: getColor(model().groupDataVoiceTimeText)

    internal fun getGroupDataVoiceAttributesColor() = getColorNull(groupDataVoiceAttributes)
        ?: getColor(model().groupDataVoiceAttributes)

    internal fun getGroupDataFileTitleTextColor() = getColorNull(groupDataFileTitleText)
        ?: getColor(model().groupDataFileTitleText)

    internal fun getGroupDataFileTitleTextBgColor() = getColorNull(groupDataFileTitleBg)
        ?: getColor(model().groupDataFileTitleBg)

    internal fun getGroupDataFileTimeTextColor() = getColorNull(groupDataFileTimeText)
        ?: getColor(model().groupDataFileTimeText)

    internal fun getChatDetailVerticalCardTitleColor() = getColorNull(chatDetailVerticalCardTitle)
        ?: getColor(model().chatDetailVerticalCardTitle)

    internal fun getChatDetailVerticalCardTextColor() = getColorNull(chatDetailVerticalCardText)
        ?: getColor(model().chatDetailVerticalCardText)

    internal fun getChatDetailVerticalCardOptionColor() = getColorNull(chatDetailVerticalCardOption)
        ?: getColor(model().chatDetailVerticalCardOption)

    internal fun getChatDetailHorizontalCardTextColor() = getColorNull(chatDetailHorizontalCardText)
        ?: getColor(model().chatDetailHorizontalCardText)

    internal fun getChatDetailHorizontalCardOptionClickColor() =
        getColorNull(chatDetailHorizontalCardOptionClick)
            ?: getColor(model().chatDetailHorizontalCardOptionClick)

    internal fun getChatDetailHorizontalCardOptionDisableColor() =
        getColorNull(chatDetailHorizontalCardOptionDisable)
            ?: getColor(model().chatDetailHorizontalCardOptionDisable)

    internal fun getChatDetailNewMessageIcon() =
        getDrawableNull(chatDetailNewMessageIcon)
            ?: getDrawableNull(model().chatDetailNewMessageIcon)

    internal fun getChatDetailLastBrowseIcon() =
        getDrawableNull(chatDetailLastBrowseIcon) ?: getDrawableNull(model().chatDetailLastBrowseIcon)

    internal fun getChatSendIcon() =
        getDrawableNull(chatSendIcon) ?: getDrawableNull(model().chatSendIcon)

    internal fun getChatReadIcon() =
        getDrawableNull(chatReadIcon) ?: getDrawableNull(model().chatReadIcon)

    internal fun getChatMessagesSendingIcon() =
        getDrawableNull(chatMessagesSendingIcon) ?: getDrawableNull(model().chatMessagesSendingIcon)

    internal fun getChatMessagesSendFailIcon() =
        getDrawableNull(chatMessagesSendFailIcon) ?: getDrawableNull(model().chatMessagesSendFailIcon)

    internal fun getConversationSendIcon() =
        getDrawableNull(conversationSendIcon) ?: getDrawableNull(model().conversationSendIcon)

    internal fun getConversationReadIcon() =
        getDrawableNull(conversationReadIcon) ?: getDrawableNull(model().conversationReadIcon)

    internal fun getConversationMessagesSendingIcon() =
        getDrawableNull(conversationMessagesSendingIcon) ?: getDrawableNull(model().conversationMessagesSendingIcon)

    internal fun getConversationMessagesSendFailIcon() =
        getDrawableNull(conversationMessagesSendFailIcon) ?: getDrawableNull(model().conversationMessagesSendFailIcon)

    internal fun getIcMessageIconPicture() = getDrawableNull(icMessageIconPicture) ?: getDrawableNull(model().icMessageIconPicture)
    internal fun getIcMessageIconPdf() = getDrawableNull(icMessageIconPdf) ?: getDrawableNull(model().icMessageIconPdf)
    internal fun getIcMessageIconPpt() = getDrawableNull(icMessageIconPpt) ?: getDrawableNull(model().icMessageIconPpt)
    internal fun getIcMessageIconTxt() = getDrawableNull(icMessageIconTxt) ?: getDrawableNull(model().icMessageIconTxt)
    internal fun getIcMessageIconDoc() = getDrawableNull(icMessageIconDoc) ?: getDrawableNull(model().icMessageIconDoc)
    internal fun getIcMessageIconXls() = getDrawableNull(icMessageIconXls) ?: getDrawableNull(model().icMessageIconXls)
    internal fun getIcMessageIconMusic() = getDrawableNull(icMessageIconMusic) ?: getDrawableNull(model().icMessageIconMusic)
    internal fun getIcMessageIconVideo() = getDrawableNull(icMessageIconVideo) ?: getDrawableNull(model().icMessageIconVideo)
    internal fun getIcMessageIconZip() = getDrawableNull(icMessageIconZip) ?: getDrawableNull(model().icMessageIconZip)
    internal fun getIcMessageIconUnknown() = getDrawableNull(icMessageIconUnknown) ?: getDrawableNull(model().icMessageIconUnknown)
    internal fun getIcMessageIconBg() = getDrawableNull(icMessageIconBg) ?: getDrawableNull(model().icMessageIconBg)

    internal fun getMeChatVoicePlay() = getDrawableNull(tMeChatVoicePlay) ?: getDrawableNull(model().tMeChatVoicePlay)

    internal fun getMeChatVoiceDownload()= getDrawableNull(tMeChatVoiceDownload) ?: getDrawableNull(model().tMeChatVoiceDownload)

    internal fun getMeChatVoiceCade()= getDrawableNull(tMeChatVoiceCade) ?: getDrawableNull(model().tMeChatVoiceCade)

    internal fun getMeChatVoicePause() = getDrawableNull(tMeChatVoicePause) ?: getDrawableNull(model().tMeChatVoicePause)

    internal fun getReceiveChatVoicePlay() = getDrawableNull(tReceiveChatVoicePlay) ?: getDrawableNull(model().tReceiveChatVoicePlay)

    internal fun getReceiveChatVoiceDownload() = getDrawableNull(tReceiveChatVoiceDownload) ?: getDrawableNull(model().tReceiveChatVoiceDownload)

    internal fun getReceiveChatVoiceCade() = getDrawableNull(tReceiveChatVoiceCade) ?: getDrawableNull(model().tReceiveChatVoiceCade)

    internal fun getReceiveChatVoicePause() = getDrawableNull(tReceiveChatVoicePause) ?: getDrawableNull(model().tReceiveChatVoicePause)

    internal fun getMeVoiceDurationTextColor(): Int = getColorNull(chatSendVoicetimeText) ?: getColor(model().chatSendVoicetimeText)

    internal fun getReceiveVoiceDurationTextColor(): Int = getColorNull(chatReceiveVoicetimeText) ?: getColor(model().chatReceiveVoicetimeText)

    internal fun getMeVoiceProgressDrawable(): Drawable ? = getDrawableNull(tMeVoiceProgressDrawable) ?: getDrawableNull(model().tMeVoiceProgressDrawable)
    internal fun getReceiveVoiceProgressDrawable():Drawable ? = getDrawableNull(tReceiveVoiceProgressDrawable) ?: getDrawableNull(model().tReceiveVoiceProgressDrawable)

    internal fun getConversationItemPressDrawable(): Drawable? = getDrawableNull(tConversationItemPressDrawable) ?: getDrawableNull(model().tConversationItemPressDrawable)

    internal fun getConversationItemPinPressDrawable(): Drawable? = getDrawableNull(tConversationItemPinPressDrawable) ?: getDrawableNull(model().tConversationItemPinPressDrawable)

    internal fun getConversationItemDecoration(): Drawable? = getDrawableNull(tConversationItemDecoration) ?: getDrawableNull(model().tConversationItemDecoration)

    internal fun getConversationItemTopDecoration(): Drawable? = getDrawableNull(tConversationItemTopDecoration) ?: getDrawableNull(model().tConversationItemTopDecoration)
    internal fun getChatSelectCheckSelectDrawable():Drawable? = getDrawableNull(tChatSelectCheckSelectDrawable) ?: getDrawableNull(model().tChatSelectCheckSelectDrawable)

    internal fun getConversationAtIcon(): Drawable? = getDrawableNull(tConversationAtIcon) ?: getDrawableNull(model().tConversationAtIcon)
    internal fun getChaSearchLocationReceiveBg() = getColorNull(chatSearchLocationReceiveBg) ?: getColor(model().chatSearchLocationReceiveBg)
    internal fun getChaSearchLocationMyBg() = getColorNull(chatSearchLocationMyBg) ?: getColor(model().chatSearchLocationMyBg)

    internal fun getChatReplyLocationPictureBg() = getColorNull(chatReplyLocationPictureBg) ?: getColor(model().chatReplyLocationPictureBg)
    internal fun getChatReplyLocationMapBg() = getColorNull(chatReplyLocationMapBg) ?: getColor(model().chatReplyLocationMapBg)
    internal fun getChatReplyLocationReceiveFileBg() = getColorNull(chatReplyLocationReceiveFileBg) ?: getColor(model().chatReplyLocationReceiveFileBg)
    internal fun getChatReplyLocationSendFileBg() = getColorNull(chatReplyLocationSendFileBg) ?: getColor(model().chatReplyLocationSendFileBg)
    internal fun getChatReplyLocationMomentBg() = getColorNull(chatReplyLocationMomentBg) ?: getColor(model().chatReplyLocationMomentBg)

    internal fun getSendIconWhite() = getDrawableNull(sendIconWhite) ?: getDrawableNull(model().sendIconWhite)
    internal fun getReadIconWhite() = getDrawableNull(readIconWhite) ?: getDrawableNull(model().readIconWhite)
    internal fun getSendingIconWhite() = getDrawableNull(sendingIconWhite) ?: getDrawableNull(model().sendingIconWhite)
    internal fun getSendFailIconWhite() = getDrawableNull(sendFailIconWhite) ?: getDrawableNull(model().sendFailIconWhite)

    internal fun getIcUnMute1() = getDrawableNull(icUnMute1) ?: getDrawableNull(model().icUnMute1)
    internal fun getIcMute1() = getDrawableNull(icMute1) ?: getDrawableNull(model().icMute1)
    internal fun getIcUnPinSvg() = getDrawableNull(icUnPinSvg) ?: getDrawableNull(model().icUnPinSvg)
    internal fun getIcPinSvg() = getDrawableNull(icPinSvg) ?: getDrawableNull(model().icPinSvg)
    internal fun getIcDeleteSvg() = getDrawableNull(icDeleteSvg) ?: getDrawableNull(model().icDeleteSvg)
    internal fun getIcQuoteSvg() = getDrawableNull(icQuoteSvg) ?: getDrawableNull(model().icQuoteSvg)
    internal fun getIcCopySvg() = getDrawableNull(icCopySvg) ?: getDrawableNull(model().icCopySvg)
    internal fun getIcForwardSvg() = getDrawableNull(icForwardSvg) ?: getDrawableNull(model().icForwardSvg)
    internal fun getIcTranslateSvg() = getDrawableNull(icTranslateSvg) ?: getDrawableNull(model().icTranslateSvg)
    internal fun getIcTranslateHideSvg() = getDrawableNull(icTranslateHideSvg) ?: getDrawableNull(model().icTranslateHideSvg)
    internal fun getIcReportSvg() = getDrawableNull(icReportSvg) ?: getDrawableNull(model().icReportSvg)
    internal fun getIcMenuSelectSvg() = getDrawableNull(icMenuSelectSvg) ?: getDrawableNull(model().icMenuSelectSvg)

    internal fun getIcMomentsDescViewIcon() = getDrawableNull(icMomentsDescViewIcon) ?: getDrawableNull(model().icMomentsDescViewIcon)
    internal fun getIcVideoPlayIcon() = getDrawableNull(icVideoPlayIcon) ?: getDrawableNull(model().icVideoPlayIcon)
    internal fun getIcVideoSmallIcon() = getDrawableNull(icVideoSmallIcon) ?: getDrawableNull(model().icVideoSmallIcon)
    internal fun getIcUnMute2Icon() = getDrawableNull(icUnMute2) ?: getDrawableNull(model().icUnMute2)


    internal fun getChatListDataBg() = getColorNull(chatListDataBg)
        ?: getColor(model().chatListDataBg)

    internal fun getChatListBg() = getColorNull(chatListBg)
        ?: getColor(model().chatListBg)

    internal fun getColorPageBg() = getColorNull(tColorPageBg)
        ?: getColor(model().tColorPageBg)

    internal fun getFilePlayIcon() = getDrawableNull(filePlayIcon) ?: getDrawableNull(model().filePlayIcon)

    internal fun getFileDownIcon() = getDrawableNull(fileDownIcon) ?: getDrawableNull(model().fileDownIcon)

    internal fun getFileDownTextViewBg() = getDrawableNull(fileDownTextViewBg) ?: getDrawableNull(model().fileDownTextViewBg)

    internal fun getChatReceiveVoiceButtonBg() = getDrawableNull(chatReceiveVoiceButtonBg)
        ?: getDrawableNull(model().chatReceiveVoiceButtonBg)

    internal fun getChatReceiveVoiceLoadingBg() = getColorNull(chatReceiveVoiceLoadingBg)
        ?: getColor(model().chatReceiveVoiceLoadingBg)

    internal fun getChatReceiveVoiceScheduleBg() = getColorNull(chatReceiveVoiceScheduleBg)
        ?: getColor(model().chatReceiveVoiceScheduleBg)


    internal fun getChatSendVoiceButtonBg() = getDrawableNull(chatSendVoiceButtonBg)
        ?: getDrawableNull(model().chatSendVoiceButtonBg)

    internal fun getChatSendVoiceLoadingBg() = getColorNull(chatSendVoiceLoadingBg)
        ?: getColor(model().chatSendVoiceLoadingBg)

    internal fun getChatSendVoiceScheduleBg() = getColorNull(chatSendVoiceScheduleBg)
        ?: getColor(model().chatSendVoiceScheduleBg)

}
