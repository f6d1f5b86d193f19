package app.passkey2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import app.marking2.MarkingStrings
import app.obveren.SessionState
import app.ui.CollectScans

/**
 * The marking re-label screen the marking header's re-label command ("marking.relabel") opens: each
 * scanned code becomes the current one, drawn as a Data Matrix to print, and joins the history.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TsdMarkingRelabelScreen(ctx: SessionState) {
    val strings = remember(ctx.locale) { MarkingStrings.forLocale(ctx.locale) }
    val camera = remember { mutableStateOf(false) }
    val status = remember { mutableStateOf<Pair<Boolean, String>?>(null) }
    val code = remember { mutableStateOf<String?>(null) }
    val history = remember { mutableStateOf<List<String>>(emptyList()) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    CollectScans(ctx.scans) { scan ->
        status.value = null
        code.value = scan.raw
        history.value = listOf(scan.raw) + (history.value - scan.raw)
    }
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(strings.relabel) },
            navigationIcon = { IconButton(onClick = ctx.onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = ctx.strings.back) } },
            actions = {
                IconButton(onClick = { camera.value = !camera.value }, modifier = Modifier.testTag("tsd-camera-toggle")) {
                    Icon(Icons.Filled.PhotoCamera, contentDescription = null)
                }
            },
        )
    }) { pad ->
        TsdMarkingRelabelContent(pad, strings, ctx, camera, status, code, scope, context, history)
    }
}
