package com.im.sdk.logic.log

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.blankj.utilcode.util.Utils
import java.util.concurrent.TimeUnit

object IMWork {

    fun upload() {
        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.UNMETERED)
            .setRequiresBatteryNotLow(true)
            .setRequiresStorageNotLow(true)
            .build()
        val logWorkRequest = PeriodicWorkRequest.Builder(
            IMLogWorker::class.java,
            3,
            TimeUnit.HOURS
        )
            .setConstraints(constraints)
            .build()
        WorkManager.getInstance(Utils.getApp()).enqueueUniquePeriodicWork(
            "task_log_upload",
            ExistingPeriodicWorkPolicy.KEEP,
            logWorkRequest,
        )
    }
}
