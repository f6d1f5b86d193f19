package app.telemetry

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.SharedPreferences
import android.widget.EditText
import com.lanmevia.waiter.R
import java.lang.ref.WeakReference
import org.json.JSONObject

/** Bug reports from the user: a dialog on the resumed activity, sent as telemetry events of kind "bug". */
object BugReporter {
    @Volatile
    var installed = false
    lateinit var app: Application
    lateinit var prefs: SharedPreferences
    /** The resumed activity, kept by TelemetryLifecycle.BUG_REPORTS. */
    @Volatile
    var activity: WeakReference<Activity>? = null
    @Volatile
    var active = false
    @Volatile
    var isDialogShown = false

    /** Forgets a tracked activity that is finishing or gone. */
    fun refresh() {
        val act = activity?.get()
        if (act == null || act.isFinishing || act.isDestroyed) {
            activity = null
            active = false
        }
    }

    /** Tracks [activity] as the one reports are filed from; with [text], asks for the report at once. */
    fun attach(activity: Activity, text: String?) {
        this.activity = WeakReference(activity)
        active = true
        if (text != null) showDialog(activity, text)
    }

    fun canShowDialog(): Boolean {
        val act = activity?.get()
        return active && act != null && !act.isFinishing
    }

    /** Asks for a description, pre-filled with [text]; Send files the report. */
    fun showDialog(activity: Activity, text: String?) {
        if (isDialogShown) return
        val input = EditText(activity).apply {
            setText(text.orEmpty())
            minLines = 3
        }
        isDialogShown = true
        AlertDialog.Builder(activity)
            .setTitle(R.string.telemetry_dlg_title)
            .setView(input)
            .setPositiveButton(R.string.telemetry_dlg_send) { _, _ -> report(activity, input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { isDialogShown = false }
            .show()
    }

    /** Files a report: at most 5 an hour ("bugRate"); it stays in the bug store until it is in the queue. */
    fun report(activity: Activity, text: String): QueueState {
        if (!Telemetry.shouldReport() || text.isBlank()) return QueueState.OFF
        val now = System.currentTimeMillis()
        val recent = Telemetry.prefs.getString("bugRate", null).orEmpty().split(',')
            .mapNotNull { it.toLongOrNull() }.filter { now - it in 0 until 3_600_000L }
        if (recent.size >= 5) return QueueState.LIMIT
        Telemetry.prefs.edit().putString("bugRate", (recent + now).joinToString(",")).apply()
        val screen = activity.javaClass.simpleName
        val file = Telemetry.bugStore.save(JSONObject().put("t", now).put("screen", screen).put("text", text).toString())
        Telemetry.sendException(ErrorReport("bug", "info", true, "bugreport", "BugReport", text.trim(), null, screen), false)
        // The executor is single-threaded: the report is queued before the file goes.
        Telemetry.executor.execute { file.delete() }
        return if (Telemetry.isNetworkAvailable == false) QueueState.QUEUED else QueueState.OK
    }
}
