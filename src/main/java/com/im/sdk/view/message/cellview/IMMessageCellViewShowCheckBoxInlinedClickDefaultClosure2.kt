/*
 * Click listener that toggles a message cell's multi-select checkbox and records the change in
 * ChatMessageMultipleSelect. It finds the checkbox through the owner cell's stub and the message
 * through the owner's binding adapter position. Clicks within debounceTime milliseconds of the
 * previous click are ignored, and a debounceTime of 0 turns that check off.
 */
package com.im.sdk.view.message.cellview

import android.os.SystemClock
import android.view.View
import com.im.sdk.view.message.widget.IMChatMessageMultipleSelectObserver.ChatMessageMultipleSelect

class IMMessageCellViewShowCheckBoxInlinedClickDefaultClosure2(private val debounceTime: Long, private val owner: IMMessageCellView): View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if(debounceTime == 0L){
            owner.multiCheckBoxViewStub?.get()?.let {
                // Unselecting always succeeds, but selecting is refused when
                // ChatMessageMultipleSelect.maxLimit() is true, so the box stays unselected and
                // the message is passed to unSelect.
                it.isSelected = if(it.isSelected){
                    false
                }else{
                    if(ChatMessageMultipleSelect.maxLimit()){
                        false
                    }else{
                        !it.isSelected
                    }
                }
                val imMessage = owner.getItem(owner.bindingAdapterPosition)

                if(it.isSelected){
                    ChatMessageMultipleSelect.select(imMessage)
                }else{
                    ChatMessageMultipleSelect.unSelect(imMessage)
                }
            }
         return
        }

        if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
            owner.multiCheckBoxViewStub?.get()?.let {
                it.isSelected = if(it.isSelected){
                    false
                }else{
                    if(ChatMessageMultipleSelect.maxLimit()){
                        false
                    }else{
                        !it.isSelected
                    }
                }
                val imMessage = owner.getItem(owner.bindingAdapterPosition)

                if(it.isSelected){
                    ChatMessageMultipleSelect.select(imMessage)
                }else{
                    ChatMessageMultipleSelect.unSelect(imMessage)
                }
            }
        }
        // This runs on every click, accepted or not. With debounceTime 400, clicks at 1000, 1300
        // and 1600 ms accept only the first, because each ignored click restarts the window.
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
