/*
 * Renders a location message bubble with a title, an address line and a rounded map thumbnail.
 * bindData hides each text row whose field is null or empty. It then cleans the coordinates,
 * fetches a snapshot URL on the IO dispatcher and loads it on the main thread. The thumbnail is
 * only requested when the view's context is a LifecycleOwner; otherwise no coroutine is launched.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.databinding.ImMessageLocationItemViewBinding
import com.im.sdk.logic.content.IMLocationMessageContent
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.mediapreview.ext.loadRound
import com.im.sdk.view.util.IMSnapShotHelper
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IMMessageLocationItemView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context,attrs,defStyleAttr) {

  private val mBinding: ImMessageLocationItemViewBinding

  init {
    // Passing this as the parent attaches the inflated layout directly to this view.
    mBinding = ImMessageLocationItemViewBinding.inflate(LayoutInflater.from(context),this)
  }

  internal fun bindData(locationMessage:IMLocationMessageContent,isOutMessage:Boolean,imContext:IMSdk.IMSDKContext,imUiSetting: IMUiSetting? = null){
  //刷新标题
    if (locationMessage.desc.isNullOrEmpty()){
      mBinding.messageLocationTitle.gone()
    }else{
      mBinding.messageLocationTitle.visible()
      mBinding.messageLocationTitle.text = locationMessage.desc
    }

  //刷新副标题
    if (locationMessage.addr.isNullOrEmpty()){
      mBinding.messageLocationSubTitle.gone()
    }else{
      mBinding.messageLocationSubTitle.visible()
      mBinding.messageLocationSubTitle.text = locationMessage.addr
    }

  //刷新地图
    val lat = locationMessage.lat?.takeIf { it.toBigDecimalOrNull() != null }?:"0"
    val lon = locationMessage.lon?.takeIf { it.toBigDecimalOrNull() != null }?:"0"

    (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) {
      // Zoom falls back to 17 when the message carries none.
      val address = IMSnapShotHelper.getSnapShotUrl(BigDecimal(lat).toDouble(),BigDecimal(lon).toDouble(),locationMessage.zoom?.toInt()?:17,imContext)
      withContext(Dispatchers.Main){
        if (isOutMessage){
          mBinding.messageLocationThumbnailImg.loadRound(address,resources.getDimensionPixelSize(R.dimen.dp_10),resources.getDimensionPixelSize(R.dimen.dp_10),0, 0, 0)
        }else{
          mBinding.messageLocationThumbnailImg.loadRound(address,resources.getDimensionPixelSize(R.dimen.dp_10),resources.getDimensionPixelSize(R.dimen.dp_10),0, 0, 0)
        }
      }
    }
  }

}
