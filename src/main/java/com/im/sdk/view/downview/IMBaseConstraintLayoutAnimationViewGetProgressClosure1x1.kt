/*
 * Coroutine block for a download view: when the file at the view's path already exists it switches
 * to the finished state with animation, otherwise it updates the view's progress.
 */
package com.im.sdk.view.downview

import com.blankj.utilcode.util.FileUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Describe: 刷新进度回调数据
 * 文件已存在时直接切换到完成状态，否则按进度刷新界面
 */
internal class IMBaseConstraintLayoutAnimationViewGetProgressClosure1x1(
    private val view: IMBaseConstraintLayoutAnimationView,
    private val progress: Int?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (FileUtils.isFileExists(view.filePath)) {
            view.changeTypeHaveAnimation(IMBaseConstraintLayoutAnimationView.DownloadFileType.finish)
        } else {
            // A null progress is shown as 0.
            view.analysisProgress(progress ?: 0)
        }
    }
}
