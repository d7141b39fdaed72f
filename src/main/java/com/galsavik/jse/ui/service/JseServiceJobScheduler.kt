package com.galsavik.jse.ui.service

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import app.analytics.AppLogger

/**
 * The job that MainActivity and JseForegroundService schedule below Android 12 (job id 1): it
 * starts JseForegroundService again, as JseWorkManager does from Android 12 on.
 */
class JseServiceJobScheduler : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        try {
            AppLogger.getInstance().javaClass
            applicationContext.startService(Intent(applicationContext, JseForegroundService::class.java))
        } catch (e: Exception) {
            val logger = AppLogger.getInstance()
            e.message
            logger.javaClass
        }
        // The work is done once startService returns.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean = false
}
