/*
 * Bundles several unrelated one-argument operations into one function object, and the
 * constructor's kind picks which one invoke runs. Kinds 0 and 1 test whether a map entry's time is
 * older than a limit. Kinds 4 and 5 add one unit to a ScanState, kind 3 copies a CellSessionMeta,
 * kinds 2 and 6 call into other types, and any other kind draws content in the given scope.
 */
package app.draw

import H0.f_2
import K0.d_2
import U0.U_2
import U0.V_2
import W0.H_2
import Y7.j_2
import Z2.s_2
import a0.Z_2
import app.journal.sync.y_2
import app.barcode.ScanTracker
import app.barcode.Stamp
import app.camera2.Config
import app.scan.ScanState
import app.scan2.CollectState
import app.tsd.ui.CellLine
import app.tsd.ui.CellSessionMeta
import kotlin.jvm.internal.Lambda
import app.dispatch2.L3_2
import q0.R0_2
import q1.l_2
import ya.o_2

/** Single-argument function object shared by several call sites; [kind] selects what it does. */
class DrawLambda(
    @JvmField val duration: Long,
    @JvmField val source: Any?,
    @JvmField val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Takes the same three values in a different order and stores them in the same fields.
     */
    constructor(source: Any?, duration: Long, kind: Int) : this(duration, source, kind)

    /**
     * Each branch casts source and p1 unchecked, so a value of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        4 -> {
            val s = source as CollectState; val p = p1 as ScanState; p.addItem(s.gtin, 1.0, null, null, null, duration)
        }
        5 -> {
            val r = source as String; val p = p1 as ScanState; p.addItem(r, 1.0, null, null, null, duration).markPending(r)
        }
        // True only when duration minus the entry's value is strictly greater than staleMs: with
        // duration 10000, value 4000 and staleMs 5000, 6000 > 5000 gives true, and a gap of
        // exactly 5000 gives false.
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val e = p1 as Map.Entry<String, Number>
            (duration - e.value.toLong()) > (source as Config).staleMs
        }
        2 -> {
            val d = p1 as U_2
            val s = source as V_2
            val p = duration
            U_2.f(d, s, p)
            Unit
        }
        // Works like kind 0, but reads Stamp.timeMs and compares against the tracker's dedupMs.
        1 -> {
            @Suppress("UNCHECKED_CAST")
            val e = p1 as Map.Entry<String, Stamp>
            (duration - e.value.timeMs) > (source as ScanTracker).dedupMs
        }
        3 -> {
            val p = p1 as CellSessionMeta; CellSessionMeta.copyOf(
                p,
                o_2.Z(source as CellLine, p.lines),
                null,
                null,
                0L,
                null,
                duration,
                123
            )
        }
        6 -> {
            val d = p1 as d_2
            val alpha = ((source as R0_2<*>).value as Number).toFloat()
            d_2.P(d, duration, 0L, 0L, alpha, null, 118)
            Unit
        }
        else -> {
            val scope = p1 as H_2
            val p = duration
            val ringPx = f_2.d(p)
            // When ringPx is zero or negative, the content is drawn with no clip.
            if (ringPx > 0f) {
                val tile = scope.C(L3_2.a)
                val padPx = scope.C((source as Z_2).d(scope.layoutDirection)) - tile
                // With tile 8, ringPx 20 and padPx 4, this gives 8*2 + (20 + 4) = 40.
                val systemSho = tile * 2f + (ringPx + padPx)
                val canvasScope = scope.A
                // For Rtl, both horizontal bounds are measured back from f_2.d(canvasScope.f()),
                // so the band is mirrored from its Ltr position.
                val startHoldThreshold = when (scope.layoutDirection) {
                    l_2.Rtl -> f_2.d(canvasScope.f()) - systemSho
                    else -> y_2.b(padPx, 0f)
                }
                val rightHoldThreshold = when (scope.layoutDirection) {
                    l_2.Rtl -> f_2.d(canvasScope.f()) - y_2.b(padPx, 0f)
                    else -> systemSho
                }
                val barHeightPx = f_2.b(p)
                val context = canvasScope.B
                val savedSize = context.q()
                // Cut the given area out of the canvas while the content is drawn, then restore it.
                context.n().m()
                ((context.B as j_2).B as s_2).n().g(
                    startHoldThreshold, -barHeightPx / 2f,
                    rightHoldThreshold, barHeightPx / 2f,
                    0
                )
                // Content must be drawn between m() and j() so that the clip applies to it; R then
                // puts back the value saved from q().
                scope.a()
                context.n().j()
                context.R(savedSize)
            } else {
                scope.a()
            }
            Unit
        }
    }
}
