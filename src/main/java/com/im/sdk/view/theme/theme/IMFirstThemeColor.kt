/*
 * Supplies one fixed look for the chat UI by implementing IMBaseThemeColor: colors as hex strings,
 * icons and backgrounds as Android drawable resource ids, and one animation as an asset path.
 * Every member is a mutable override with a literal initial value, so each new instance starts
 * with the same palette, but callers can reassign any entry on that instance. The class holds no
 * logic. Consumers read the values through the IMBaseThemeColor type, and the drawable ids resolve
 * through the generated R class of com.im.sdk.
 */
package com.im.sdk.view.theme.theme

import com.im.sdk.R

/**
 * Initialization order does not matter here: each property has a literal or R constant initializer
 * and none reads another, so changing one value never changes the others.
 */
class IMFirstThemeColor : IMBaseThemeColor {
    /**
     * Colors use #RRGGBB or #AARRGGBB. #2378E5 has no alpha byte, so it is opaque. The same value
     * is repeated for the send bubble, the @ mention color and the send voice progress, so editing
     * only the theme color leaves those entries unchanged.
     */
    override var tColorTheme: String = "#2378E5"
    /**
     * #00FFFFFF has alpha 00, so it is fully transparent white. The same value is used for prompt
     * text, success, warn background and remind backgrounds, so those render invisible unless
     * reassigned.
     */
    override var tColorSendMessageBubbleBorder: String = "#00FFFFFF"
    override var tColorSendMessageBubbleBg: String = "#2378E5"
    override var tColorSendMessageText: String = "#FFFFFF"
    override var tColorReceiveMessageBubbleBorder: String = "#00FFFFFF"
    override var tColorReceiveMessageBubbleBg: String = "#F3F3F3"
    /**
     * White at alpha 0x99 is 153/255, about 60 percent opacity, so own-message times are
     * translucent over the #2378E5 send bubble.
     */
    override var tColorMyTime: String = "#99FFFFFF"
    override var tColorImportantText: String = "#212121"
    override var tColorSecondaryText: String = "#7D7D7D"
    override var tColorAuxiliaryText: String = "#9D9D9D"
    override var tColorPromptText: String = "#00FFFFFF"
    override var tColorDividerBorder: String = "#DEDEDE"
    override var tColorSearchBoxBg: String = "#EFEFEF"
    /**
     * CommonBackground, CommonBackground1 and CommonBackground2 all hold #E6E6E6. They are
     * separate properties, so each can be reassigned on its own.
     */
    override var tColorCommonBackground: String = "#E6E6E6"
    override var tColorCommonBackground1: String = "#E6E6E6"
    override var tColorCommonBackground2: String = "#E6E6E6"
    override var tColorHeadBg: String = "#F9F9F9"
    override var tColorFooterBg: String = "#F9F9F9"
    override var tColorWhite: String = "#FFFFFF"
    override var tColorWhite1: String = "#FFFFFF"
    override var tColorWhite2: String = "#FFFFFF"
    override var tColorSecondaryBorder: String = "#00FFFFFF"
    /**
     * Black at alpha 0x66 is 102/255, 40 percent opacity, giving a dim overlay rather than solid
     * black.
     */
    override var tColorVideoTimeBg: String = "#66000000"
    override var tColorReplyMessageBg: String = "#33FFFFFF"
    override var tColorReplyMessageVerticalLine: String = "#FFFFFF"
    override var tColorPanelBg: String = "#F9F9F9"
    override var tColorHyperlink: String = "#0091FF"
    override var tColorHyperlinkBg: String = "#00FFFFFF"
    override var tColorRemindText: String = "#FFA100"
    override var tColorRemindBg: String = "#00FFFFFF"
    override var tColorRemindBg1: String = "#00FFFFFF"
    override var tColorSuccess: String = "#00FFFFFF"
    override var tColorSuccessBg: String = "#00FFFFFF"
    override var tColorWarn: String = "#FE6869"
    override var tColorWarnBg: String = "#00FFFFFF"
    override var tColorGoToNews: String = "#CCFFFFFF"
    override var tColorSendCardBorder: String = "#DEDEDE"
    override var tColorReceiveAt: String = "#2378E5"
    override var tColorMyv: String = "#99FFFFFF"
    override var tColorListTimeText: String = "#9D9D9D"
    override var tColorListAvatarBorderBg: String = "#EFEFEF"
    override var tColorListAvatarBorderBg1: String = "#EFEFEF"
    override var tColorListDividerBg: String = "#DEDEDE"
    override var tColorListHeadBg: String = "#F9F9F9"
    override var tColorListFootBg: String = "#F9F9F9"
    override var tColorSplitColorBlocks: String = "#E6E6E6"
    override var tColorLabelBg: String = "#EFEFEF"
    override var tColorIconBg: String = "#EFEFEF"
    override var tColorPinBg: String = "#F9F9F9"
    override var tColorClickBg: String = "#E6E6E6"
    /**
     * Location backgrounds 1 and 2 are the theme blue at alpha 0x33 (51/255, 20 percent).
     * Background 3 is white at alpha 0x80, about 50 percent.
     */
    override var tColorLocationMessageBg1: String = "#332378E5"
    override var tColorLocationMessageBg2: String = "#332378E5"
    override var tColorLocationMessageBg3: String = "#80FFFFFF"
    override var tColorSilentBubbleBg: String = "#DEDEDE"
    override var tColorPageBg: String = "#FFFFFF"
    /**
     * Receive and send voice progress backgrounds share alpha 0x33 but differ in base color: white
     * for received messages, theme blue for sent ones.
     */
    override var tColorReceiveVoiceScheduleBg: String = "#33FFFFFF"
    override var tColorSendVoiceScheduleBg: String = "#332378E5"
    override var tColorSendVoiceSchedule: String = "#2378E5"


    /**
     * From here on, values are Int ids from R.drawable rather than color strings. They are
     * compile-time references, so a renamed or removed drawable breaks the build instead of
     * failing at runtime.
     */
    override var iconNewDown: Int = R.drawable.icon_see_new_message_svg_theme_1
    override var iconNewUp: Int = R.drawable.icon_see_history_svg_theme_1
    /**
     * The Light and White status groups point at the same four white drawables, while the Dark
     * group uses separate conversation drawables.
     */
    override var sendIconLight: Int =R.drawable.ic_received_white_svg
    override var readIconLight: Int = R.drawable.ic_readed_white_svg
    override var sendingIconLight: Int =R.drawable.ic_loading_white_svg
    override var sendFailIconLight: Int =R.drawable.ic_message_error_white_svg
    override var sendIconDark: Int =R.drawable.ic_conversation_message_received
    override var readIconDark: Int =R.drawable.ic_conversation_message_readed
    override var sendingIconDark: Int =R.drawable.ic_chat_send_loading
    override var sendFailIconDark: Int =R.drawable.ic_conversation_message_error
    override var sendIconWhite: Int =R.drawable.ic_received_white_svg
    override var readIconWhite: Int =R.drawable.ic_readed_white_svg
    override var sendingIconWhite: Int =R.drawable.ic_loading_white_svg
    override var sendFailIconWhite: Int =R.drawable.ic_message_error_white_svg

    /**
     * icMessageIconBg is a background drawable, not a file type icon, although it sits in this
     * group.
     */
    override var icMessageIconPicture: Int =R.drawable.ic_chat_file_picture
    override var icMessageIconPdf: Int =R.drawable.ic_chat_file_pdf
    override var icMessageIconPpt: Int =R.drawable.ic_chat_file_ppt
    override var icMessageIconTxt: Int =R.drawable.ic_chat_file_txt
    override var icMessageIconDoc: Int =R.drawable.ic_chat_file_doc
    override var icMessageIconXls: Int =R.drawable.ic_chat_file_xls
    override var icMessageIconMusic: Int =R.drawable.ic_chat_file_music
    override var icMessageIconVideo: Int =R.drawable.ic_chat_file_vedio
    override var icMessageIconZip: Int =R.drawable.ic_chat_file_zip
    override var icMessageIconUnknown: Int =R.drawable.ic_chat_file_unknown
    override var icMessageIconBg: Int =R.drawable.file_message_cell_view_down_bg


    /**
     * Me entries use the _me_theme_1 drawable variants and Receive entries the plain _theme_1
     * variants, so the two directions can be styled apart.
     */
    override var voicePauseMe: Int = R.drawable.ic_chat_send_play_me_theme_1
    override var voiceDownloadMe: Int = R.drawable.ic_chat_voice_download_me_theme_1
    override var voiceCadeMe: Int = R.drawable.drawable_circle_cade_me_theme_1
    override var voicePlayMe: Int = R.drawable.ic_chat_send_pause_me_theme_1

    override var voicePauseReceive: Int = R.drawable.ic_chat_send_play_theme_1
    override var voiceDownloadReceive: Int = R.drawable.ic_chat_voice_download_theme_1
    override var voiceCadeReceive: Int = R.drawable.drawable_circle_cade_theme_1
    override var voicePlayReceive: Int = R.drawable.ic_chat_send_pause_theme_1

    /**
     * Seek bar drawables for voice progress follow the same Me and Receive split as the voice
     * icons above.
     */
    override var tMeVoiceProgressDrawable: Int =  R.drawable.voice_seek_bar_me_bg_theme_1
    override var tReceiveVoiceProgressDrawable: Int = R.drawable.voice_seek_bar_receive_bg_theme_1

    override var tConversationItemPressDrawable: Int = R.drawable.state_pressed_drawable
    override var tConversationItemPinPressDrawable: Int = R.drawable.state_pin_pressed_drawable
    override var tConversationItemDecoration: Int = R.drawable.im_bg_conversation_decoration
    override var tConversationItemTopDecoration: Int = R.drawable.im_bg_conversation_decoration_top

    override var tChatSelectCheckSelectDrawable: Int = R.drawable.drawable_check_box_select
    /**
     * This is a string path into the app assets, not a resource id, so the compiler cannot check
     * it and a wrong path only surfaces when the file is loaded.
     */
    override var tChatReplyLottieJsonAssetsPath: String = "animation/message_reply.json"

    override var tAtIcon: Int = R.drawable.ic_chat_at
    override var icUnMute1: Int = R.drawable.ic_chat_con_mute // 免打扰
    override var icUnMute2: Int = R.drawable.ic_chat_mute //免打扰
    override var icMute1: Int = R.drawable.ic_chat_unmute //免打扰 取消

    override var icUnPinSvg: Int = R.drawable.ic_chat_pin // 置顶 取消
    override var icPinSvg: Int = R.drawable.ic_chat_pin_default //置顶
    override var icDeleteSvg: Int = R.drawable.ic_conversation_del // 删除
    override var icQuoteSvg: Int = R.drawable.ic_chat_menu_quote // 引用
    override var icCopySvg: Int = R.drawable.ic_chat_menu_copy  //复制
    override var icForwardSvg: Int = R.drawable.ic_chat_menu_forward // 转发
    override var icTranslateSvg: Int = R.drawable.ic_chat_menu_translate// 翻译
    override var icTranslateHideSvg: Int = R.drawable.ic_chat_menu_translate_hide // 翻译隐藏
    override var icReportSvg: Int = R.drawable.ic_chat_info_more_report_user  //举报
    override var icMenuSelectSvg: Int = R.drawable.ic_chat_menu_select  //多选
    override var icDeleteRedSvg: Int = R.drawable.ic_chat_menu_delete_red  //删除

    override var icMomentsDescViewIcon: Int = R.drawable.ic_mini_icon_moment
    override var icVideoPlayIcon: Int = R.drawable.ic_post_video_play
    override var icVideoSmallIcon: Int = R.drawable.picture_icon_video


    override var filePlayIcon: Int = R.drawable.icon_downing_svg
    override var fileDownIcon: Int = R.drawable.icon_start_down_svg
    /**
     * This is a shape drawable used as a background, unlike the two file icons above it.
     */
    override var fileDownTextViewBg: Int = R.drawable.shape_rect_bg_theme_blue_radius_25

}
