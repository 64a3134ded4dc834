/*
 * Holds one chat UI theme as color strings and drawable ids, and turns each into an Android color
 * Int or a Drawable when it is read. A model is built either from raw values or from an
 * IMBaseThemeColor. The theme constructor copies the theme's fields onto the primary constructor
 * by position and records which of three known theme kinds was used in imThemeColorType. Every
 * resolving getter first tries this model's own value. If that fails to parse or load, it retries
 * the same raw field of the reference model that getIMThemeColorModel returns for
 * imThemeColorType. All fields are public vars and every getter recomputes on each read, so a
 * changed value shows up on the next read without rebuilding the model.
 */
package com.im.sdk.view.theme

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.im.sdk.view.ext.getDrawableThrow
import com.im.sdk.view.theme.theme.IMBaseThemeColor
import com.im.sdk.view.theme.theme.IMDefaultThemeColor
import com.im.sdk.view.theme.theme.IMFirstThemeColor
import com.im.sdk.view.theme.theme.IMSecondThemeColor

/**
 * The primary constructor stores every themable value as a mutable property. String parameters are
 * color strings for Color.parseColor, such as "#FF3A7BFF". Int parameters are ids for
 * getDrawableThrow. tChatReplyLottieJsonAssetsPath is a String kept as-is. Parameter order
 * matters: the theme constructor passes its arguments by position, so inserting, removing or
 * moving a parameter needs the same change in that argument list.
 */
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
    var tChatDetailNewMessageIcon: Int,
    var tChatDetailLastBrowseIcon: Int,
    var tChatSendIcon: Int,
    var tChatReadIcon: Int,
    var tChatMessagesSendingIcon: Int,
    var tChatMessagesSendFailIcon: Int,
    var tConversationSendIcon: Int,
    var tConversationReadIcon: Int,
    var tConversationMessagesSendingIcon: Int,
    var tConversationMessagesSendFailIcon: Int,
    var tIcMessageIconPicture: Int,
    var tIcMessageIconPdf: Int,
    var tIcMessageIconPpt: Int,
    var tIcMessageIconTxt: Int,
    var tIcMessageIconDoc: Int,
    var tIcMessageIconXls: Int,
    var tIcMessageIconMusic: Int,
    var tIcMessageIconVideo: Int,
    var tIcMessageIconZip: Int,
    var tIcMessageIconUnknown: Int,
    var tIcMessageIconBg: Int, //文件背景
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

    var tChatListDataBg: String,//图片/视频/文件/链接/音乐背景颜色
    var tChatListBg: String,//图片/视频/文件/链接/音乐背景颜色
    var tColorPageBg: String,//主背景

    //收到语音消息
    var tChatReceiveVoiceButtonBg: Int, //收到语音消息播放按钮背景
    var tChatReceiveVoiceLoadingBg: String, //收到语音消息播放加载动画背景色
    var tChatReceiveVoiceScheduleBg: String, //收到语音消息播放加载动画条背景色

    //发送语音消息
    var tChatSendVoiceButtonBg: Int, //发送语音消息播放按钮背景
    var tChatSendVoiceLoadingBg: String, //发送语音消息播放加载动画背景色
    var tChatSendVoiceScheduleBg: String, //发送语音消息播放加载动画条颜色

    //回复位置消息
    var tChatReplyLocationPictureBg: String,//配图
    var tChatReplyLocationMapBg: String,
    var tChatReplyLocationReceiveFileBg: String,
    var tChatReplyLocationSendFileBg: String,
    var tChatReplyLocationMomentBg: String,

    var tSendIconWhite: Int,
    var tReadIconWhite: Int,
    var tSendingIconWhite: Int,
    var tSendFailIconWhite:Int,

    var tIcUnMute1: Int,
    var icUnMute2: Int,
    var tIcMute1: Int,
    var tIcUnPinSvg: Int,
    var tIcPinSvg: Int,
    var tIcDeleteSvg: Int,
    var tIcQuoteSvg: Int,
    var tIcCopySvg: Int,
    var tIcForwardSvg: Int,
    var tIcTranslateSvg: Int,
    var tIcTranslateHideSvg: Int,
    var tIcReportSvg: Int,
    var tIcMenuSelectSvg: Int,
    var icDeleteRedSvg: Int,

    var tIcMomentsDescViewIcon: Int,
    var tIcVideoPlayIcon: Int,
    var tIcVideoSmallIcon: Int,
    var tFilePlayIcon: Int,
    var tFileDownIcon: Int,
    var tFileDownTextViewBg: Int,


    ) {
    // Selects which reference model the fallbacks in model() read. This initializer runs as part
    // of the primary constructor, so a model built from raw values keeps default0. The theme
    // constructor's body runs after it and may overwrite it. Because it is a var, changing it
    // later redirects every fallback on the next property read.
    internal var imThemeColorType = IMThemeColorType.default0

    // Builds the model from a new IMDefaultThemeColor, so both the values and imThemeColorType
    // come from the default theme; the first is-check in the theme constructor sets the type to
    // default0.
    constructor() : this(IMDefaultThemeColor())

    // Passes theme values to the primary constructor strictly by position, so each argument lands
    // on the parameter at the same index. The compiler catches a wrong count or a String/Int
    // mismatch, but not two same-typed values in swapped places. One theme value often feeds
    // several fields. For example, tColorAuxiliaryText becomes chatDetailReceiveTime,
    // chatDetailTimeGroupBg and chatDetailReplyReceiveTextName. These remain separate vars that
    // can be overridden one at a time afterwards.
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
        // The three checks run in sequence without else. If a theme object matched more than one
        // of these types, the last match would win. A theme matching none keeps default0 from the
        // property initializer.
        if (theme is IMDefaultThemeColor) {
            imThemeColorType = IMThemeColorType.default0
        }

        // A theme of this type makes model() fall back to the theme1 reference model instead of
        // the default one.
        if (theme is IMFirstThemeColor) {
            imThemeColorType = IMThemeColorType.theme1
        }

        // Same for the second alternate theme, mapping it to theme2.
        if (theme is IMSecondThemeColor) {
            imThemeColorType = IMThemeColorType.theme2
        }
    }

    // Parses a color string into an ARGB Int and turns any exception from Color.parseColor into
    // null. The getters use that null to move on to their fallback. For example, "#FF0000" yields
    // 0xFFFF0000, while a string parseColor rejects yields null.
    private fun getColorNull(color: String) = try {
        Color.parseColor(color)
    } catch (t: Exception) {
        null
    }

    // Used only for the second attempt in each color getter. It never returns null, because a
    // value Color.parseColor rejects becomes the constant below, which always parses.
    private fun getColor(color: String) = try {
        Color.parseColor(color)
    } catch (t: Exception) {
        // "#00FFFFFF" has alpha 00, so the result is white at zero opacity and draws nothing. When
        // both the own and the reference value are unusable, a color getter returns this
        // transparent color instead of throwing.
        Color.parseColor("#00FFFFFF")
    }

    // Loads the drawable for an id through getDrawableThrow and maps any exception to null. The
    // drawable getters use that null both to trigger their fallback and as their final result when
    // the fallback also fails.
    private fun getDrawableNull(drawable: Int): Drawable? = try {
        getDrawableThrow(drawable)
    } catch (t: Exception) {
        null
    }

    // Fetches the reference model for the current imThemeColorType on every call and keeps no
    // reference to it, so fallbacks follow whatever type is set at read time. Callers read only
    // its raw fields, never its resolving getters, so a fallback never starts a second round of
    // fallbacks.
    private fun model(): IMThemeColorModel = getIMThemeColorModel(imThemeColorType)

    // Every color getter follows this pattern. It parses this model's own string, then on failure
    // parses the same field of model(), and if that also fails returns transparent white. Example:
    // if chatDetailReceiveTextBg holds a string parseColor rejects and the reference model holds
    // "#FFFFFF", the result is 0xFFFFFFFF. The result is always a non-null Int.
    internal val chatDetailReceiveTextBgColor get() = getColorNull(chatDetailReceiveTextBg)
        ?: getColor(model().chatDetailReceiveTextBg)

    // From a theme, this field and chatDetailMeTextFrame both start as
    // tColorReceiveMessageBubbleBorder. Overriding one leaves the other untouched.
    internal val chatDetailReceiveTextFrameColor get() = getColorNull(chatDetailReceiveTextFrame)
        ?: getColor(model().chatDetailReceiveTextFrame)

    //消息内容 文字色
    internal val chatDetailReceiveTextColor get() = getColorNull(chatDetailReceiveText)
        ?: getColor(model().chatDetailReceiveText)

    //消息内容时间
    internal val chatDetailReceiveTimeColor get() = getColorNull(chatDetailReceiveTime)
        ?: getColor(model().chatDetailReceiveTime)

    // A failed override here falls back to the reference model's chatDetailMeTextBg, never to the
    // receive-side field, because each getter reads only its own field name on model().
    internal val chatDetailMeTextBgColor get() = getColorNull(chatDetailMeTextBg)
        ?: getColor(model().chatDetailMeTextBg)

    internal val chatDetailMeTextFrameColor get() = getColorNull(chatDetailMeTextFrame)
        ?: getColor(model().chatDetailMeTextFrame)

    // From a theme, the sent text color comes from tColorSendMessageText and the sent time from
    // tColorMyTime, separate from the receive side's tColorImportantText and tColorAuxiliaryText.
    internal val chatDetailMeTextColor get() = getColorNull(chatDetailMeText)
        ?: getColor(model().chatDetailMeText)

    internal val chatDetailMeTimeColor get() = getColorNull(chatDetailMeTime)
        ?: getColor(model().chatDetailMeTime)

    // From a theme, the time-group background shares tColorAuxiliaryText with the receive time and
    // listContentText, while its text color comes from tColorWhite.
    internal val chatDetailTimeGroupBgColor get() = getColorNull(chatDetailTimeGroupBg)
        ?: getColor(model().chatDetailTimeGroupBg)

    internal val chatDetailTimeGroupTextColor get() = getColorNull(chatDetailTimeGroupText)
        ?: getColor(model().chatDetailTimeGroupText)

    internal val chatDetailTransparentTextColor get() = getColorNull(chatDetailTransparentText)
        ?: getColor(model().chatDetailTransparentText)

    // From a theme, the reply background for received messages comes from tColorCommonBackground2,
    // whereas the sent-side reply background uses tColorReplyMessageBg.
    internal val chatDetailReplyReceiveBgColor get() = getColorNull(chatDetailReplyReceiveBg)
        ?: getColor(model().chatDetailReplyReceiveBg)

    internal val chatDetailReplyReceiveTextNameColor get() =
        getColorNull(chatDetailReplyReceiveTextName)
            ?: getColor(model().chatDetailReplyReceiveTextName)

    internal val chatDetailReplyReceiveTextColor get() = getColorNull(chatDetailReplyReceiveText)
        ?: getColor(model().chatDetailReplyReceiveText)

    // From a theme, the receive-side reply line uses tColorTheme, while the sent-side line below
    // uses tColorReplyMessageVerticalLine.
    internal val chatDetailReplyReceiveTextVerticalLineColor get() =
        getColorNull(chatDetailReplyReceiveTextVerticalLine)
            ?: getColor(model().chatDetailReplyReceiveTextVerticalLine)

    //回复我方消息背景
    internal val chatDetailReplyMeBgColor get() = getColorNull(chatDetailReplyMeBg)
        ?: getColor(model().chatDetailReplyMeBg)

    //回复我方消息昵称
    internal val chatDetailReplyMeTextNameColor get() = getColorNull(chatDetailReplyMeTextName)
        ?: getColor(model().chatDetailReplyMeTextName)

    //回复我方消息文字
    internal val chatDetailReplyRMeTextColor get() = getColorNull(chatDetailReplyRMeText)
        ?: getColor(model().chatDetailReplyRMeText)

    // Split over two lines only for length; the fallback order is the same as every other color
    // getter.
    internal val chatDetailReplyMeTextVerticalLineColor get() =
        getColorNull(chatDetailReplyMeTextVerticalLine)
            ?: getColor(model().chatDetailReplyMeTextVerticalLine)

    //普通链接对方消息
    internal val chatDetailLinkReceiveTextColor get() = getColorNull(chatDetailLinkReceiveText)
        ?: getColor(model().chatDetailLinkReceiveText)

    //普通链接我方消息
    internal val chatDetailLinkSendTextColor get() = getColorNull(chatDetailLinkSendText)
        ?: getColor(model().chatDetailLinkSendText)

    //上下卡的背景
    internal val chatDetailVerticalCardBgColor get() = getColorNull(chatDetailVerticalCardBg)
        ?: getColor(model().chatDetailVerticalCardBg)

    //上下卡的边框
    internal val chatDetailVerticalCardFrameColor get() = getColorNull(chatDetailVerticalCardFrame)
        ?: getColor(model().chatDetailVerticalCardFrame)

    //上下卡的线
    internal val chatDetailVerticalCardLineColor get() = getColorNull(chatDetailVerticalCardLine)
        ?: getColor(model().chatDetailVerticalCardLine)

    //上下卡的时间
    internal val chatDetailVerticalCardTimeColor get() = getColorNull(chatDetailVerticalCardTime)
        ?: getColor(model().chatDetailVerticalCardTime)

    //左右卡的背景
    internal val chatDetailHorizontalCardBgColor get() = getColorNull(chatDetailHorizontalCardBg)
        ?: getColor(model().chatDetailHorizontalCardBg)

    //左右卡的边框
    internal val chatDetailHorizontalCardFrameColor get() =
        getColorNull(chatDetailHorizontalCardFrame)
            ?: getColor(model().chatDetailHorizontalCardFrame)

    //左右卡的线
    internal val chatDetailHorizontalCardLineColor get() = getColorNull(chatDetailHorizontalCardLine)
        ?: getColor(model().chatDetailHorizontalCardLine)

    //左右卡的时间
    internal val chatDetailHorizontalCardTimeColor get() = getColorNull(chatDetailHorizontalCardTime)
        ?: getColor(model().chatDetailHorizontalCardTime)

    //图片视频内环边框
    internal val chatDetailMediaInnerBorderColor get() = getColorNull(chatDetailMediaInnerBorder)
        ?: getColor(model().chatDetailMediaInnerBorder)

    //图片视频外环边框
    internal val chatDetailMediaOuterBorderColor get() = getColorNull(chatDetailMediaOuterBorder)
        ?: getColor(model().chatDetailMediaOuterBorder)

    //图片视频时间
    internal val chatDetailMediaTimeColor get() = getColorNull(chatDetailMediaTime)
        ?: getColor(model().chatDetailMediaTime)

    //视频时长背景
    internal val chatDetailVideoTimeBgColor get() = getColorNull(chatDetailVedioTimeBg)
        ?: getColor(model().chatDetailVedioTimeBg)

    //视频时长字
    internal val chatDetailVideoTimeTextColor get() = getColorNull(chatDetailVedioTimeText)
        ?: getColor(model().chatDetailVedioTimeText)

    // From a theme, the nickname color comes from tColorAuxiliaryText and the panel background
    // below from tColorPanelBg.
    internal val chatDetailNicknameColor get() = getColorNull(chatDetailNickname)
        ?: getColor(model().chatDetailNickname)

    internal val chatDetailPanelBgColor get() = getColorNull(chatDetailPanelBg)
        ?: getColor(model().chatDetailPanelBg)

    // From a theme, the new-message badge takes its background from tColorGoToNews, its frame from
    // tColorReceiveMessageBubbleBorder and its text from tColorTheme.
    internal val chatDetailNewMessageBgColor get() = getColorNull(chatDetailNewMessageBg)
        ?: getColor(model().chatDetailNewMessageBg)

    internal val chatDetailNewMessageFrameColor get() = getColorNull(chatDetailNewMessageFrame)
        ?: getColor(model().chatDetailNewMessageFrame)

    internal val chatDetailNewMessageTextColor get() = getColorNull(chatDetailNewMessageText)
        ?: getColor(model().chatDetailNewMessageText)

    // From a theme, @-mention text uses tColorReceiveAt for received messages and tColorMyv for
    // sent ones.
    internal val chatReceiveAtTextColor get() = getColorNull(chatReceiveAtText)
        ?: getColor(model().chatReceiveAtText)

    internal val chatMyAtTextColor get() = getColorNull(chatMyAtText)
        ?: getColor(model().chatMyAtText)

    // Conversation-list colors start here. From a theme, the avatar border comes from
    // tColorListAvatarBorderBg and the nickname from tColorImportantText.
    internal val listAvatarBorderBgColor get() = getColorNull(listAvatarBorderBg)
        ?: getColor(model().listAvatarBorderBg)

    internal val listNicknameTextColor get() = getColorNull(listNicknameText)
        ?: getColor(model().listNicknameText)

    internal val listContentTextColor get() = getColorNull(listContentText)
        ?: getColor(model().listContentText)

    internal val listTimeTextColor get() = getColorNull(listTimeText)
        ?: getColor(model().listTimeText)

    // Normal and muted unread badges use separate fields. From a theme, the normal background is
    // tColorWarn and the muted one tColorSilentBubbleBg, and both text colors are tColorWhite.
    internal val listUnreadMessageNormalBgColor get() = getColorNull(listUnreadMessageNormalBg)
        ?: getColor(model().listUnreadMessageNormalBg)

    internal val listUnreadMessageNormalTextColor get() = getColorNull(listUnreadMessageNormalText)
        ?: getColor(model().listUnreadMessageNormalText)

    internal val listUnreadMessageMuteBgColor get() = getColorNull(listUnreadMessageMuteBg)
        ?: getColor(model().listUnreadMessageMuteBg)

    internal val listUnreadMessageMuteTextColor get() = getColorNull(listUnreadMessageMuteText)
        ?: getColor(model().listUnreadMessageMuteText)

    // From a theme, the gift and draft labels both start as tColorWarn, file as
    // tColorAuxiliaryText and transfer as tColorRemindText.
    internal val listTypeGiftTextColor get() = getColorNull(listTypeGiftText)
        ?: getColor(model().listTypeGiftText)

    internal val listTypeDraftTextColor get() = getColorNull(listTypeDraftText)
        ?: getColor(model().listTypeDraftText)

    internal val listTypeFileTextColor get() = getColorNull(listTypeFileText)
        ?: getColor(model().listTypeFileText)

    internal val listTypeTransferTextColor get() = getColorNull(listTypeTransferText)
        ?: getColor(model().listTypeTransferText)

    // Reads the field with its spelling listGroupContentNicnameText; the getter and field names
    // must change together.
    internal val listGroupContentNicnameTextColor get() = getColorNull(listGroupContentNicnameText)
        ?: getColor(model().listGroupContentNicnameText)

    // Each action button pairs a background with a text color. From a theme, the backgrounds are
    // tColorTheme, tColorWarn and tColorRemindText for top, delete and mute, and all three texts
    // are tColorWhite.
    internal val listTopButtonBgColor get() = getColorNull(listTopButtonBg)
        ?: getColor(model().listTopButtonBg)

    internal val listTopButtonTextColor get() = getColorNull(listTopButtonText)
        ?: getColor(model().listTopButtonText)

    internal val listDeleteButtonBgColor get() = getColorNull(listDeleteButtonBg)
        ?: getColor(model().listDeleteButtonBg)

    internal val listDeleteButtonTextColor get() = getColorNull(listDeleteButtonText)
        ?: getColor(model().listDeleteButtonText)

    internal val listMuteButtonBgColor get() = getColorNull(listMuteButtonBg)
        ?: getColor(model().listMuteButtonBg)

    internal val listMuteButtonTextColor get() = getColorNull(listMuteButtonText)
        ?: getColor(model().listMuteButtonText)

    internal val groupDataMediaTextColor get() = getColorNull(groupDataMediaText)
        ?: getColor(model().groupDataMediaText)

    // From a theme, this duration badge shares tColorVideoTimeBg with the chat-detail video time
    // background, but each is its own var.
    internal val groupDataMediaVideoDurationBgColor get() = getColorNull(groupDataMediaVideoDurationBg)
        ?: getColor(model().groupDataMediaVideoDurationBg)

    internal val groupDataMediaVideoDurationTextColor get() = getColorNull(groupDataMediaVideoDurationText)
        ?: getColor(model().groupDataMediaVideoDurationText)

    // From a theme, the voice title text is tColorImportantText on a tColorCommonBackground
    // background, and the time and attribute texts are tColorAuxiliaryText.
    internal val groupDataVoiceTitleTextColor get() = getColorNull(groupDataVoiceTitleText)
        ?: getColor(model().groupDataVoiceTitleText)

    internal val groupDataVoiceTitleTextBgColor get() = getColorNull(groupDataVoiceTitleTextBg)
        ?: getColor(model().groupDataVoiceTitleTextBg)

    internal val groupDataVoiceTimeTextColor get() = getColorNull(groupDataVoiceTimeText)
        ?: getColor(model().groupDataVoiceTimeText)

    internal val groupDataVoiceAttributesColor get() = getColorNull(groupDataVoiceAttributes)
        ?: getColor(model().groupDataVoiceAttributes)

    internal val groupDataFileTitleTextColor get() = getColorNull(groupDataFileTitleText)
        ?: getColor(model().groupDataFileTitleText)

    // The getter name says TextBg but it reads groupDataFileTitleBg. From a theme, that field
    // shares tColorCommonBackground with groupDataVoiceTitleTextBg.
    internal val groupDataFileTitleTextBgColor get() = getColorNull(groupDataFileTitleBg)
        ?: getColor(model().groupDataFileTitleBg)

    internal val groupDataFileTimeTextColor get() = getColorNull(groupDataFileTimeText)
        ?: getColor(model().groupDataFileTimeText)

    // Declared apart from the other card getters, but resolved the same way. Declaration order has
    // no effect because each getter reads only its own field.
    internal val chatDetailVerticalCardTitleColor get() = getColorNull(chatDetailVerticalCardTitle)
        ?: getColor(model().chatDetailVerticalCardTitle)

    internal val chatDetailVerticalCardTextColor get() = getColorNull(chatDetailVerticalCardText)
        ?: getColor(model().chatDetailVerticalCardText)

    internal val chatDetailVerticalCardOptionColor get() = getColorNull(chatDetailVerticalCardOption)
        ?: getColor(model().chatDetailVerticalCardOption)

    internal val chatDetailHorizontalCardTextColor get() = getColorNull(chatDetailHorizontalCardText)
        ?: getColor(model().chatDetailHorizontalCardText)

    // From a theme, the clickable option color comes from tColorTheme and the disabled one from
    // tColorDividerBorder, the same source as the card's divider line.
    internal val chatDetailHorizontalCardOptionClickColor get() =
        getColorNull(chatDetailHorizontalCardOptionClick)
            ?: getColor(model().chatDetailHorizontalCardOptionClick)

    internal val chatDetailHorizontalCardOptionDisableColor get() =
        getColorNull(chatDetailHorizontalCardOptionDisable)
            ?: getColor(model().chatDetailHorizontalCardOptionDisable)

    // Drawable getters follow a parallel rule. They load this model's id, then on failure the same
    // id field of model(), and return null if both fail, so code using the result must accept a
    // missing image. From a theme, this id comes from iconNewDown and the last-browse icon from
    // iconNewUp.
    internal val chatDetailNewMessageIcon get() =
        getDrawableNull(tChatDetailNewMessageIcon)
            ?: getDrawableNull(model().tChatDetailNewMessageIcon)

    internal val chatDetailLastBrowseIcon get() =
        getDrawableNull(tChatDetailLastBrowseIcon) ?: getDrawableNull(model().tChatDetailLastBrowseIcon)

    // From a theme, the chat-detail status icons come from the light set (sendIconLight through
    // sendFailIconLight), while the conversation-list icons below come from the dark set.
    internal val chatSendIcon get() =
        getDrawableNull(tChatSendIcon) ?: getDrawableNull(model().tChatSendIcon)

    internal val chatReadIcon get() =
        getDrawableNull(tChatReadIcon) ?: getDrawableNull(model().tChatReadIcon)

    internal val chatMessagesSendingIcon get() =
        getDrawableNull(tChatMessagesSendingIcon) ?: getDrawableNull(model().tChatMessagesSendingIcon)

    internal val chatMessagesSendFailIcon get() =
        getDrawableNull(tChatMessagesSendFailIcon) ?: getDrawableNull(model().tChatMessagesSendFailIcon)

    // Conversation-list status icons resolve each id on its own, so a failed send icon does not
    // affect the read, sending or failed icons.
    internal val conversationSendIcon get() =
        getDrawableNull(tConversationSendIcon) ?: getDrawableNull(model().tConversationSendIcon)

    internal val conversationReadIcon get() =
        getDrawableNull(tConversationReadIcon) ?: getDrawableNull(model().tConversationReadIcon)

    internal val conversationMessagesSendingIcon get() =
        getDrawableNull(tConversationMessagesSendingIcon) ?: getDrawableNull(model().tConversationMessagesSendingIcon)

    internal val conversationMessagesSendFailIcon get() =
        getDrawableNull(tConversationMessagesSendFailIcon) ?: getDrawableNull(model().tConversationMessagesSendFailIcon)

    // File-type icons each resolve one id with the same two-step fallback. This class only
    // resolves ids and does not choose among them by file type.
    internal val icMessageIconPicture get() = getDrawableNull(tIcMessageIconPicture) ?: getDrawableNull(model().tIcMessageIconPicture)
    internal val icMessageIconPdf get() = getDrawableNull(tIcMessageIconPdf) ?: getDrawableNull(model().tIcMessageIconPdf)
    internal val icMessageIconPpt get() = getDrawableNull(tIcMessageIconPpt) ?: getDrawableNull(model().tIcMessageIconPpt)
    internal val icMessageIconTxt get() = getDrawableNull(tIcMessageIconTxt) ?: getDrawableNull(model().tIcMessageIconTxt)
    internal val icMessageIconDoc get() = getDrawableNull(tIcMessageIconDoc) ?: getDrawableNull(model().tIcMessageIconDoc)
    internal val icMessageIconXls get() = getDrawableNull(tIcMessageIconXls) ?: getDrawableNull(model().tIcMessageIconXls)
    internal val icMessageIconMusic get() = getDrawableNull(tIcMessageIconMusic) ?: getDrawableNull(model().tIcMessageIconMusic)
    internal val icMessageIconVideo get() = getDrawableNull(tIcMessageIconVideo) ?: getDrawableNull(model().tIcMessageIconVideo)
    internal val icMessageIconZip get() = getDrawableNull(tIcMessageIconZip) ?: getDrawableNull(model().tIcMessageIconZip)
    internal val icMessageIconUnknown get() = getDrawableNull(tIcMessageIconUnknown) ?: getDrawableNull(model().tIcMessageIconUnknown)
    // The file background id resolves on its own, so it can be null while the icon drawn over it
    // loads, or the other way round.
    internal val icMessageIconBg get() = getDrawableNull(tIcMessageIconBg) ?: getDrawableNull(model().tIcMessageIconBg)

    // Sent and received voice controls are separate ids, so each side can use different play,
    // download, cade and pause images.
    internal val meChatVoicePlay get() = getDrawableNull(tMeChatVoicePlay) ?: getDrawableNull(model().tMeChatVoicePlay)

    internal val meChatVoiceDownload get() = getDrawableNull(tMeChatVoiceDownload) ?: getDrawableNull(model().tMeChatVoiceDownload)

    internal val meChatVoiceCade get() = getDrawableNull(tMeChatVoiceCade) ?: getDrawableNull(model().tMeChatVoiceCade)

    internal val meChatVoicePause get() = getDrawableNull(tMeChatVoicePause) ?: getDrawableNull(model().tMeChatVoicePause)

    internal val receiveChatVoicePlay get() = getDrawableNull(tReceiveChatVoicePlay) ?: getDrawableNull(model().tReceiveChatVoicePlay)

    internal val receiveChatVoiceDownload get() = getDrawableNull(tReceiveChatVoiceDownload) ?: getDrawableNull(model().tReceiveChatVoiceDownload)

    internal val receiveChatVoiceCade get() = getDrawableNull(tReceiveChatVoiceCade) ?: getDrawableNull(model().tReceiveChatVoiceCade)

    internal val receiveChatVoicePause get() = getDrawableNull(tReceiveChatVoicePause) ?: getDrawableNull(model().tReceiveChatVoicePause)

    // Voice duration colors are typed Int explicitly and resolve like the other colors. From a
    // theme, the sent one uses tColorSendMessageText and the received one tColorImportantText,
    // matching each side's message text.
    internal val meVoiceDurationTextColor: Int get() = getColorNull(chatSendVoicetimeText) ?: getColor(model().chatSendVoicetimeText)

    internal val receiveVoiceDurationTextColor: Int get() = getColorNull(chatReceiveVoicetimeText) ?: getColor(model().chatReceiveVoicetimeText)

    // One progress drawable per side. Each is null only when both this model's id and the
    // reference model's id fail to load.
    internal val meVoiceProgressDrawable: Drawable? get() = getDrawableNull(tMeVoiceProgressDrawable) ?: getDrawableNull(model().tMeVoiceProgressDrawable)
    internal val receiveVoiceProgressDrawable: Drawable? get() = getDrawableNull(tReceiveVoiceProgressDrawable) ?: getDrawableNull(model().tReceiveVoiceProgressDrawable)

    // Conversation-row press states, the divider and the pinned-row background are drawable ids
    // rather than colors. They go through getDrawableNull and may be null.
    internal val conversationItemPressDrawable: Drawable? get() = getDrawableNull(tConversationItemPressDrawable) ?: getDrawableNull(model().tConversationItemPressDrawable)

    internal val conversationItemPinPressDrawable: Drawable? get() = getDrawableNull(tConversationItemPinPressDrawable) ?: getDrawableNull(model().tConversationItemPinPressDrawable)

    internal val conversationItemDecoration: Drawable? get() = getDrawableNull(tConversationItemDecoration) ?: getDrawableNull(model().tConversationItemDecoration)

    internal val conversationItemTopDecoration: Drawable? get() = getDrawableNull(tConversationItemTopDecoration) ?: getDrawableNull(model().tConversationItemTopDecoration)
    // The selection checkbox drawable comes from tChatSelectCheckSelectDrawable, and from a theme
    // the @ icon below comes from tAtIcon.
    internal val chatSelectCheckSelectDrawable: Drawable? get() = getDrawableNull(tChatSelectCheckSelectDrawable) ?: getDrawableNull(model().tChatSelectCheckSelectDrawable)

    internal val conversationAtIcon: Drawable? get() = getDrawableNull(tConversationAtIcon) ?: getDrawableNull(model().tConversationAtIcon)
    // These two read chatSearchLocationReceiveBg and chatSearchLocationMyBg despite the cha-
    // prefix in their names. From a theme, they start as tColorLocationMessageBg1 and
    // tColorLocationMessageBg2.
    internal val chaSearchLocationReceiveBg get() = getColorNull(chatSearchLocationReceiveBg) ?: getColor(model().chatSearchLocationReceiveBg)
    internal val chaSearchLocationMyBg get() = getColorNull(chatSearchLocationMyBg) ?: getColor(model().chatSearchLocationMyBg)

    // From a theme, the picture reply background starts as tColorLocationMessageBg3, and the map,
    // receive file, send file and moment backgrounds all start as tColorLocationMessageBg1. Each
    // remains its own var.
    internal val chatReplyLocationPictureBg get() = getColorNull(tChatReplyLocationPictureBg) ?: getColor(model().tChatReplyLocationPictureBg)
    internal val chatReplyLocationMapBg get() = getColorNull(tChatReplyLocationMapBg) ?: getColor(model().tChatReplyLocationMapBg)
    internal val chatReplyLocationReceiveFileBg get() = getColorNull(tChatReplyLocationReceiveFileBg) ?: getColor(model().tChatReplyLocationReceiveFileBg)
    internal val chatReplyLocationSendFileBg get() = getColorNull(tChatReplyLocationSendFileBg) ?: getColor(model().tChatReplyLocationSendFileBg)
    internal val chatReplyLocationMomentBg get() = getColorNull(tChatReplyLocationMomentBg) ?: getColor(model().tChatReplyLocationMomentBg)

    // White status icons are a third set beside the light and dark ones, mapped from the theme's
    // sendIconWhite through sendFailIconWhite.
    internal val sendIconWhite get() = getDrawableNull(tSendIconWhite) ?: getDrawableNull(model().tSendIconWhite)
    internal val readIconWhite get() = getDrawableNull(tReadIconWhite) ?: getDrawableNull(model().tReadIconWhite)
    internal val sendingIconWhite get() = getDrawableNull(tSendingIconWhite) ?: getDrawableNull(model().tSendingIconWhite)
    internal val sendFailIconWhite get() = getDrawableNull(tSendFailIconWhite) ?: getDrawableNull(model().tSendFailIconWhite)

    // Menu action icons resolve one id each; a failed id falls back to the same field on the
    // reference model.
    internal val icUnMute1 get() = getDrawableNull(tIcUnMute1) ?: getDrawableNull(model().tIcUnMute1)
    internal val icMute1 get() = getDrawableNull(tIcMute1) ?: getDrawableNull(model().tIcMute1)
    internal val icUnPinSvg get() = getDrawableNull(tIcUnPinSvg) ?: getDrawableNull(model().tIcUnPinSvg)
    internal val icPinSvg get() = getDrawableNull(tIcPinSvg) ?: getDrawableNull(model().tIcPinSvg)
    internal val icDeleteSvg get() = getDrawableNull(tIcDeleteSvg) ?: getDrawableNull(model().tIcDeleteSvg)
    internal val icQuoteSvg get() = getDrawableNull(tIcQuoteSvg) ?: getDrawableNull(model().tIcQuoteSvg)
    internal val icCopySvg get() = getDrawableNull(tIcCopySvg) ?: getDrawableNull(model().tIcCopySvg)
    internal val icForwardSvg get() = getDrawableNull(tIcForwardSvg) ?: getDrawableNull(model().tIcForwardSvg)
    internal val icTranslateSvg get() = getDrawableNull(tIcTranslateSvg) ?: getDrawableNull(model().tIcTranslateSvg)
    internal val icTranslateHideSvg get() = getDrawableNull(tIcTranslateHideSvg) ?: getDrawableNull(model().tIcTranslateHideSvg)
    internal val icReportSvg get() = getDrawableNull(tIcReportSvg) ?: getDrawableNull(model().tIcReportSvg)
    internal val icMenuSelectSvg get() = getDrawableNull(tIcMenuSelectSvg) ?: getDrawableNull(model().tIcMenuSelectSvg)

    // From a theme, these come from icMomentsDescViewIcon, icVideoPlayIcon and icVideoSmallIcon.
    internal val icMomentsDescViewIcon get() = getDrawableNull(tIcMomentsDescViewIcon) ?: getDrawableNull(model().tIcMomentsDescViewIcon)
    internal val icVideoPlayIcon get() = getDrawableNull(tIcVideoPlayIcon) ?: getDrawableNull(model().tIcVideoPlayIcon)
    internal val icVideoSmallIcon get() = getDrawableNull(tIcVideoSmallIcon) ?: getDrawableNull(model().tIcVideoSmallIcon)
    // The field is named icUnMute2 without the t prefix, so a getter of that same name would clash
    // with the constructor property. This getter is named icUnMute2Icon instead.
    internal val icUnMute2Icon get() = getDrawableNull(icUnMute2) ?: getDrawableNull(model().icUnMute2)


    // From a theme, tChatListDataBg starts as tColorWhite2, tChatListBg as tColorCommonBackground
    // and tColorPageBg as the theme's tColorPageBg.
    internal val chatListDataBg get() = getColorNull(tChatListDataBg)
        ?: getColor(model().tChatListDataBg)

    internal val chatListBg get() = getColorNull(tChatListBg)
        ?: getColor(model().tChatListBg)

    internal val colorPageBg get() = getColorNull(tColorPageBg)
        ?: getColor(model().tColorPageBg)

    // Play and download file icons are drawables, and fileDownTextViewBg is also an id resolved to
    // a nullable Drawable, not a color.
    internal val filePlayIcon get() = getDrawableNull(tFilePlayIcon) ?: getDrawableNull(model().tFilePlayIcon)

    internal val fileDownIcon get() = getDrawableNull(tFileDownIcon) ?: getDrawableNull(model().tFileDownIcon)

    internal val fileDownTextViewBg get() = getDrawableNull(tFileDownTextViewBg) ?: getDrawableNull(model().tFileDownTextViewBg)

    // Voice button backgrounds are drawable ids, while the loading and schedule values next to
    // them are color strings. One feature therefore mixes a nullable Drawable with non-null Ints.
    // From a theme, this id equals tReceiveChatVoiceCade.
    internal val chatReceiveVoiceButtonBg get() = getDrawableNull(tChatReceiveVoiceButtonBg)
        ?: getDrawableNull(model().tChatReceiveVoiceButtonBg)

    // From a theme, the received loading color starts as tColorReceiveVoiceScheduleBg and the
    // schedule color as tColorWhite.
    internal val chatReceiveVoiceLoadingBg get() = getColorNull(tChatReceiveVoiceLoadingBg)
        ?: getColor(model().tChatReceiveVoiceLoadingBg)

    internal val chatReceiveVoiceScheduleBg get() = getColorNull(tChatReceiveVoiceScheduleBg)
        ?: getColor(model().tChatReceiveVoiceScheduleBg)


    // From a theme, the sent button background holds the same id as tMeChatVoiceCade, but changing
    // either field later leaves the other as it was.
    internal val chatSendVoiceButtonBg get() = getDrawableNull(tChatSendVoiceButtonBg)
        ?: getDrawableNull(model().tChatSendVoiceButtonBg)

    // From a theme, the sent loading color starts as tColorSendVoiceScheduleBg.
    internal val chatSendVoiceLoadingBg get() = getColorNull(tChatSendVoiceLoadingBg)
        ?: getColor(model().tChatSendVoiceLoadingBg)

    // From a theme, the sent schedule color starts as tColorSendVoiceSchedule, unlike the received
    // side, which starts as tColorWhite.
    internal val chatSendVoiceScheduleBg get() = getColorNull(tChatSendVoiceScheduleBg)
        ?: getColor(model().tChatSendVoiceScheduleBg)

}
