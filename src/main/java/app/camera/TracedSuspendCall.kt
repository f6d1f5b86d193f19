package app.camera

import app.core.getElementValue
import app.scope.NoopScopeHandle
import app.scope.ScopeElement
import app.trace.SpanStatus
import app.trace.TraceSpan
import app.trace.TraceSpanContextElement
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import platform.PlatformHandle
import telemetry.ResolvedContext
import telemetry.ResolvedContextProvider
import telemetry.TelemetryContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Acota ancho y alto: cuanto mayor es el ancho, menor es el alto
 * máximo permitido.
 */
fun clampDimensions(
    width: Int,
    height: Int,
): Long {
    // Width is capped at 262142 first. The height cap then shrinks as width grows: width 10000
    // allows up to 65534, and width 70000 allows up to 8190.
    val w = minOf(width, 262142)
    val h =
        when {
            w < 8191 -> minOf(height, 262142)
            w < 32767 -> minOf(height, 65534)
            w < 65535 -> minOf(height, 32766)
            else -> minOf(height, 8190)
        }
    return w.packToLong(h)
}

/**
 * Calcula el ancho final: el tope es `packed.max` sólo si se pide
 * ([hasSpotColor] o [packType] 2) y `packed` está acotado; si no, no hay
 * tope. El valor escalado de [scaleDensity] se ajusta al rango.
 */
fun packAndClamp(
    packed: Long,
    hasSpotColor: Boolean,
    packType: Int,
    scaleDensity: Float,
): Long {
    val cap =
        if (!hasSpotColor && !(packType has 2)) {
            Int.MAX_VALUE
        } else if (!packed.isBounded()) {
            Int.MAX_VALUE
        } else {
            packed.max
        }
    // When min already equals the cap, the density scaling is skipped and the cap is used as is.
    val clampedWidth =
        if (packed.min == cap) {
            cap
        } else {
            DensityScale.scale(scaleDensity).coerceIn(packed.min, cap)
        }
    return clampedWidth.pack(packed.flags, minimumWidth = 5)
}

/**
 * Ejecuta un bloque con un span de traza en el contexto de la coroutine.
 * En fallo registra el error en el span y relanza; si no, devuelve
 * `builder.build()`.
 */
abstract class TracedSuspendCall {
    abstract var builder: InsertOperationBlock

    abstract suspend fun execute(
        builder: InsertOperationBlock,
        handle: PlatformHandle,
        block: PlatformHandle,
    ): Any?

    open suspend fun invokeTraced(block: suspend (TraceSpan, PlatformName) -> Unit): Any? {
        val builder = this.builder
        val platformName = builder.platformName
        val resolved =
            (builder as? ResolvedContextProvider)?.context
                ?: ResolvedContext.EMPTY
        resolved.tracer()

        coroutineContext.getElementValue()
        val span = TraceSpan.NOOP

        // 1. Proveedor del TelemetryContext con scope: ScopeElement noop.
        // 2. ScopeElement ambiente de la coroutine.
        // 3. Contexto vacío.
        val actionProvider = coroutineContext[TelemetryContext.ELEMENT_KEY]?.provider
        val actionScope =
            when {
                actionProvider?.scopeHandle() != null ->
                    ScopeElement(NoopScopeHandle)
                else ->
                    coroutineContext[ScopeElement.KEY]?.let { ambient ->
                        ambient
                    } ?: EmptyCoroutineContext
            }
        val grid = TraceSpanContextElement(span) + actionScope

        try {
            // The span element and the chosen scope are added to the current context for the block
            // only. This call suspends until the block finishes.
            withContext(grid) {
                block(span, platformName)
            }
        } catch (e: Exception) {
            // CancellationException is an Exception, so it lands here too. It gets an attribute
            // instead of an ERROR status.
            if (e is CancellationException) {
                // Cancelación limpia: NO marcar ERROR. Solo registrar
                // el evento como atributo para contexto.
                span.setAttribute("cancelled", true)
            } else {
                span.setStatus(SpanStatus.ERROR)
                span.recordException(e)
            }
            // Every caught exception, cancellation included, is rethrown so callers and coroutine
            // cancellation see it unchanged.
            throw e
        }

        // The block's work is discarded as a value; the result is always whatever the builder
        // builds afterwards.
        return builder.build()
    }
}
