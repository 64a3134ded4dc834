/*
 * A view model that loads one user's info through IMUserManager and exposes it as LiveData. Each
 * getUserInfo call builds a new LiveData.
 */
package com.im.sdk.view.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.im.sdk.IMSdk
import com.im.sdk.logic.info.UserInfo
import com.im.sdk.logic.manager.IMUserManager
import kotlinx.coroutines.Dispatchers

class IMPayChatViewModel(application: Application) : AndroidViewModel(application) {

    fun getUserInfo(
        uid: String?,
        imContext: IMSdk.IMSDKContext
    ): LiveData<UserInfo?> {
        // The block runs on the IO dispatcher once the LiveData gains an active observer, and
        // emits one value. A null uid is passed straight to the manager.
        return liveData(Dispatchers.IO) {
            val userInfo = IMUserManager.getUserInfo(uid, imContext)
            emit(userInfo)
        }
    }

}
