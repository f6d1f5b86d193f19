package com.google.firebase.messaging

import android.content.Context

/**
 * R8's name for Firebase's package-private [SyncTask], as the connectivity branch of
 * app.ble.gatt.BroadcastDispatchReceiver reads it: the task's context, whether the device is online,
 * and handing the task back to Firebase's queue. Only Firebase's own sync task can be wrapped.
 */
class x_2(task: Runnable) {
    private val task = task as SyncTask

    val context: Context get() = task.context

    fun isDeviceConnected(): Boolean = task.isDeviceConnected

    /** Runs the task again at once (FirebaseMessaging's enqueueTaskWithDelaySeconds, no delay). */
    fun enqueueNow() = FirebaseMessaging.getInstance().enqueueTaskWithDelaySeconds(task, 0L)
}
