/*
 * Runs the wrapped action exactly once per invoke and reshapes its result by actionIndex. Most
 * indices discard the value and return Unit, and some return it unchanged. The rest cast it and
 * convert it: a number through UuidGenerator.generate, a File into an absolute okio path, a float
 * that is clamped or thresholded, or a fixed true.
 */
package app.voice

import app.sync2.UuidGenerator
import okio.Path.Companion.toOkioPath
import java.io.File
import javax.net.ssl.SSLPeerUnverifiedException

class ActionWrapper(
    val action: () -> Any?,
    val actionIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (actionIndex) {
            0 -> { action.invoke(); Unit }
            1 -> action.invoke()
            2 -> { action.invoke(); Unit }
            3 -> { action.invoke(); Unit }
            4 -> action.invoke()
            5 -> action.invoke()
            6 -> { action.invoke(); Unit }
            // If the result is not a Number, the cast throws ClassCastException. Fractional values
            // are truncated by toLong before generate is called.
            7 -> UuidGenerator.generate((action.invoke() as Number).toLong())
            8 -> UuidGenerator.generate((action.invoke() as Number).toLong())
            9 -> action.invoke()
            10 -> {
                val file = action.invoke() as File
                // The action has already run at this point, so a file with any other extension
                // throws IllegalStateException after producing its value.
                check(file.extension == "preferences_pb") { "File extension for file: $file does not match required extension for Preferences file: preferences_pb" }
                file.absoluteFile.toOkioPath()
            }
            // An unverified peer yields an empty list instead of failing
            11 -> try {
                action.invoke() as List<*>
            } catch (e: SSLPeerUnverifiedException) { emptyList<Any?>() }
            12 -> {
                action.invoke()
                true
            }
            // Clamps the value into 0..1: for example, 1.4 becomes 1.0 and -0.2 becomes 0.0.
            13 -> (action.invoke() as Number).toFloat().coerceIn(0f, 1f)
            // Only values of 1 or more give 1f. Anything below, such as 0.99, gives 0.3f.
            14 -> if ((action.invoke() as Number).toFloat() >= 1f) 1f else 0.3f
            15 -> { action.invoke(); Unit }
            16 -> { action.invoke(); Unit }
            17 -> { action.invoke(); Unit }
            18 -> action.invoke()
            19 -> action.invoke()
            20 -> { action.invoke(); Unit }
            21 -> UuidGenerator.generate((action.invoke() as Number).toLong())
            22 -> { action.invoke(); Unit }
            23 -> { action.invoke(); Unit }
            24 -> { action.invoke(); Unit }
            25 -> { action.invoke(); Unit }
            26 -> { action.invoke(); Unit }
            27 -> { action.invoke(); Unit }
            28 -> { action.invoke(); Unit }
            else -> { action.invoke(); Unit }
        }
}
