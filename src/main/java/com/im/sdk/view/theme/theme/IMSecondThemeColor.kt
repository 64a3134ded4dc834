/*
 * Supplies one complete colour-and-icon theme by overriding every member of IMBaseThemeColor with
 * fixed values. Colours are hex strings in #RRGGBB or #AARRGGBB form, and icons are drawable
 * resource ids from the generated R class. Nothing here is computed; views elsewhere read the
 * fields. Because every field is a var, a caller holding an instance can reassign any value at
 * runtime without affecting other instances. One value, the reply animation, is a plain relative
 * path to a JSON file instead of a resource id, so a renamed file is not caught at build time the
 * way a missing R.drawable reference is.
 */
package com.im.sdk.view.theme.theme

import com.im.sdk.R

/**
 * Has no constructor parameters and no logic, so each instance starts with identical values. Any
 * member added to IMBaseThemeColor without a default must also be overridden here, or the class
 * stops compiling.
 */
class IMSecondThemeColor : IMBaseThemeColor {
    /**
     * The same literal is repeated in tColorSendMessageBubbleBg, tColorReceiveAt and
     * tColorSendVoiceSchedule. They are separate fields, so changing the theme colour means
     * editing each of them.
     */
    override var tColorTheme: String = "#4F80FF"
    override var tColorSendMessageBubbleBorder: String = "#3F66CC"
    override var tColorSendMessageBubbleBg: String = "#4F80FF"
    override var tColorSendMessageText: String = "#FFFFFF"
    /**
     * Eight-digit values put alpha first. Here 0x4D = 77, and 77/255 ≈ 30% opacity over the same
     * #3F66CC used for the sent-bubble border. tColorSendCardBorder repeats this value.
     */
    override var tColorReceiveMessageBubbleBorder: String = "#4D3F66CC"
    override var tColorReceiveMessageBubbleBg: String = "#FFFFFF"
    /**
     * 0x99 = 153, so this is white at about 60% opacity. The identical string is used for
     * tColorSearchBoxBg, tColorMyv and tColorLocationMessageBg3.
     */
    override var tColorMyTime: String = "#99FFFFFF"
    override var tColorImportantText: String = "#0D1324"
    override var tColorSecondaryText: String = "#54647D"
    override var tColorAuxiliaryText: String = "#8F9BAF"
    /**
     * This is the auxiliary text colour #8F9BAF at alpha 0x33 = 51, about 20%. tColorListDividerBg
     * and tColorIconBg use the same value.
     */
    override var tColorPromptText: String = "#338F9BAF"
    override var tColorDividerBorder: String = "#F0F1F3"
    override var tColorSearchBoxBg: String = "#99FFFFFF"
    /**
     * Alpha 00 makes this fully transparent whatever the RGB part is, so views using it show
     * whatever lies beneath. tColorWhite2, tColorPanelBg and tColorListHeadBg are also fully
     * transparent.
     */
    override var tColorCommonBackground: String = "#00FFFFFF"
    override var tColorCommonBackground1: String = "#FFFFFF"
    override var tColorCommonBackground2: String = "#F0F1F3"
    /**
     * Alpha 0xE6 = 230, about 90% opaque, so content scrolled under the header shows through
     * faintly. The footer on the next line uses the same alpha.
     */
    override var tColorHeadBg: String = "#E6DCE6FF"
    override var tColorFooterBg: String = "#E6EDF2FF"
    override var tColorWhite: String = "#FFFFFF"
    override var tColorWhite1: String = "#CCFFFFFF"
    override var tColorWhite2: String = "#00FFFFFF"
    override var tColorSecondaryBorder: String = "#FFFFFF"
    /**
     * This is black at alpha 0x66 = 102, about 40%, used behind the video duration text.
     */
    override var tColorVideoTimeBg: String = "#66000000"
    override var tColorReplyMessageBg: String = "#33FFFFFF"
    override var tColorReplyMessageVerticalLine: String = "#FFFFFF"
    override var tColorPanelBg: String = "#00FFFFFF"
    override var tColorHyperlink: String = "#0091FF"
    /**
     * This follows the pattern of the base colour at alpha 0x1A = 26, about 10%. tColorRemindBg1,
     * tColorSuccessBg and tColorWarnBg pair with their opaque counterparts the same way.
     */
    override var tColorHyperlinkBg: String = "#1A0091FF"
    override var tColorRemindText: String = "#FAB400"
    /**
     * Unlike tColorRemindBg1 below, this remind background is fully opaque, with no alpha byte.
     */
    override var tColorRemindBg: String = "#FEF0CC"
    override var tColorRemindBg1: String = "#1AFAB400"
    override var tColorSuccess: String = "#34C759"
    override var tColorSuccessBg: String = "#1A34C759"
    override var tColorWarn: String = "#FF5046"
    override var tColorWarnBg: String = "#1AFF5046"
    /**
     * This has the same value as tColorWhite1: white at alpha 0xCC = 204, about 80%.
     */
    override var tColorGoToNews: String = "#CCFFFFFF"
    //-----------------------
    //发出card边框色
    override var tColorSendCardBorder: String = "#4D3F66CC"
    // 接收文字 "有人@你“间颜色"
    override var tColorReceiveAt: String = "#4F80FF"
    /**
     * This holds the same string as tColorMyTime, but editing one does not change the other.
     */
    override var tColorMyv: String = "#99FFFFFF"
    // 会话列表时间 "最近时间“ text color
    override var tColorListTimeText: String = "#b6c1d0"
    // 会话列表头像 边框 背景色
    override var tColorListAvatarBorderBg: String = "#1A4F80FF"
    /**
     * This is an opaque grey alternative to tColorListAvatarBorderBg, which is the theme blue at
     * about 10% alpha.
     */
    override var tColorListAvatarBorderBg1: String = "#DBDEE5"
    // 会话列表 分割线背景色
    override var tColorListDividerBg: String = "#338F9BAF"
    override var tColorListHeadBg: String = "#00FFFFFF"
    /**
     * The list footer is a light grey at 0xE6 (about 90%) alpha, matching the chat footer's
     * translucency.
     */
    override var tColorListFootBg: String = "#E6F7F8F9"
    // 需要间隔的色块
    override var tColorSplitColorBlocks: String = "#1A8F9BAF"
    //label背景色
    override var tColorLabelBg: String = "#F0F1F3"
    //icon背景色
    override var tColorIconBg: String = "#338F9BAF"
    //置顶背景色
    override var tColorPinBg: String = "#1A4F80FF"
    //点击态或背景色
    override var tColorClickBg: String = "#334F80FF"
    //标注消息背景色
    override var tColorLocationMessageBg1: String = "#664F80FF"
    /**
     * This is black at 0x4D (about 30%) alpha. The location message backgrounds are three separate
     * translucent layers rather than one colour.
     */
    override var tColorLocationMessageBg2: String = "#4D000000"
    override var tColorLocationMessageBg3: String = "#99FFFFFF"
    // 静音气泡背景
    override var tColorSilentBubbleBg: String = "#BDC6D2"
    // 页面背景
    override var tColorPageBg: String = "#F0F1F3"
    // 语音进度条的背景色
    override var tColorReceiveVoiceScheduleBg: String = "#33FFFFFF"
    /**
     * This is the theme blue at alpha 0x33, about 20%, as the track behind the sent voice
     * progress. The next field is the same blue fully opaque, as the filled part.
     */
    override var tColorSendVoiceScheduleBg: String = "#334F80FF"
    override var tColorSendVoiceSchedule: String = "#4F80FF"

    /////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////                                  /////////////////////
    ///////////////////////////            聊天界面上            //////////////////////
    ///////////////////////////                                ///////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    //region 聊天界面上
    // 更多新消息 向下
    override var iconNewDown: Int = R.drawable.icon_see_new_message_svg_theme_2
    // 更多历史消息 向上
    override var iconNewUp: Int = R.drawable.icon_see_history_svg_theme_2
    //endregion


    ///////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////                                  /////////////////////////
    ///////////////////////////       状态iconLight/Dark         ///////////////////////
    ///////////////////////////                            //////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////
    // region 状态iconLight/Dark
    override var sendIconLight: Int = R.drawable.ic_chat_message_received_theme_2// 已发送
    /**
     * These are compile-time R.drawable ids. Renaming or deleting a drawable breaks the build
     * instead of failing at runtime.
     */
    override var readIconLight: Int = R.drawable.ic_chat_message_readed_theme_2// 已读
    override var sendingIconLight: Int = R.drawable.ic_chat_send_loading_theme_2// 发送中
    override var sendFailIconLight: Int = R.drawable.ic_chat_message_error_theme_2// 发送失败

    /**
     * The Dark set pairs one-to-one with the Light set above: sent, read, sending and failed.
     */
    override var sendIconDark: Int = R.drawable.ic_conversation_message_received_theme_2
    override var readIconDark: Int = R.drawable.ic_conversation_message_readed_theme_2
    override var sendingIconDark: Int = R.drawable.ic_conversation_send_loading_theme_2
    override var sendFailIconDark: Int = R.drawable.ic_conversation_message_error
    //endregion

    //////////////////////////////////////////////////////////////////////////////
    ///////////////////////////                    /////////////////////////////
    ///////////////////////////   聊天卡片发出的状态/////////////////////////////
    ///////////////////////////                   ////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    // 接收状态 已发送 (这个设计的都是白色, 没有黑色)
    override var sendIconWhite: Int = R.drawable.ic_received_white_svg
    //=====已读
    override var readIconWhite: Int = R.drawable.ic_readed_white_svg
    //=====loading
    override var sendingIconWhite: Int = R.drawable.ic_loading_white_svg
    //=====感叹号
    override var sendFailIconWhite: Int = R.drawable.ic_message_error_white_svg

    // 相关文件 图标
    override var icMessageIconPicture: Int = R.drawable.ic_chat_file_picture_theme_2_svg
    /**
     * Each file type has its own drawable. Which one is shown for a given file is decided by the
     * code reading these fields, with icMessageIconUnknown covering any other type.
     */
    override var icMessageIconPdf: Int = R.drawable.ic_chat_file_pdf_theme_2_svg
    override var icMessageIconPpt: Int = R.drawable.ic_chat_file_ppt_theme_2_svg
    override var icMessageIconTxt: Int = R.drawable.ic_chat_file_txt_theme_2_svg
    override var icMessageIconDoc: Int = R.drawable.ic_chat_file_doc_theme_2_svg
    override var icMessageIconXls: Int = R.drawable.ic_chat_file_xls_theme_2_svg
    override var icMessageIconMusic: Int = R.drawable.ic_chat_file_music_theme_2_svg
    override var icMessageIconVideo: Int = R.drawable.ic_chat_file_vedio_theme_2_svg
    override var icMessageIconZip: Int = R.drawable.ic_chat_file_zip_theme_2_svg
    override var icMessageIconUnknown: Int = R.drawable.ic_chat_file_unknown_theme_2_svg
    /**
     * Unlike the file-type icons, this background drawable carries no theme_2 suffix in its name.
     */
    override var icMessageIconBg: Int = R.drawable.file_message_cell_view_down_bg_svg
    ////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////                              ///////////////////////////////
    ///////////////////////////               气泡绘制         /////////////////////////////
    ///////////////////////////                          //////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////
    //region voice 语音状态
    // 点击恢复或者播放状态
    override var voicePauseMe: Int = R.drawable.ic_chat_send_play_me_theme_2
    /**
     * In this "me" group, voicePauseMe holds a play drawable and voicePlayMe a pause drawable.
     * Each state therefore shows the icon for the opposite action.
     */
    override var voiceDownloadMe: Int = R.drawable.ic_chat_voice_download_me_theme_2
    override var voiceCadeMe: Int = R.drawable.drawable_circle_cade_me_theme_2
    override var voicePlayMe: Int = R.drawable.ic_chat_send_pause_me_theme_2

    // 接收状态语音状态
    override var voicePauseReceive: Int = R.drawable.ic_chat_send_play_theme_2
    /**
     * The received-voice group mirrors the sent group field for field. It uses the same play/pause
     * crossover and its own download and circle drawables.
     */
    override var voiceDownloadReceive: Int = R.drawable.ic_chat_voice_download_theme_2
    override var voiceCadeReceive: Int = R.drawable.drawable_circle_cade_theme_2
    override var voicePlayReceive: Int = R.drawable.ic_chat_send_pause_theme_2


    // 语音进度条样式 发送的
    override var tMeVoiceProgressDrawable: Int =
        R.drawable.voice_seek_bar_me_bg
    // 语音进度条样式 Receive
    override var tReceiveVoiceProgressDrawable: Int =
        R.drawable.voice_seek_bar_receive_bg


    //endregion
    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////                           ///////////////////////
    //////////////////////////////     点击态表现，background //////////////////////
    //////////////////////////////                    /////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////

    // region background resource
    // 会话列表点击效果
    override var tConversationItemPressDrawable: Int =
        R.drawable.state_pressed_drawable_ripple_theme_2
    // 会话列表置顶的点击效果
    override var tConversationItemPinPressDrawable: Int =
        R.drawable.state_pressed_drawable_ripple_pin_theme_2
    // 会话列表item分割线 背景色
    override var tConversationItemDecoration: Int = R.drawable.im_bg_conversation_decoration_tran_bg
    /**
     * This is the divider drawable for the top of the conversation list, separate from the
     * per-item decoration on the line above.
     */
    override var tConversationItemTopDecoration: Int =
        R.drawable.im_bg_conversation_decoration_top_tran_bg
    // 会话框 item 选中效果
    override var tChatSelectCheckSelectDrawable: Int =
        R.drawable.drawable_check_box_select_theme_2

    // ====================================================================
    // ====================================================================
    // 会话窗口 回复item 背景播放样式
    override var tChatReplyLottieJsonAssetsPath: String = "animation/message_reply_theme_2.json"
    // 会话窗口@的icon
    override var tAtIcon: Int = R.drawable.ic_chat_at_theme_2
    // 静音icon
    override var icUnMute1: Int = R.drawable.ic_mute_theme_2
    /**
     * icUnMute1 and icUnMute2 point at ic_mute drawables in two sizes, while icMute1 on the next
     * line points at an ic_un_mute drawable.
     */
    override var icUnMute2: Int = R.drawable.ic_mute_small_theme_2
    override var icMute1: Int = R.drawable.ic_un_mute_theme_2

    //会话列表 icon置顶
    override var icUnPinSvg: Int = R.drawable.ic_un_pin_svg
    /**
     * The pin, unpin and delete icons use shared drawables without a theme_2 suffix, unlike most
     * icons in this class.
     */
    override var icPinSvg: Int = R.drawable.ic_pin_svg
    /**
     * This is the default delete icon; icDeleteRedSvg below is a separate red variant used for the
     * delete menu entry.
     */
    override var icDeleteSvg: Int = R.drawable.ic_delete_svg

    // 引用
    override var icQuoteSvg: Int = R.drawable.ic_chat_menu_quote_theme_2
    // 复制
    override var icCopySvg: Int = R.drawable.ic_chat_menu_copy_theme_2
    // 转发
    override var icForwardSvg: Int = R.drawable.ic_chat_menu_forward_theme_2
    // 翻译
    override var icTranslateSvg: Int = R.drawable.ic_chat_menu_translate_theme_2
    // 隐藏翻译
    override var icTranslateHideSvg: Int = R.drawable.ic_chat_menu_translate_hide_theme_2
    // 举报
    override var icReportSvg: Int = R.drawable.ic_chat_info_more_report_user_theme_2
    // 多选
    override var icMenuSelectSvg: Int = R.drawable.ic_chat_menu_select_theme_2
    // 删除
    override var icDeleteRedSvg: Int = R.drawable.ic_delete_svg_red


    // ===================================================================
    // ===================================================================
    // 朋友圈转发的卡片小图标
    override var icMomentsDescViewIcon: Int = R.drawable.ic_mini_icon_moment
    // 点击播放视频的大图标
    override var icVideoPlayIcon: Int = R.drawable.ic_post_video_play_theme_2
    // 视频小图标
    override var icVideoSmallIcon: Int = R.drawable.picture_icon_video_theme_2
    // 常规文件 播放icon
    override var filePlayIcon: Int = R.drawable.icon_downing_svg_theme_2
    // 常规文件 下载icon
    override var fileDownIcon: Int = R.drawable.icon_start_down_svg_theme_2
    // 常规文件 下载icon Rv带背景颜色
    override var fileDownTextViewBg: Int = R.drawable.drawable_bg_btn_ok_radius_100
//endregion

}
