package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.flow.Flow

/** Hands each scan of [scans] to [onScan] while the calling screen is shown. */
@Composable
fun <T> ScanListener(scans: Flow<T>, onScan: suspend (T) -> Unit) {
    val handler = rememberUpdatedState(onScan)
    LaunchedEffect(scans) {
        scans.collect { handler.value(it) }
    }
}
