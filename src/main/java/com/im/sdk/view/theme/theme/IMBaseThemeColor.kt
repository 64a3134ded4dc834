package com.im.sdk.view.theme.theme

/**
 * 主题颜色
 */
interface IMBaseThemeColor {
    /**
     * Every member is an abstract var with no default, so each theme implementation must supply
     * all of them, and any holder of the theme can reassign a value at runtime.
     */
    var tColorTheme: String// 主题色
    var tColorSendMessageBubbleBorder: String// 我的消息气泡外边框
    var tColorSendMessageBubbleBg: String// 我的消息气泡背景颜色
    var tColorSendMessageText: String// 我的消息文字颜色
    var tColorReceiveMessageBubbleBorder: String// 他人的消息气泡外边框
    var tColorReceiveMessageBubbleBg: String// 他人的消息气泡背景
    var tColorMyTime: String// 我的消息时间文本
    var tColorImportantText: String// 重要文字
    var tColorSecondaryText: String// 次级文字
    var tColorAuxiliaryText: String// 辅助文字
    var tColorPromptText: String// 提示文字，用于提示用户输入内容或操作
    var tColorDividerBorder: String// 分割线/边框
    var tColorSearchBoxBg: String// 搜索框背景
    var tColorCommonBackground: String// 常用背景 - 1级灰色背景
    var tColorCommonBackground1: String// 常用背景 - 2级灰色背景
    var tColorCommonBackground2: String// 常用背景 - 3级灰色背景
    var tColorHeadBg: String// 头部背景颜色
    var tColorFooterBg: String// 底部背景颜色
    /**
     * tColorWhite and tColorWhite1 share one description but are separate members, so an
     * implementation may give them different values.
     */
    var tColorWhite: String// 常用白色底色
    var tColorWhite1: String// 常用白色底色
    var tColorWhite2: String// 常用白色文字
    var tColorSecondaryBorder: String// 次级边框
    var tColorVideoTimeBg: String// 视频消息时间背景颜色
    var tColorReplyMessageBg: String// 回复消息背景颜色
    var tColorReplyMessageVerticalLine: String// 回复消息文字间隔垂直线
    var tColorPanelBg: String// 按钮属性面板背景颜色
    var tColorHyperlink: String// 超链接文字颜色
    var tColorHyperlinkBg: String// 超链接文字背景颜色
    var tColorRemindText: String// 提醒状态文字颜色
    var tColorRemindBg: String// 提醒状态背景颜色
    var tColorRemindBg1: String// 提醒状态背景颜色
    var tColorSuccess: String// 成功
    var tColorSuccessBg: String// 成功背景--对应tColorSuccess
    var tColorWarn: String// 警告
    var tColorWarnBg: String// 警告背景--对应tColorWarn
    var tColorGoToNews: String// 转到新消息颜色
    var tColorSendCardBorder: String// 我发的名片边框颜色
    var tColorReceiveAt: String// 接收@对方消息字体颜色
    var tColorMyv: String// 会议消息中自己的颜色
    //会话相关
    var tColorListTimeText: String //列表消息时间文字颜色，非会话列表
    var tColorListAvatarBorderBg: String //头像边框颜色，非会话列表
    var tColorListAvatarBorderBg1: String //头像边框颜色，非会话列表
    var tColorListDividerBg: String //分割线，非会话列表
    var tColorListHeadBg: String //头，非会话列表
    var tColorListFootBg: String //底，非会话列表
    var tColorSplitColorBlocks: String// 分割色块颜色
    var tColorLabelBg: String// 标签背景颜色
    var tColorIconBg: String// 图标背景颜色
    var tColorPinBg: String// 置顶背景
    var tColorClickBg: String// 点击背景
    var tColorPageBg: String// 页面背景

    var iconNewDown: Int//新消息下划线图标
    var iconNewUp: Int//新消息上划线图标

    /**
     * The light, dark and white groups each cover the same four send states. A new state has to be
     * added to all three groups to keep them parallel.
     */
    var sendIconLight: Int//已发送 - 浅色模式
    var readIconLight: Int//已阅读 - 浅色模式
    var sendingIconLight: Int//发送中 - 浅色模式
    var sendFailIconLight: Int//发送失败 - 浅色模式

    var sendIconDark: Int//已发送 - 深色模式
    var readIconDark: Int// 已阅读 - 深色模式
    var sendingIconDark: Int//发送中 - 深色模式
    var sendFailIconDark: Int//发送失败 - 深色模式

    var sendIconWhite: Int//已发送 - 白色
    var readIconWhite: Int// 已阅读 - 白色
    var sendingIconWhite: Int//发送中 - 白色
    var sendFailIconWhite: Int//发送失败 - 白色

    var icMessageIconPicture: Int//图片文件
    var icMessageIconPdf: Int// pdf文件
    var icMessageIconPpt: Int// ppt文件
    var icMessageIconTxt: Int// txt文件
    var icMessageIconDoc: Int// word文件
    var icMessageIconXls: Int// excel文件
    var icMessageIconMusic: Int// 音乐文件
    var icMessageIconVideo: Int// 视频文件
    var icMessageIconZip: Int// 压缩文件
    var icMessageIconUnknown: Int// 未知文件类型
    var icMessageIconBg: Int//其他文件背景

    /**
     * Each voice state exists twice, with a Me suffix for own messages and a Receive suffix for
     * others, so both sides must be kept in step.
     */
    var voicePauseMe: Int//voicePause
    var voiceDownloadMe: Int// voiceDownload
    var voiceCadeMe: Int// voiceCadeMe
    var voicePlayMe: Int// voicePlay
    var voicePauseReceive: Int//voicePause
    var voiceDownloadReceive: Int// voiceDownload
    var voiceCadeReceive: Int// voiceCade
    var voicePlayReceive: Int// voicePlay
    var tMeVoiceProgressDrawable: Int//自己的语音进度条
    var tReceiveVoiceProgressDrawable: Int//别人的语音进度条
    var tConversationItemPressDrawable: Int//非置顶按压颜色
    var tConversationItemPinPressDrawable: Int//置顶按压颜色
    var tConversationItemDecoration: Int//非置顶背景
    var tConversationItemTopDecoration: Int//置顶背景
    var tChatSelectCheckSelectDrawable: Int//选中样式
    /**
     * Unlike its Int neighbours this member is a String: a path for the reply animation, not a
     * numeric value.
     */
    var tChatReplyLottieJsonAssetsPath: String//回复动画地址
    var tAtIcon: Int//@ 图片
    var tColorLocationMessageBg1: String //定位消息背景1
    var tColorLocationMessageBg2: String //定位消息背景2
    var tColorLocationMessageBg3: String //定位消息背景3
    var tColorSilentBubbleBg: String //静音气泡背景
    /**
     * Two separate unmute members, numbered 1 and 2, are both required, while only one mute member
     * exists.
     */
    var icUnMute1: Int //取消静音
    var icUnMute2: Int //取消静音
    var icMute1: Int //静音
    var icUnPinSvg: Int //取消置顶
    var icPinSvg: Int //置顶
    var icDeleteSvg: Int//删除
    var icQuoteSvg: Int//引用
    var icCopySvg: Int//复制
    var icForwardSvg: Int//转发
    var icTranslateSvg: Int//翻译
    var icTranslateHideSvg: Int//隐藏
    var icReportSvg: Int//举报
    var icMenuSelectSvg: Int//菜单选择
    var icDeleteRedSvg: Int//删除红色
    var icMomentsDescViewIcon: Int//朋友圈描述图标
    var icVideoPlayIcon: Int//视频播放图标
    var icVideoSmallIcon: Int//视频小窗口图标
    var filePlayIcon: Int//文件播放图标
    var fileDownIcon: Int//文件下载图标
    var fileDownTextViewBg: Int//文件图标背景
    var tColorReceiveVoiceScheduleBg: String //接收语音播放进度条背景颜色
    var tColorSendVoiceScheduleBg: String //发送语音播放进度条背景颜色
    var tColorSendVoiceSchedule: String //发送语音播放进度条颜色


}
