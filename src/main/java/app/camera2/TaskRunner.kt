/*
 * Runnable that holds a receiver, two arguments and a task number, and on run performs the one
 * action that task selects. Every value outside 0 to 13 runs the session-configuration branch.
 * Each branch casts instance, param1 and param2 to the types it needs, so whoever builds a runner
 * must pair the task number with arguments of exactly those types. The branches cover registering
 * callbacks, routing a surface request, finishing a job record, reporting a queued bug report,
 * loading emoji metadata, registering executors and starting a capture.
 */
package app.camera2

import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.util.ArrayMap
import android.view.Surface
import android.widget.Toast
import app.barcode2.CameraWorkerController
import app.camera.FontRequests
import app.camera.ImageCaptureCallback
import app.camera.LoadCallback
import app.camera.Logger
import app.camera.ResourceHolder
import app.core.EntryMapper
import app.passkey.EmojiInitializer
import app.telemetry.ActivityTracker2
import app.telemetry.QueueState
import com.amplifyframework.hub.AWSHubPlugin
import com.amplifyframework.hub.HubChannel
import com.amplifyframework.hub.HubEvent
import com.amplifyframework.storage.TransferState
import com.amplifyframework.storage.s3.transfer.TransferListener
import com.amplifyframework.storage.s3.transfer.TransferRecord
import com.amplifyframework.storage.s3.transfer.TransferStatusUpdater
import com.lanmevia.telemetry.BugReportActivity
import com.lanmevia.telemetry.R
import futures.ResultFuture
import tasks.CompletionCallback
import results.ResultState
import locks.StateLock
import text.FontRequestResult
import emoji.LoaderCallback
import emoji.MetadataLoader
import emoji.ProcessorState
import events.ConfigHolder
import events.EventSink
import events.ResultCallback
import surface.SurfaceHolderOwner
import states.MutableState2
import jobs.ExecutionListener
import jobs.JobRecord
import jobs.JobScheduler
import capture.CameraController
import capture.SessionTarget
import concurrent.Completer
import session.SessionConfigurer
import session.SessionWrapper
import work.model.CacheSource
import logging.Logging
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

class TaskRunner(
    @JvmField val instance: Any?,
    @JvmField val param1: Any?,
    @JvmField val param2: Any?,
    @JvmField val task: Int) : Runnable {

    override fun run() {
        when(task) {
            0 -> (instance as NavigationController).addCallback(
                param1 as Executor,
                param2 as ImageCaptureCallback
            )
            // Exactly one runnable runs: param1 when the ConfigHolder is enabled, param2
            // otherwise.
            1 -> if ((instance as ConfigHolder).enabled) (param1 as Runnable).run()
            else (param2 as Runnable).run()
            2 -> (instance as ResourceHolder).linkConsumer(
                param1 as EventSink,
                param2 as Map.Entry<*, *>)
            // If a surface was already marked as provided, the flag is consumed and the event
            // completes with null at once. Otherwise the event, callback and resolution are stored
            // on the surface state and the pending reset is cleared.
            3 -> {
                val surfaceLayout = (instance as SurfaceHolderOwner).surfaceState
                surfaceLayout.prepare()
                val event = param1 as CachedEvent
                if (surfaceLayout.surfaceProvided) {
                    surfaceLayout.surfaceProvided = false
                    event.markConsumed()
                    event.completer.complete(null)
                } else {
                    surfaceLayout.currentEvent = event
                    surfaceLayout.callback = param2 as ResultCallback
                    val resolution = event.resolution
                    surfaceLayout.resolution = resolution
                    surfaceLayout.pendingReset = false

                    // When the state is not ready, the holder's fixed size is set to the requested
                    // width and height while it waits for a new surface.
                    if (!surfaceLayout.isReady()) {
                        Logger.debug("SurfaceViewImpl", "Wait for new Surface creation.")
                        surfaceLayout.view.surfaceView.holder.setFixedSize(
                            resolution.width,
                            resolution.height)
                    }
                }
            }
            // result.get() blocks this thread until the future finishes. Interruption or an
            // execution failure leaves reschedule at its default of true.
            4 -> {
                val `this` = instance as JobScheduler
                val result = param1 as ResultFuture<*>
                val worker = param2 as JobRecord
                var reschedule = true
                try {
                    reschedule = result.get() as Boolean
                } catch (e: InterruptedException) {
                    // ignore
                } catch (e: ExecutionException) {
                    // ignore
                }
                // Under the scheduler lock, the record is removed only if the exact same object is
                // still registered for its id, so a newer record for that id survives. Every
                // listener then receives the id and the reschedule decision.
                synchronized(`this`.lock) {

                    val workGenerationalId = EntryMapper.toWorkId(worker.spec)
                    val workSpecId = workGenerationalId.workSpecId
                    val lastJobRecord = `this`.getRecord(workSpecId)
                    if (lastJobRecord === worker) {
                        `this`.removeRecord(workSpecId)
                    }
                    Logging.get().log(
                        JobScheduler.TAG,
                        JobScheduler::class.java.simpleName + " " + workSpecId + " executed; reschedule = " + reschedule)

                    for (executionListener in `this`.listeners as ArrayList<ExecutionListener?>) {
                        executionListener!!.onExecuted(workGenerationalId, reschedule)
                    }
                }
            }
            // Only OK puts the trace into the message. LIMIT keeps the activity open and
            // re-enables the send control for a retry; every other state reports the finish to
            // ActivityTracker2 and closes the activity.
            5 -> {

                val status = instance as QueueState
                val reportActivity = param1 as BugReportActivity
                val trace = param2 as String

                val message = when (status) {
                    QueueState.OK -> reportActivity.getString(
                        R.string.telemetry_dlg_report_queued,
                        trace
                    )
                    QueueState.QUEUED -> reportActivity.getString(
                        R.string.telemetry_dlg_report_queued_no_network
                    )
                    QueueState.LIMIT -> reportActivity.getString(
                        R.string.telemetry_dlg_report_incomplete_retry
                    )
                    QueueState.OFF -> reportActivity.getString(
                        R.string.telemetry_dlg_report_queued_off
                    )
                }

                Toast.makeText(reportActivity.applicationContext, message, Toast.LENGTH_LONG).show()

                if (status == QueueState.LIMIT) {
                    reportActivity.sending = false
                    reportActivity.send.isEnabled = true
                } else {
                    ActivityTracker2.onReportFinished(reportActivity.tracking)
                    reportActivity.finish()
                }
            }
            // j is called with param1 only when it is non-null; f is always called with param2.
            6 -> {

                val mediatorLiveData: androidx.lifecycle.F_2 =
                    (instance as CacheSource).value as androidx.lifecycle.I_2
                val runnable = param1 as androidx.camera.core.impl.S_2?
                if (runnable != null) {
                    mediatorLiveData.j(runnable)
                }
                mediatorLiveData.f(param2 as androidx.camera.core.impl.S_2)
            }
            7 -> {

                val channel = param1 as HubChannel
                val event = param2 as HubEvent
                AWSHubPlugin.a(instance as AWSHubPlugin, channel, event)
            }
            else -> when (task ) {
                8 -> {

                    val listener = param1 as TransferListener
                    val state = param2 as TransferState
                    TransferStatusUpdater.c(instance as TransferRecord, listener, state)
                }

                // The finally block completes the callback with null whether or not handleIntent
                // throws, and any exception still leaves run.
                9 -> {
                    val intent = param1 as Intent
                    val callback = param2 as CompletionCallback
                    val service = instance as com.google.firebase.messaging.g_2

                    try {
                        service.handleIntent(intent)
                    } finally {

                        callback.complete(null)
                    }
                }

                // Loads the font request for the initializer's context. The executor is stored in
                // the processor under its lock before the metadata load starts with a callback
                // bound to that same executor.
                10 -> {
                    val `this` = instance as EmojiInitializer
                    val loaderCallback = param1 as LoadCallback
                    val executorService = param2 as ThreadPoolExecutor

                    try {
                        val result: FontRequestResult? =
                            FontRequests.load(`this`.context)

                        // A missing provider is turned into an exception so it takes the same
                        // error path as other failures.
                        if (result == null) {
                            throw RuntimeException(
                                "EmojiCompat font provider not available on this device."
                            )
                        }

                        val processor = result.value as ProcessorState
                        synchronized(processor.lock) {
                            processor.executor = executorService
                        }
                        (result.value as MetadataLoader).load(LoaderCallback(loaderCallback, executorService))
                    } catch (throwable: Throwable) {

                        // Every failure is reported to the load callback and the executor is shut
                        // down, so the pool rejects new tasks from then on.
                        loaderCallback.onError(throwable)
                        executorService.shutdown()
                    }
                }
                // The flag is cleared first; the callback runs only when bytes are present, so a
                // null instance only clears the flag.
                11 -> {
                    val callback = param1 as (image: ByteArray) -> Unit
                    val flagState = param2 as MutableState2<Boolean>

                    flagState.value = false

                    val bites = instance as ByteArray?
                    if (bites != null) {
                        callback(bites)
                    }
                }
                // Adds param2 to the controller's set and maps it to the executor in param1.
                // Adding the same value again keeps a single set entry and replaces its executor.
                12 -> {
                    val cameraController = instance as CameraController
                    val lifo = cameraController.executorMap
                    val capabilities = lifo.set as HashSet<Any?>
                    val capability = param2 as androidx.camera.core.impl.i_2
                    capabilities.add(capability)
                    (lifo.map as ArrayMap<Any?, Any?>)[capability] = param1 as Executor
                }
                // When the controller is inactive, its state is refreshed under the StateLock
                // monitor, the snapshot is passed to observe, and the completer fails. When it is
                // active, the entry key and completer go to the session target and capture starts.
                13 -> {
                    val `this` = instance as CameraWorkerController

                    val canceller = param1 as Completer
                    val `val` = param2 as AccountEntry

                    if (! `this`.active) {
                        val data = `this`.data as StateLock
                        val state = synchronized(data) {
                            data.update()
                            ResultState.of(data)
                        }
                        `this`.observe(state)
                        canceller.fail(OperationException("Camera is not active."))
                    } else {
                        (`this`.extra as SessionTarget).dispatch(`val`.key(), canceller)
                        (`this`.context as CameraController).startCapture()
                    }
                }
                else -> {
                    // Every other task value configures the wrapper's session with the given
                    // capture session and surface.
                    SessionConfigurer.configure(
                        (instance as SessionWrapper).sessionConfig,
                        param1 as CameraCaptureSession,
                        param2 as Surface)
                }
            }
        }
    }
}
