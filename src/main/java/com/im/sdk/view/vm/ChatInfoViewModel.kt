/*
 * Wraps retract and delete operations on a chat's messages as LiveData for the UI. Each method
 * builds a new LiveData whose block runs on the IO dispatcher once it has an active observer. The
 * block calls IMMessageManager for the chat, shows a short toast only when the result is a
 * Success, and then emits the result. Other results are emitted with no toast, so the observer
 * decides how to report them. The ViewModel keeps no state of its own between calls.
 */
package com.im.sdk.view.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.blankj.utilcode.util.ToastUtils
import com.im.common.net.ResponseResult
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.logic.manager.IMMessageManager
import kotlinx.coroutines.Dispatchers

class ChatInfoViewModel(application: Application) : AndroidViewModel(application) {
    fun retractMessages(
        chatId: String,
        mids: List<String>?,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext
    ): LiveData<ResponseResult<Any>> {
        // Nothing runs until this LiveData is observed, and once the block has completed,
        // observing it again does not repeat the call.
        return liveData(Dispatchers.IO) {
            val result = IMMessageManager.instance.retractMessagesByMids(
                chatId,
                mids,
                oss,
                imContext
            )
            if (result is ResponseResult.Success) {
                ToastUtils.showShort(R.string.recall_succ)
            }
            // Emitted whatever the outcome, so observers receive failures as well as successes.
            emit(result)
        }
    }

    fun deleteMessages(
        chatId: String,
        mids: List<String>?,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext
    ): LiveData<ResponseResult<Any>> {
        return liveData(Dispatchers.IO) {
            val result = IMMessageManager.instance.deleteMessagesByMids(
                chatId,
                mids,
                oss,
                imContext
            )
            if (result is ResponseResult.Success) {
                ToastUtils.showShort(R.string.string_moment_delete_success)
            }
            emit(result)
        }
    }

    fun retractAllMyMessages(
        chatId: String,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext
    ): LiveData<ResponseResult<Any>> {
        return liveData(Dispatchers.IO) {
            // Unlike the two methods above, this passes no message ids, only the chat id, to the
            // manager.
            val result = IMMessageManager.instance.retractMyMessagesByChatId(
                chatId,
                oss,
                imContext
            )
            if (result is ResponseResult.Success) {
                ToastUtils.showShort(R.string.string_moment_delete_success)
            }
            emit(result)
        }
    }

    fun deleteAllMyMessages(
        chatId: String,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext
    ): LiveData<ResponseResult<Any>> {
        return liveData(Dispatchers.IO) {
            val result = IMMessageManager.instance.deleteMyMessagesByChatId(
                chatId,
                oss,
                imContext
            )
            if (result is ResponseResult.Success) {
                ToastUtils.showShort(R.string.string_moment_delete_success)
            }
            emit(result)
        }
    }
}
