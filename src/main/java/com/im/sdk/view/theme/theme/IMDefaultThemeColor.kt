/*
 * Supplies a fixed default set of hex colour strings, drawable resource IDs and one asset path for
 * code that works through the IMBaseThemeColor type. Every entry is an overridden var with a
 * constant initializer, so the class has no logic, shared state or call order: an instance is
 * complete once constructed. Because each member is a var, any holder of an instance can reassign
 * single entries afterwards. Colours are strings of six or eight hex digits, while icons and
 * backgrounds are R.drawable IDs from the SDK's own resources.
 */
package com.im.sdk.view.theme.theme

import com.im.sdk.R

/**
 * Implements IMBaseThemeColor only through property overrides. The class is final by Kotlin
 * default, so another theme cannot subclass it; it must implement IMBaseThemeColor itself or
 * change fields on an instance of this one.
 */
class IMDefaultThemeColor: IMBaseThemeColor {

    // base
    override var tColorTheme: String = "#00C6DB"
    /**
     * Eight-digit entries such as this one put an extra byte pair in front of a six-digit colour;
     * here the last six digits match tColorTheme.
     */
    override var tColorSendMessageBubbleBorder: String = "#8000C6DB"
    override var tColorSendMessageBubbleBg: String = "#9DDFE6"
    override var tColorSendMessageText: String = "#0D1324"

    override var tColorReceiveMessageBubbleBorder: String = "#80A2A8C3"
    override var tColorReceiveMessageBubbleBg: String = "#FFFFFF"

    override var tColorMyTime: String = "#4D0D1324"
    /**
     * Same literal as tColorSendMessageText, but the two are independent properties, so changing
     * one does not change the other.
     */
    override var tColorImportantText: String = "#0D1324"
    override var tColorSecondaryText: String = "#5E6A81"
    override var tColorAuxiliaryText: String = "#A2A8C3"
    override var tColorPromptText: String = "#00FFFFFF"
    override var tColorDividerBorder: String = "#DADCE2"

    override var tColorSearchBoxBg: String = "#E5E6EB"
    /**
     * The three common backgrounds start with identical values. As separate vars, each can still
     * be reassigned on its own.
     */
    override var tColorCommonBackground: String = "#EFF0F3"
    override var tColorCommonBackground1: String = "#EFF0F3"
    override var tColorCommonBackground2: String = "#EFF0F3"

    /**
     * tColorListHeadBg and tColorListFootBg below start with this same literal as tColorHeadBg and
     * tColorFooterBg, again as independent copies.
     */
    override var tColorHeadBg: String = "#D9F6F7F8"
    override var tColorFooterBg: String = "#D9F6F7F8"

    /**
     * All three white entries and tColorSecondaryBorder hold "#FFFFFF". Changing one leaves the
     * others as they are.
     */
    override var tColorWhite: String = "#FFFFFF"
    override var tColorWhite1: String = "#FFFFFF"
    override var tColorWhite2: String = "#FFFFFF"
    override var tColorSecondaryBorder: String = "#FFFFFF"

    override var tColorVideoTimeBg: String = "#66000000"

    override var tColorReplyMessageBg: String = "#66FFFFFF"
    override var tColorReplyMessageVerticalLine: String = "#00C6DB"

    override var tColorPanelBg: String = "#00FFFFFF"

    override var tColorHyperlink: String = "#0091FF"
    override var tColorHyperlinkBg: String = "#1A0091FF"
    override var tColorRemindText: String = "#FFA100"
    override var tColorRemindBg: String = "#FFEAC4"
    override var tColorRemindBg1: String = "#1AFFA100"
    override var tColorSuccess: String = "#32C872"
    override var tColorSuccessBg: String = "#1A32C872"
    override var tColorWarn: String = "#FE6869"
    override var tColorWarnBg: String = "#1AFE6869"
    override var tColorGoToNews: String = "#CCFFFFFF"

    override var tColorSendCardBorder: String = "#80A2A8C3"
    override var tColorReceiveAt: String = "#00C6DB"
    override var tColorMyv: String = "#00ACBE"

    /**
     * Starts equal to tColorAuxiliaryText, and tColorListDividerBg starts equal to
     * tColorDividerBorder, with no link between them after construction.
     */
    override var tColorListTimeText: String = "#A2A8C3"
    override var tColorListAvatarBorderBg: String = "#E5E6EB"
    override var tColorListAvatarBorderBg1: String = "#E5E6EB"
    override var tColorListDividerBg: String = "#DADCE2"
    override var tColorListHeadBg: String = "#D9F6F7F8"
    override var tColorListFootBg: String = "#D9F6F7F8"

    override var tColorSplitColorBlocks: String = "#EFF0F3"

    override var tColorLabelBg: String = "#E5E6EB"
    override var tColorIconBg: String = "#E5E6EB"
    override var tColorPinBg: String = "#F6F7F8"
    override var tColorClickBg: String = "#EFF0F3"

    override var tColorLocationMessageBg1: String = "#3300C6DB"
    override var tColorLocationMessageBg2: String = "#6600C6DB"
    override var tColorLocationMessageBg3: String = "#99FFFFFF"

    override var tColorSilentBubbleBg: String = "#DADCE2"
    override var tColorPageBg: String = "#FFFFFF"

    override var tColorReceiveVoiceScheduleBg: String = "#33FFFFFF"
    override var tColorSendVoiceScheduleBg: String = "#33FFFFFF"
    override var tColorSendVoiceSchedule: String = "#FFFFFF"


    // icon
    override var iconNewDown: Int = R.drawable.icon_see_new_message_svg
    override var iconNewUp: Int = R.drawable.icon_see_history_svg

    /**
     * The Light and Dark status sets name the same four drawables in the same order, so the
     * default theme only varies its status icons through the White set.
     */
    override var sendIconLight: Int = R.drawable.ic_conversation_message_received
    override var readIconLight: Int = R.drawable.ic_conversation_message_readed
    override var sendingIconLight: Int = R.drawable.ic_chat_send_loading
    override var sendFailIconLight: Int = R.drawable.ic_conversation_message_error

    override var sendIconDark: Int = R.drawable.ic_conversation_message_received
    override var readIconDark: Int = R.drawable.ic_conversation_message_readed
    override var sendingIconDark: Int = R.drawable.ic_chat_send_loading
    override var sendFailIconDark: Int = R.drawable.ic_conversation_message_error

    override var sendIconWhite: Int = R.drawable.ic_received_white_svg
    override var readIconWhite: Int = R.drawable.ic_readed_white_svg
    override var sendingIconWhite: Int = R.drawable.ic_loading_white_svg
    override var sendFailIconWhite: Int = R.drawable.ic_message_error_white_svg

    /**
     * Ten file-type entries, each pointing at a distinct drawable. icMessageIconBg below is a
     * separate background entry, not a file type.
     */
    override var icMessageIconPicture: Int = R.drawable.ic_chat_file_picture
    override var icMessageIconPdf: Int = R.drawable.ic_chat_file_pdf
    override var icMessageIconPpt: Int = R.drawable.ic_chat_file_ppt
    override var icMessageIconTxt: Int = R.drawable.ic_chat_file_txt
    override var icMessageIconDoc: Int = R.drawable.ic_chat_file_doc
    override var icMessageIconXls: Int = R.drawable.ic_chat_file_xls
    override var icMessageIconMusic: Int = R.drawable.ic_chat_file_music
    override var icMessageIconVideo: Int = R.drawable.ic_chat_file_vedio
    override var icMessageIconZip: Int = R.drawable.ic_chat_file_zip
    override var icMessageIconUnknown: Int = R.drawable.ic_chat_file_unknown

    override var icMessageIconBg: Int = R.drawable.file_message_cell_view_down_bg

    override var voicePauseMe: Int = R.drawable.ic_chat_send_play
    override var voiceDownloadMe: Int = R.drawable.ic_chat_voice_download
    override var voiceCadeMe: Int = R.drawable.drawable_circle_cade
    override var voicePlayMe: Int = R.drawable.ic_chat_send_pause

    /**
     * The receive-side voice entries repeat the Me-side drawables one for one, so both directions
     * start with the same voice icons.
     */
    override var voicePauseReceive: Int = R.drawable.ic_chat_send_play
    override var voiceDownloadReceive: Int = R.drawable.ic_chat_voice_download
    override var voiceCadeReceive: Int = R.drawable.drawable_circle_cade
    override var voicePlayReceive: Int = R.drawable.ic_chat_send_pause

    // drawable
    override var tMeVoiceProgressDrawable: Int = R.drawable.bar_bg
    override var tReceiveVoiceProgressDrawable: Int = R.drawable.bar_bg

    override var tConversationItemPressDrawable: Int = R.drawable.state_pressed_drawable_ripple
    override var tConversationItemPinPressDrawable: Int = R.drawable.state_pressed_drawable_ripple_pin
    override var tConversationItemDecoration: Int = R.drawable.im_bg_conversation_decoration
    override var tConversationItemTopDecoration: Int = R.drawable.im_bg_conversation_decoration_top
    override var tChatSelectCheckSelectDrawable: Int = R.drawable.drawable_check_box_select
    /**
     * Unlike its neighbours, this entry is a relative path String, not a drawable ID, so callers
     * must load it as a file path rather than a resource.
     */
    override var tChatReplyLottieJsonAssetsPath: String = "animation/message_reply.json"
    override var tAtIcon: Int = R.drawable.ic_chat_at
    override var icUnMute1: Int = R.drawable.ic_chat_con_mute
    override var icUnMute2: Int = R.drawable.ic_chat_mute
    override var icMute1: Int = R.drawable.ic_chat_unmute
    override var icUnPinSvg: Int = R.drawable.ic_chat_pin
    override var icPinSvg: Int = R.drawable.ic_chat_pin_default
    override var icDeleteSvg: Int = R.drawable.ic_conversation_del
    override var icQuoteSvg: Int = R.drawable.ic_chat_menu_quote
    override var icCopySvg: Int = R.drawable.ic_chat_menu_copy
    override var icForwardSvg: Int = R.drawable.ic_chat_menu_forward
    override var icTranslateSvg: Int = R.drawable.ic_chat_menu_translate
    override var icTranslateHideSvg: Int = R.drawable.ic_chat_menu_translate_hide
    override var icReportSvg: Int = R.drawable.ic_chat_info_more_report_user
    override var icMenuSelectSvg: Int = R.drawable.ic_chat_menu_select
    override var icDeleteRedSvg: Int = R.drawable.ic_chat_menu_delete_red
    override var icMomentsDescViewIcon: Int = R.drawable.ic_mini_icon_moment
    override var icVideoPlayIcon: Int = R.drawable.ic_post_video_play
    override var icVideoSmallIcon: Int = R.drawable.picture_icon_video
    override var filePlayIcon: Int = R.drawable.icon_downing_svg
    override var fileDownIcon: Int = R.drawable.icon_start_down_svg
    /**
     * Holds a shape drawable ID used as a background, where the entries just above it hold icon
     * drawables.
     */
    override var fileDownTextViewBg: Int = R.drawable.shape_rect_bg_theme_blue_radius_25
}
