/*
 * Chainable UI configuration. Each public setter writes one internal field and returns this, so
 * calls can be chained in any order. Three helper objects, TextMessageRegex, FileMessageCheckSize
 * and FileDownloadCheckSize, are held by reference and can be swapped whole. The nested enums give
 * the allowed values for the menu and conversation-name settings.
 */
package com.im.sdk.config

import android.graphics.Bitmap
import com.im.sdk.view.theme.IMThemeUtils

/**
 * IM SDK UI界面设置
 */
class IMUiSetting {

    /**
     * The default enables all eight IMMessageMenuType constants. The field is declared as a
     * read-only Set, so code reading it cannot add to or remove from it through this reference.
     */
    internal var menuTypesOfMessage: Set<IMMessageMenuType> = mutableSetOf(
        IMMessageMenuType.REPLY,
        IMMessageMenuType.COPY,
        IMMessageMenuType.FORWARD,
        IMMessageMenuType.TRANSLATE,
        IMMessageMenuType.REPORT,
        IMMessageMenuType.SELECT,
        IMMessageMenuType.DELETE_FOR_EVERYONE,
        IMMessageMenuType.DELETE_FOR_ME
    )

    /**
     * *@param isShow 单聊模式下 左侧是否显示头像，true 显示， false 不显示 默认 true
     */
    internal var isShowLeftAvatarBySingleChat = true
    internal var isShowRightAvatar = false
    /**
     * Stays null until setAvatarPlaceholder is called.
     */
    internal var defaultErrorImage: Bitmap? = null
    internal var isShowConversationSwipeMenu = false
    internal var isShowMessageBrowse = false
    internal var isMessageSwipeEnable = false
    internal var isShowBackToBottom = false
    /**
     * Every IMUiSetting gets its own fresh helpers with their defaults: an empty regex map, 500
     * and 20 for the message limits, and 100 for the download limit.
     */
    internal var textMessageRegex = TextMessageRegex()
    internal var fileMessageCheckSize = FileMessageCheckSize()
    internal var fileDownloadCheckSize = FileDownloadCheckSize()

    // 默认关闭录音功能
    internal var isOpenSendMessageVoice = false

    /**
     * Defaults to ANIMATION until setIMConversationNameLoadingType is called.
     */
    internal var iMConversationNameLoadingType = IMConversationNameLoadingType.ANIMATION

    internal var isShowChatViewLoading = false

    internal var identificationName = ""

    /**
     * 设置消息滑动回复
     */
    fun setMessageSwipeEnable(isMessageSwipeEnable: Boolean): IMUiSetting {
        this.isMessageSwipeEnable = isMessageSwipeEnable
        return this
    }

    /**
     * 发送消息是否显示语音
     * 默认 false
     */
    fun setSendMessageVoice(isOpenSendMessageVoice: Boolean): IMUiSetting {
        this.isOpenSendMessageVoice = isOpenSendMessageVoice
        return this
    }

    /**
     * 聊天内容长按 Menu
     */
    fun setMessageMenu(menuTypes: Set<IMMessageMenuType>): IMUiSetting {
        // Stores the caller's set reference without copying it. An empty set is accepted as is.
        menuTypesOfMessage = menuTypes
        return this
    }


    /**
     * *@param isShow 是否显示 右侧头像，true 显示， false 不显示 默认不显示
     */
    fun showRightAvatar(isShow: Boolean): IMUiSetting {
        isShowRightAvatar = isShow
        return this
    }

    /**
     * *@param isShow 单聊模式下 左侧是否显示头像，true 显示， false 不显示 默认 true
     */
    fun showLeftAvatarBySingleChat(isShow: Boolean): IMUiSetting {
        isShowLeftAvatarBySingleChat = isShow
        return this
    }

    /**
     * *@param imageData 设置默认头像占位图
     */
    fun setAvatarPlaceholder(imageData: Bitmap): IMUiSetting {
        // The parameter is non-null, so this setter cannot clear the placeholder back to null once
        // set.
        defaultErrorImage = imageData
        return this
    }

    /**
     * *@param isShow 设置会话列表侧滑 Menu
     */
    fun setConversationMenu(isShow: Boolean): IMUiSetting {
        isShowConversationSwipeMenu = isShow
        return this
    }

    /**
     * * @param isShow 设置返回底部按钮展示
     */
    fun showChatBackToBottom(isShow: Boolean): IMUiSetting {
        isShowBackToBottom = isShow
        return this
    }

    /**
     * * @param regex 文字消息特殊字符串解析
     */
    fun setTextMessageRegex(regex: TextMessageRegex): IMUiSetting {
        // Replaces the whole helper. Later changes made through the caller's reference to the new
        // object are still seen, because the same object is kept.
        textMessageRegex = regex
        return this
    }


    fun setFileMessageCheckSize(checkSize : FileMessageCheckSize): IMUiSetting {
        // The caller's FileMessageCheckSize object is kept, so limits changed on it later still
        // apply here.
        fileMessageCheckSize = checkSize
        return this
    }


    fun setFileDownloadCheckSize(checkSize: FileDownloadCheckSize): IMUiSetting {
        // As with the message limits, the download limit object is kept by reference.
        fileDownloadCheckSize = checkSize
        return this
    }

    /**
     * * @param type 设置会话名称显示样式 loading 或者 id
     */
    fun setIMConversationNameLoadingType(type: IMConversationNameLoadingType): IMUiSetting {
        iMConversationNameLoadingType = type
        return this
    }

    /**
     * 添加标识作用
     */
    fun setIdentificationName(identificationName: String): IMUiSetting {
        // Stored exactly as passed, with no trimming or checks.
        this.identificationName = identificationName
        return this
    }

    /**
     * * @param isShow 设置 会话列表加载是否ChatView
     */
    fun showChatViewLoading(isShow: Boolean): IMUiSetting {
        isShowChatViewLoading = isShow
        return this
    }


    /**
     * @param isShowMessageBrowse true显示   false 不显示"阅读"
     */
    fun setShowMessageBrowse(isShowMessageBrowse: Boolean): IMUiSetting {
        this.isShowMessageBrowse = isShowMessageBrowse
        return this
    }



    fun getIMThemeUtils(): IMThemeUtils {
        // Nothing is stored here. Every call returns whatever IMThemeUtils.getInstance() provides.
        return IMThemeUtils.getInstance()
    }


    override fun toString(): String {
        // Includes only the menu set, the avatar flags, the placeholder and three display flags.
        // It leaves out the regex, size limits, voice flag, loading settings and
        // identificationName.
        return "IMUiSetting(menuTypesOfMessage=$menuTypesOfMessage, isShowLeftAvatarBySingleChat=$isShowLeftAvatarBySingleChat, isShowRightAvatar=$isShowRightAvatar, defaultErrorImage=$defaultErrorImage, isShowConversationSwipeMenu=$isShowConversationSwipeMenu, isShowMessageBrowse=$isShowMessageBrowse, isMessageSwipeEnable=$isMessageSwipeEnable)"
    }

    /**
     * Values usable in setMessageMenu. The default set in menuTypesOfMessage contains every
     * constant.
     */
    enum class IMMessageMenuType {
        /**
         *回复
         */
        REPLY,

        /**
         *复制
         */
        COPY,

        /**
         *转发
         */
        FORWARD,

        /**
         * 翻译
         */
        TRANSLATE,

        /**
         *举报
         */
        REPORT,

        /**
         * 多选
         */
        SELECT,

        /**
         * 撤回
         */
        DELETE_FOR_EVERYONE,

        /**
         * 删除
         */
        DELETE_FOR_ME


    }

    /**
     * Values for setIMConversationNameLoadingType.
     */
    enum class IMConversationNameLoadingType {
        /**
         * id 展现
         */
        ID,

        /**
         * 动画
         */
        ANIMATION
    }

    enum class IMChatViewLoadingType {
        /**
         * 不显示
         */
        NONE,

        /**
         * 加载后展示头像
         */
        HAVE_HEAD,

        /**
         * 加载后不展示头像
         */
        NO_HEAD
    }

    enum class IMConversationItemBackType {
        /**
         * 波纹
         */
        RIPPLE,

        /**
         * 本地图
         */
        DRAWABLE,

        /**
         * 透明
         */
        TRANSPARENT
    }

}
