/*
 * Builds a JSON configuration by copying every setting of a default instance into a mutable
 * builder, running the caller's lambda on it, validating the result and constructing the final
 * object. isStationaryForStartStop, under two guards, tests whether a packed position lies inside
 * the bounds of a node reached from the receiver.
 */
package app.camera

fun buildJsonConfig(
    builderAction: jb.h_2.() -> Unit
): jb.t_2 {
    val from = jb.c_2.d
    val builder = jb.h_2()
    val configuration = from.a
    // Builder and configuration letters do not line up: b takes f, c takes b, k takes p, and l
    // through p take k through o.
    builder.a = configuration.a
    builder.b = configuration.f
    builder.c = configuration.b
    builder.d = configuration.c
    builder.e = configuration.d
    builder.f = configuration.e
    val initialIndent = configuration.g
    builder.g = initialIndent
    builder.h = configuration.h
    val initialArrayPolymorphism = configuration.i
    builder.i = initialArrayPolymorphism
    val initialDiscriminator = configuration.j
    builder.j = initialDiscriminator
    val initialDiscriminatorMode = configuration.p
    builder.k = initialDiscriminatorMode
    builder.l = configuration.k
    builder.m = configuration.l
    builder.n = configuration.m
    builder.o = configuration.n
    builder.p = configuration.o
    // builder.q is not part of the configuration object and is passed separately to jb.t_2.
    builder.q = from.b
    // The lambda runs after all defaults are copied, so it overrides only what it sets.
    builder.builderAction()
    // Validation uses the builder values after builderAction has run.
    if (builder.i) {
        // Array polymorphism requires the discriminator to be exactly
        // "type".
        require(builder.j == "type") {
            "Class discriminator should not be specified when array polymorphism is specified"
        }
        // Array polymorphism also requires k to be left at POLYMORPHIC.
        require(builder.k == jb.a_2.POLYMORPHIC) {
            "useArrayPolymorphism option can only be used if classDiscriminatorMode in a default POLYMORPHIC state."
        }
    }
    // When builder.f is false, the indent must be the default of four spaces.
    if (!builder.f) {
        require(builder.g == "    ") { "Indent should not be specified when default printing mode is used" }
    } else if (builder.g != "    ") {
        // A custom indent is checked character by character. For example, "\t\t" passes and "  x"
        // fails on x.
        for (ch in builder.g) {
            require(ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n') {
                "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had ${builder.g}"
            }
        }
    }
    // Constructor order differs from the builder letters: f goes fifth, b sixth, and k last.
    val built = jb.j_2(
        builder.a,
        builder.c,
        builder.d,
        builder.e,
        builder.f,
        builder.b,
        builder.g,
        builder.h,
        builder.i,
        builder.j,
        builder.l,
        builder.m,
        builder.n,
        builder.o,
        builder.p,
        builder.k
    )
    return jb.t_2(built, builder.q)
}

fun E0.e_2.isStationaryForStartStop(position: Long): Boolean {
    val s = (this as C0.n_2).A.l0
    if (s) {
        val t = W0.f_2.A(this).x0.c as W0.t_2
        if (t.Q0().l0) {
            val sz = t.C
            val coordinates = U0.b0_2.k(t)
            val xPos = H0.c_2.d(coordinates)
            val yPos = H0.c_2.e(coordinates)
            val leftB = xPos
            // sz packs width in its high 32 bits and height in its low 32 bits. For example, (100
            // shl 32) or 40 spans 100 by 40 from the node's position.
            val rightB = leftB + (sz shr 32).toInt()
            val lowerB = yPos
            val upperB = lowerB + (sz and 0xffffffffL).toInt()
            val xx = H0.c_2.d(position)
            val xy = H0.c_2.e(position)
            // Both bounds are inclusive, so a position on any edge counts as inside.
            val c1 = leftB <= xx && xx <= rightB
            val c2 = lowerB <= xy && xy <= upperB
            return c1 && c2
        }
    }
    return false
}
