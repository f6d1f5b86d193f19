package app.camera

import androidx.compose.ui.Modifier

/** Defaults of the app's progress indicator: it takes the plain modifier. */
object ProgressDefaults {
    fun modifier(): Modifier = Modifier
}
