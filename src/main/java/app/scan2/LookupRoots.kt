package app.scan2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.obveren.SessionState

/** Barcode collect's root under the name the module's holder ([ConfigKeys.SECOND_KEY]) calls. */
@Composable
fun LookupContent(ctx: SessionState) = CollectScanScreen(ctx)

/** The movement document scan's root under the name [ConfigKeys.FIRST_KEY] calls. */
@Composable
fun LookupFallbackContent(ctx: SessionState) = MoveScanScreen(ctx)

private val collectRoot: @Composable (SessionState) -> Unit = { LookupContent(it) }
private val moveRoot: @Composable (SessionState) -> Unit = { LookupFallbackContent(it) }

/** [LookupContent] as the function its composable compiles to, for [FlushAction], which holds the composer. */
@Suppress("UNCHECKED_CAST")
internal val lookupContentCall = collectRoot as (SessionState, Composer, Int) -> Unit

/** [LookupFallbackContent] in the same form. */
@Suppress("UNCHECKED_CAST")
internal val lookupFallbackContentCall = moveRoot as (SessionState, Composer, Int) -> Unit
