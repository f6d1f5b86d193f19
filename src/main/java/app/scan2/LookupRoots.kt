package app.scan2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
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
internal val lookupContentCall: (SessionState, Composer, Int) -> Unit = { ctx, c, i -> (collectRoot as ComposableLambda).invoke(ctx, c, i) }

/** [LookupFallbackContent] in the same form. */
internal val lookupFallbackContentCall: (SessionState, Composer, Int) -> Unit = { ctx, c, i -> (moveRoot as ComposableLambda).invoke(ctx, c, i) }
