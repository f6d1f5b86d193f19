package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.obveren.TsdHost
import com.lanmevia.tsd.shell.TsdActivity

/** Zero-argument callback of the TSD mode card; kind 18 opens the TSD host [second] from the context [first]. */
class ActionRunner(
    val first: Any?,
    val kind: Int,
    val second: Any?,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            18 -> {
                val context = first as Context; val host = (second as TsdHost?) ?: TsdHost("business")
                val intent = Intent(context, TsdActivity::class.java)
                    .putExtra("com.lanmevia.tsd.APP", host.app)
                    .putExtra("com.lanmevia.tsd.VERTICAL", host.vertical)
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
