package app.camera

import android.util.Log

/** Debug and warning logging for the camera helpers, through [Log]. */
object CameraLogger {
    fun isLoggable(level: Int, tag: String): Boolean = Log.isLoggable(tag, level)

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}
