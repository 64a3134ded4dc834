/*
 * Holds the shared state for one media preview at a time in a single lazily created object:
 * display settings (read through a MediaPreviewConfig), a preview strategy, a weakly held
 * transition view, a transition image path, a setting-bar flag and load-complete callbacks.
 * Callers chain the setters, which return the same instance, before a preview opens. The preview
 * code then reads the values through the getters. Two lifecycle hooks clean up. The owner passed
 * to setLifeCycle triggers reset() when destroyed. The owners passed to
 * addLoadMediaCompleteCallback drop their own callback when destroyed.
 */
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

/**
 * The private constructor and the lazy companion property make every caller share this one
 * instance, so values set for one preview remain until reset() or a later setter changes them.
 */
class MediaPreview  private constructor() : LifecycleEventObserver {

    @get:JvmName("config")
    var mediaPreviewConfig = MediaPreviewConfig()
        private set

    /**
     * getLocalMediaCompleteCallback returns this same live map, not a copy, so readers see entries
     * added or removed later.
     */
    private var mediaLoadCallbackMap: ConcurrentHashMap<String, MediaLoadCompleteCallback> = ConcurrentHashMap()

    private var lastClickTime = 0L

    /**
     * A weak reference stops the long-lived singleton from keeping the view and its screen in
     * memory; getTransitionView yields null once the view is collected.
     */
    private var transitionViewWeakReferencer: WeakReference<View>? = null

    private var transitionImagePath: String? = null

    @get:JvmName("strategy")
    var strategy: MediaPreviewStrategy? = null
        private set

    private var isShowSettingBar = true

    /**
     * Every call adds the observer to the given lifecycle again; on that owner's destroy only
     * reset() runs, so strategy and callbacks are kept.
     */
    fun setLifeCycle(lifecycleOwner: LifecycleOwner?): MediaPreview {
        lifecycleOwner?.lifecycle?.addObserver(defaultLifecycleObserver)
        return this
    }



    @get:JvmName("transitionView")
    val transitionView: View? get() = getTransitionView()

    fun getTransitionView(): View? =
        transitionViewWeakReferencer?.get()

    fun getMediaPreviewConfig(): MediaPreviewConfig = mediaPreviewConfig

    fun setTransitionView(transitionView: View?): MediaPreview {
        // A null argument still creates a reference, whose get() returns null.
        this.transitionViewWeakReferencer = WeakReference(transitionView)
        return this
    }

    fun setTransitionImagePath(transitionImagePath: String?): MediaPreview {
        this.transitionImagePath = transitionImagePath
        return this
    }

    fun getTransitionImagePath(): String? = transitionImagePath

    /**
     * These getters read the config on each access, so they reflect mediaPreviewConfig.reset() and
     * any later changes.
     */
    val minScale: Float get() {
        return mediaPreviewConfig.minScale
    }

    val maxScale: Float get() {
        return mediaPreviewConfig.maxScale
    }

    val mediumScale: Float get() {
        return mediaPreviewConfig.mediumScale
    }

    val zoomTransitionDuration: Int get() {
        return mediaPreviewConfig.zoomTransitionDuration
    }

    @get:JvmName("backgroundEndColor")
    val backgroundEndColor: Int get() = getBackgroundEndColor()

    fun getBackgroundEndColor(): Int {
        return mediaPreviewConfig.backgroundEndColor
    }

    fun isEnableDragClose(): Boolean {
        return mediaPreviewConfig.isEnableDragClose
    }

    fun setStrategy(strategy: StrategyVo?,
                    imContext: IMSdk.IMSDKContext, oss: OSS?): MediaPreview {
        // A null StrategyVo clears any earlier strategy.
        this.strategy = strategy?.getStrategy(imContext, oss)
        return this
    }

    fun getStrategy(): MediaPreviewStrategy? = strategy

    val showReverse: Boolean get() {
        return mediaPreviewConfig.showReverse
    }

    @get:JvmName("showSettingBar")
    @set:JvmName("showSettingBar")
    var showSettingBar: Boolean
        get() = isShowSettingBar
        set(value) { isShowSettingBar = value }

    /**
     * Writes the same flag as the showSettingBar property setter.
     */
    fun setShowSettingBar(isShowSettingBar: Boolean) {
        this.isShowSettingBar = isShowSettingBar
    }

    val cutType: Int get() {
        return mediaPreviewConfig.cutType
    }


    fun addLoadMediaCompleteCallback(
        lifecycleOwner: LifecycleOwner? = null,
        callback: MediaLoadCompleteCallback
    ) {
        // Registering this singleton lets onStateChanged drop the entry on destroy; a second
        // callback for the same owner replaces the first.
        lifecycleOwner?.lifecycle?.addObserver(this)
        // Keyed by the owner's hash code (0 without an owner), removed when that owner is destroyed
        mediaLoadCallbackMap[lifecycleOwner.hashCode().toString()] = callback
    }

    @get:JvmName("localMediaCompleteCallback")
    val localMediaCompleteCallback get() = getLocalMediaCompleteCallback()

    fun getLocalMediaCompleteCallback(): ConcurrentHashMap<String, MediaLoadCompleteCallback> {
        return mediaLoadCallbackMap
    }

    /**
     * Clears the per-preview display state only; strategy and the callback map survive a reset.
     */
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
        // Keys are unique, so at most one entry matches; the contains check skips the scan when
        // the owner has no callback.
        if (event == Lifecycle.Event.ON_DESTROY && mediaLoadCallbackMap.keys.contains(source.hashCode().toString())) {
            // Removing through the entry iterator is supported by ConcurrentHashMap and does not
            // throw ConcurrentModificationException.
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
        @JvmStatic
        @get:JvmName("instance")
        val instance: MediaPreview by lazy { MediaPreview() }

        @JvmStatic
        fun getInstance(): MediaPreview = instance
    }

}
