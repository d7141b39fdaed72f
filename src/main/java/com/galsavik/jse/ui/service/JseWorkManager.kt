package com.galsavik.jse.ui.service

import android.content.Context
import android.content.Intent
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.analytics.AppLogger

class JseWorkManager(context: Context, userParameters: WorkerParameters) :
    Worker(context, userParameters) {

    override fun doWork(): Result {

        return try {
            AppLogger.getInstance().javaClass
            // On Android 8 and later, starting a service while the app is in the background can
            // throw. That is reported as failure, which WorkManager does not retry.
            applicationContext.startService(
                Intent(
                    applicationContext,
                    JseForegroundService::class.java
                )
            )
            Result.success()
        }catch (e:Exception){
            val logger = AppLogger.getInstance()
            e.message
            logger.javaClass
            Result.failure()
        }
    }


}
