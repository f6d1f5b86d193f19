/*
 * renderToggle remembers an observer keyed on value and j, emits a selection handle with it and
 * registers a restart lambda on the returned scope. The HTTP helpers map a code to the first
 * status whose range contains it and test membership in SUCCESS. insertionOffsetLeft checks
 * whether a position lies inside a layout's bounds.
 */
package app.camera

import H0.c_2
import app.http.HttpCode
import app.http.HttpStatus
import j0.J
import p1.h_2
import q0.*

// Remembers the handle observer for [j] and emits the selection handle, driving the composer directly.
fun renderToggle(
    value: Boolean,
    h: h_2,
    j: J,
    composer: q0.m_2,
    changed: Int
) {
    val impl = composer as q0.p_2
    impl.b0(-1344558920)
    impl.a0(511388516)
    val invalid = impl.h(value) or impl.h(j)
    var target = impl.Q()
    // The remembered object is rebuilt when value or j compares as changed, or when the slot still
    // holds q0.l_2.a.
    if (invalid || target === q0.l_2.a) {
        target = j0.I_2(j, value)
        impl.m0(target)
    }
    impl.u(false)
    val observer = target as h0.b0_2

    Handles.render(
        j0.K_2(j, value),
        value,
        h,
        e1.F_2.f(j.k().b),
        R0.D_2.a(
            C0.l_2.A,
            observer,
            j0.L_2(observer, null)
        ),
        impl,
        (changed shl 3) and 0x3f0
    )
    val scope = impl.y()
    if (scope != null) {
        scope.d = app.tsd.ui.X_2(value, h, j, changed)
    }
}

fun HttpCode.toHttpStatus(): HttpStatus {
    val code = value
    // A code outside every range throws IllegalStateException; the first matching status wins.
    return HttpStatus.values().find { code in it.range } ?: error("Invalid HTTP code $code")
}

fun J.insertionOffsetLeft(isStart: Boolean): Boolean {
    lateinit var layout: U0.t_2
    // No layout means the answer is false.
    layout = d?.c() ?: return false
    val corners = Geometry.boundsOf(layout)
    val pos = j(isStart)
    val x = c_2.d(pos)
    val y = c_2.e(pos)
    // Inclusive ranges, so points on the bounds' edges count as inside.
    return x in corners.a..corners.c && y in corners.b..corners.d
}

val HttpCode.isSuccessCode: Boolean
    get() = HttpStatus.SUCCESS.contains(value)
