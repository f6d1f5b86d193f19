/*
 * Compose screens for invoice recognition: a drawing helper, a screen that switches on the current
 * recognition step, and a result screen that totals chosen quantities per unit. RecognitionContent
 * keeps the item list, step and pending result in remembered state and hands these holders to the
 * step content. Once the step is Review, it shows ResultContent, whose action passes the result
 * and the pending value to onResult. ResultContent keeps rows, choices, edits and a loading flag
 * that an effect refills for each new result, and it recomputes totals on every recomposition.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.camera.UnitFormatterFactory
import app.camera.PhotoUtils.showCameraPermissionDenied
import app.receiving.InvoiceChoice
import app.receiving.ReceivingBasesSync
import app.receiving.InvoiceRecognitionApi
import app.receiving.InvoiceResult
import app.receiving.RecognitionStep
import app.receiving.Review
import app.receiving2.MessageBundle
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import app.receiving.TsdScreenContent
import app.obveren.SessionState
import java.util.TreeMap

@Composable
fun DrawPainter(modifier: Modifier, draw: DrawScope.() -> Unit) {
    // Draws through drawBehind on a childless layout, so its size comes only from the modifier and
    // the constraints.
    ScaffoldLayout(modifier.drawBehind(draw))
}

@Composable
fun RecognitionContent(
    ctx: SessionState,
    rs: MessageBundle,
    backend: InvoiceRecognitionApi,
    recognitionId: String,
    onBack: () -> Unit,
    onResult: ((InvoiceResult, String?) -> Unit)?,
) {
    val coroutineScope = rememberCoroutineScope()
    val items = remember { SnapshotStateList<Any>() }
    val step = remember { mutableStateOf<RecognitionStep>(RecognitionStep.Initial) }
    val pendingResult = remember { mutableStateOf<String?>(null) }
    val locale = ctx.locale
    // The formatter is rebuilt only when the locale changes.
    val formatter = remember(locale) { UnitFormatterFactory.create(locale) }
    val current = step.value
    val strings = ctx.strings

    // On a denied permission, retry resets the step to Initial, and a photo passed back is added
    // to items and also resets the step.
    if (current == RecognitionStep.PermissionDenied) {
        val onRetry = remember { { step.value = RecognitionStep.Initial } }
        val startPlanning = remember { { photo: ByteArray -> items.add(photo); step.value = RecognitionStep.Initial } }

        showCameraPermissionDenied(formatter, strings.cameraDenied, onRetry, startPlanning)
    } else {
        if (current is Review) {
            val result = current.result
            // Reads pendingResult when the action fires, not during composition; it does nothing
            // when onResult is null.
            val onAction = { onResult?.invoke(current.result, pendingResult.value); Unit }
            ResultContent(ctx, rs, result, onBack, onAction)
        } else {
            val backButton: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, strings.back) } }
            // The step content receives the step and pendingResult holders themselves, so whatever
            // it writes to them drives the next recomposition of this screen.
            val content = TsdScreenContent(
                current, items, onBack, rs, coroutineScope, backend,
                recognitionId, step, pendingResult, strings
            )
            val title = rs.recognitionTitle
            ScreenScaffold(title, backButton, null, content)
        }
    }
}

@Composable
fun ResultContent(
    ctx: SessionState,
    rs: MessageBundle,
    result: InvoiceResult,
    onBack: () -> Unit,
    onAction: (() -> Unit)?,
) {
    val rows = remember { SnapshotStateMap<String, String>() }
    val choices = remember { SnapshotStateMap<Int, InvoiceChoice>() }
    val edits = remember { SnapshotStateMap<Int, String>() }
    val loading = remember { mutableStateOf(false) }
    // The effect loads the product names and the chosen quantities again whenever result changes.
    LaunchedEffect(result) { ReceivingBasesSync(result, ctx, rows, edits, choices, loading) }

    // Quantities summed per unit, rounded to six decimal places.
    val totals = mutableMapOf<String, Double>()
    // The TreeMap copy orders choices by line index, so totals, which is insertion-ordered, lists
    // each unit in the order of its first line.
    val treeMap = TreeMap(choices)

    for ((index, choice) in treeMap) {
        // Choices whose index matches no line in the result are skipped, and so are zero or
        // negative quantities.
        val unit = result.lines.firstOrNull { it.index == index }?.unit ?: continue
        val quantity = choice.qty

        if (quantity <= 0.0) {
            continue
        }

        val oldQty = totals[unit] ?: 0.0
        val newQty = oldQty + quantity
        // Rounding after each addition stops floating-point error from building up; for example,
        // 0.1 + 0.2 = 0.30000000000000004 rounds to 300000 / 1e6 = 0.3.
        val rounded = Math.round(newQty * 1_000_000).toDouble() / 1_000_000

        totals[unit] = rounded
    }

    val totalsList = totals.toList()

    // The expanded flag survives recomposition, unlike totals, which is rebuilt each time.
    val expanded = remember { mutableStateOf(false) }
    val strings = ctx.strings
    val scopeContent: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, strings.back) } }
    val resultContent = TsdScreenContent(
        result, totalsList, rs, loading, choices, rows, edits, strings, expanded, onAction
    )
    val title = rs.resultTitle
    ScreenScaffold(title, scopeContent, null, resultContent)
}
