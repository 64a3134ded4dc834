/*
 * Shows a bottom sheet with a five-column grid of media actions and runs the action that is
 * tapped. newInstance stores the list in the arguments Bundle under "data". onViewCreated reads it
 * back, and initView registers the item binder and either fills the grid or shows an empty state.
 * A tap runs the item's callback on the IO dispatcher, and the sheet dismisses itself only when
 * that callback reports it has finished.
 */
package com.im.sdk.view.mediapreview.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder.BinderVBHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.im.sdk.R
import com.im.sdk.databinding.DialogImMediaOperateBinding
import com.im.sdk.databinding.ItemImMediaOperateBinding
import com.im.sdk.logic.extensions.showStateEmptyList
import com.im.sdk.view.mediapreview.model.ActionFinishCallback
import com.im.sdk.view.mediapreview.model.MediaActionVo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IMDialogMediaOperate : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView; being lateinit, any use before that throws.
     */
    private lateinit var mBinding: DialogImMediaOperateBinding

    private val mAdapter: BaseBinderAdapter = BaseBinderAdapter()

    companion object {
        // Keeping the list in arguments rather than a field lets it be read again when the system
        // recreates the fragment.
        fun newInstance(data: ArrayList<MediaActionVo>): IMDialogMediaOperate {
            val args = Bundle()
            val fragment = IMDialogMediaOperate()
            args.putParcelableArrayList("data", data)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which is why this happens in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DialogImMediaOperateBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing Bundle or key gives an empty list, which initView turns into the empty-state
        // view.
        val data: List<MediaActionVo> = arguments?.getParcelableArrayList("data") ?: arrayListOf()
        initView(data)
        mAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            val vo = adapter.data[position]
            // Items come back untyped from the adapter, so only MediaActionVo entries trigger
            // anything; a null callback does nothing and leaves the dialog open.
            if(vo!=null && vo is MediaActionVo){
                // The callback runs off the main thread and is cancelled along with the fragment's
                // lifecycle scope.
                lifecycleScope.launch(Dispatchers.IO) {
                    vo.callback?.action(object : ActionFinishCallback{
                        override fun onActionFinish() {
                            // onActionFinish may be called on the IO thread, so the dismissal is
                            // posted to the UI thread.
                            ThreadUtils.runOnUiThread {
                                dismiss()
                            }
                        }

                        // Reload requests are ignored here, and the dialog stays open.
                        override fun onActionReload() {
                        }
                    })
                }
            }
        })
    }

    private fun initView(data: List<MediaActionVo>) {
        mAdapter.addItemBinder(MediaActionVo::class.java, MediaActionItemBinder())
        mBinding.rvOperate.layoutManager = GridLayoutManager(context, 5)
        mBinding.rvOperate.adapter = mAdapter

        //==设置空页面
        val realAdapter = mBinding.rvOperate.adapter
        if (realAdapter is BaseQuickAdapter<*, *>) {
            // Null or empty data shows the unsupported-operation message instead of an empty grid.
            if (CollectionUtils.isEmpty(data)) {
                mBinding.rvOperate.showStateEmptyList(
                    getString(R.string.Operation_unsupported),
                    R.drawable.ic_dialog_empty,
                    R.layout.dialog_im_list_empty
                )
            } else {
                @Suppress("UNCHECKED_CAST")
                (realAdapter as BaseQuickAdapter<Any, *>).setList(data)
            }
        }
    }

    /**
     * Replaces the grid contents directly, without the empty-state check done in initView.
     */
    fun setData(data: List<MediaActionVo>) {
        mAdapter.setList(data)
    }

    override fun onStart() {
        super.onStart()

        val lp: WindowManager.LayoutParams? = dialog?.window?.attributes
        // A ColorDrawable of 0 is fully transparent, so the sheet layout's own background shows
        // through.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val wlp = dialog?.window?.attributes
        // Pins the window to the bottom edge across the full screen width.
        wlp?.gravity = Gravity.BOTTOM
        wlp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        wlp?.height = ViewGroup.LayoutParams.MATCH_PARENT

        dialog?.window?.attributes = lp

    }

    inner class MediaActionItemBinder : QuickViewBindingItemBinder<MediaActionVo, ItemImMediaOperateBinding>() {

        override fun convert(holder: BinderVBHolder<ItemImMediaOperateBinding>, data: MediaActionVo) {
            // Each cell shows the action's icon resource and its label.
            holder.viewBinding.ivMoreOperate.setImageResource(data.imageRes)
            holder.viewBinding.tvMoreOperate.text = data.text
        }

        override fun onCreateViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): ItemImMediaOperateBinding {
            return ItemImMediaOperateBinding.inflate(layoutInflater, parent, false)
        }

    }

}
