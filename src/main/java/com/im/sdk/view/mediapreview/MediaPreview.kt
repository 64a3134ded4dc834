package com.im.sdk.view.mediapreview

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.view.mediapreview.core.MediaPreviewStrategy
import com.im.sdk.view.mediapreview.core.callback.MediaLoadCompleteCallback
import com.im.sdk.view.mediapreview.pager_transition.MediaPreviewConfig
import com.im.sdk.view.vo.StrategyVo
import com.im.sdk.view.vo.getStrategy
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class MediaPreview  private constructor() : LifecycleEventObserver {

    private var mediaPreviewConfig = MediaPreviewConfig()

    private var mediaLoadCallbackMap: ConcurrentHashMap<String, MediaLoadCompleteCallback> = ConcurrentHashMap()

    private var lastClickTime = 0L

    private var transitionViewWeakReferencer: WeakReference<View>? = null

    private var transitionImagePath: String? = null

    private var strategy: MediaPreviewStrategy? = null

    private var isShowSettingBar = true

    fun setLifeCycle(lifecycleOwner: LifecycleOwner?): MediaPreview {
        lifecycleOwner?.lifecycle?.addObserver(defaultLifecycleObserver)
        return this
    }



    fun getTransitionView(): View? =
        transitionViewWeakReferencer?.get()

    fun getMediaPreviewConfig(): MediaPreviewConfig = mediaPreviewConfig

    fun setTransitionView(transitionView: View?): MediaPreview {
        this.transitionViewWeakReferencer = WeakReference(transitionView)
        return this
    }

    fun setTransitionImagePath(transitionImagePath: String?): MediaPreview {
        this.transitionImagePath = transitionImagePath
        return this
    }

    fun getTransitionImagePath(): String? = transitionImagePath

    fun getMinScale(): Float {
        return mediaPreviewConfig.minScale
    }

    fun getMaxScale(): Float {
        return mediaPreviewConfig.maxScale
    }

    fun getMediumScale(): Float {
        return mediaPreviewConfig.mediumScale
    }

    fun getZoomTransitionDuration(): Int {
        return mediaPreviewConfig.zoomTransitionDuration
    }

    fun getBackgroundEndColor(): Int {
        return mediaPreviewConfig.backgroundEndColor
    }

    fun isEnableDragClose(): Boolean {
        return mediaPreviewConfig.isEnableDragClose
    }

    fun setStrategy(strategy: StrategyVo?,
                    imContext: IMSdk.IMSDKContext, oss: OSS?): MediaPreview {
        this.strategy = strategy?.getStrategy(imContext, oss)
        return this
    }

    fun getStrategy(): MediaPreviewStrategy? = strategy

    fun getShowReverse(): Boolean {
        return mediaPreviewConfig.isShowReverse
    }

    fun getShowSettingBar(): Boolean {
        return isShowSettingBar
    }

    fun setShowSettingBar(isShowSettingBar: Boolean) {
        this.isShowSettingBar = isShowSettingBar
    }

    fun getCutType(): Int {
        return mediaPreviewConfig.cutType
    }


    fun addLoadMediaCompleteCallback(
        lifecycleOwner: LifecycleOwner? = null,
        callback: MediaLoadCompleteCallback
    ) {
        lifecycleOwner?.lifecycle?.addObserver(this)
        // Keyed by the owner's hash code (0 without an owner), removed when that owner is destroyed
        mediaLoadCallbackMap[lifecycleOwner.hashCode().toString()] = callback
    }

    fun getLocalMediaCompleteCallback(): ConcurrentHashMap<String, MediaLoadCompleteCallback> {
        return mediaLoadCallbackMap
    }

    fun reset() {
        isShowSettingBar = true
        transitionViewWeakReferencer?.clear()
        transitionViewWeakReferencer = null
        lastClickTime = 0L
        mediaPreviewConfig.reset()
        transitionImagePath = null
    }

    private val defaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            reset()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY && mediaLoadCallbackMap.keys.contains(source.hashCode().toString())) {
            mediaLoadCallbackMap.entries.iterator().run {
                while (hasNext()) {
                    val next = next()
                    if (next.key == source.hashCode().toString()) {
                        remove()
                    }
                }
            }
        }
    }

    companion object {
        private var instance: MediaPreview? = null

        @JvmStatic
        fun getInstance(): MediaPreview {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = MediaPreview()
                    }
                }
            }
            return instance!!
        }
    }

}
