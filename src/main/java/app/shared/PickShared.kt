package app.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.CollectScans
import app.ui.TsdScaffold
import kotlinx.coroutines.flow.Flow
import q0.content

/** A small coloured label (status, short, substitute ...); [color] is a packed colour. */
object Chips {
    fun chip(text: String, color: Long, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) = composer.content {
        Text(
            text,
            (modifier ?: Modifier).background(Color(color.toULong()).copy(alpha = 0.15f), RoundedCornerShape(12.dp))
                .padding(horizontal = 8.dp, vertical = 2.dp),
            color = Color(color.toULong()),
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/** Hands each scan of [scans] to [onScan] while the caller is shown. */
object ScanCollector {
    fun <T> collect(scans: Flow<T>, onScan: suspend (T) -> Unit, composer: Composer, changed: Int) =
        composer.content { CollectScans(scans, onScan) }
}

/** The terminal screen frame and its loading indicator, for callers that pass the composer. */
object Screens {
    fun scaffold(title: String, actions: ComposableLambda, navigation: ComposableLambda?, body: ComposableLambda, composer: Composer, changed: Int) =
        composer.content {
            TsdScaffold(
                title,
                { navigation?.invoke(currentComposer, 0) },
                { actions.invoke(this, currentComposer, 0) },
                { body.invoke(this, currentComposer, 0) },
            )
        }

    fun loadingIndicator(modifier: Modifier, composer: Composer, changed: Int, defaults: Int) = composer.content {
        Box(modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }
}
