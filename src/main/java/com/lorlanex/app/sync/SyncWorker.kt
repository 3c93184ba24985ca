package com.lorlanex.app.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import unnamed.AppContexts
import unnamed.Refresher

/** The background sync that WorkManager runs every 30 minutes (unique work "sync") and on demand ("sync-now"). */
class SyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = doSync()

    suspend fun doSync(): Result {
        run(applicationContext)
        return Result.success()
    }

    companion object {
        /** Syncs every account and the phone into the database, then refreshes the widgets. */
        suspend fun run(context: Context) {
            AppContexts.app(context).repository.sync()
            Refresher.refresh(context)
        }
    }
}
