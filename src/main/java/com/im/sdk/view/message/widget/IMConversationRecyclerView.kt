/*
 * A RecyclerView for the conversation list that asks an optional delegate to close the keyboard
 * panel whenever it handles a touch event itself. Callers supply the delegate with setChatDelegate
 * and can switch this off with setCancelTouchEvent or the public flag. Either way the event still
 * goes on to the base class, so scrolling and clicks behave as usual.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.im.sdk.view.ChatView

class IMConversationRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var downY: Float = 0.0f

    init {
        viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
        })
    }



    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val value = super.dispatchTouchEvent(ev)
        return value
    }

    fun setCancelTouchEvent(isCancelTouchEvent: Boolean) {
        this.mIsCancelTouchEvent = isCancelTouchEvent
    }

    fun setChatDelegate(delegate: ChatView.OnCloseKeyBoardPanelDelegate?){
        this.delegate = delegate
    }

    private var delegate: ChatView.OnCloseKeyBoardPanelDelegate? = null

    private var mLastDownTime: Long = 0
    /**
     * When true, onTouchEvent skips the delegate; it starts false, so touches close the panel
     * until a caller sets it.
     */
    var mIsCancelTouchEvent: Boolean = false
    /**
     * Runs only for events the list handles itself, such as drags it takes over for scrolling or
     * taps no child consumed. Each such event, moves included, calls the delegate again.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        Log.d("onTouch check", "onTouchEvent() called with: mIsCancelTouchEvent = $mIsCancelTouchEvent")
        if(mIsCancelTouchEvent){
            return super.onTouchEvent(e)
        }

        // Any touch on the list closes the keyboard panel
        delegate?.onCloseKeyBoardPanel()
        return super.onTouchEvent(e)
    }
}
