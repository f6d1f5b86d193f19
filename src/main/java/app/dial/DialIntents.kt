package app.dial

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import logging.LoggerHolder

/** Helpers for building and launching dial intents. */
object DialIntents {
    // An optional '+' followed by 2 to 6 digits.
    val numberPattern: Regex = Regex("^\\+?[0-9]{2,6}$")
    val emergencyNumbers: Set<String> = setOf("112", "911", "999", "000", "08", "110", "118", "119")

    /** Package names of the known phone apps. */
    val dialerPackages: List<String> = listOf(
        "com.lanmevia.sipphone",
        "com.lanmevia.sipphone.dev",
    )

    /** Builds an ACTION_DIAL intent for [number] that starts in a new task. */
    fun dialIntent(number: String): Intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)).apply {
        // Needed when the context is not an Activity, since the platform refuses a non-Activity
        // start without a new task.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** Starts [intent]; returns false if no activity handles it or the platform refuses it. */
    fun startActivitySafely(context: Context, intent: Intent): Boolean = try {
        // Only these two exceptions become false; any other exception from startActivity still
        // propagates to the caller.
        context.startActivity(intent); true
    } catch (e: ActivityNotFoundException) {
        LoggerHolder.logger.warn(intent.action)
        false
    } catch (e: SecurityException) {
        LoggerHolder.logger.error()
        false
    }

    /**
     * Returns the trimmed, control-character-free form of the number cut to 120 characters, or null if the input
     * contains nothing usable.
     */
    fun sanitizeNumber(number: String?): String? {
        val trimmed = number?.trim()?.filterNot { it.isISOControl() }?.take(120)
        // Null, blank or control-only input gives null, never an empty string.
        return trimmed?.takeIf(String::isNotEmpty)
    }
}
