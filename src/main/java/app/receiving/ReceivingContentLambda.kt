/*
 * A three-argument function object that ignores its first argument and draws one text element
 * chosen by id, with most ids drawing a single MessageBundle string through n0.a6_2.b with every
 * other argument left at its default. Ids 3 and 5 take a style from a value looked up through the
 * composer, 4 draws a SectionHeader in the warning palette, and 7 passes a derived color. The
 * trailing masks follow the default-argument bit convention: 131070 (0x1FFFE) clears only bit 0,
 * so only the text is supplied.
 */
package app.receiving

import a0.PaddingKt
import app.core.SectionHeader
import app.receiving2.MessageBundle
import kotlin.jvm.internal.Lambda
import q0.*
import app.dispatch2.*

/**
 * Button labels and list items of the receiving screen; [id] selects the content drawn.
 */
class ReceivingContentLambda(
    @JvmField val strings: MessageBundle,
    @JvmField val id: Int,
) : Lambda<Unit>(3), (Any?, Any?, Any?) -> Unit {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as q0.m_2
        // The second and third arguments must be a q0.m_2 and a Number, or these casts throw.
        val changed = (changedArg as Number).toInt()
        // Only ids 4, 5 and 7 use this modifier, each as the base for a further step.
        val modifier = C0.l_2.A
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed and 0x51) == 16) {
            // The mask keeps bits 0x01, 0x10 and 0x40, so 0x12 gives 16 and may skip, while 0x11
            // gives 17 and always draws.
            val impl = composer as q0.p_2
            if (impl.H()) {
                // When H() is true, V() is called and nothing is drawn in this pass.
                impl.V()
                return
            }
        }
        when (id) {
            0 -> n0.a6_2.b(strings.outlinedLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                0, 131070)
            1 -> n0.a6_2.b(strings.secondaryLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                0, 131070)
            2 -> n0.a6_2.b(strings.primaryLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                0, 131070)
            3 -> {
                val style = ((composer as q0.p_2).n(app.dispatch2.C6_2.a) as app.dispatch2.A6_2).h
                // 65534 (0xFFFE) also clears bit 16, so the style is supplied alongside the text.
                n0.a6_2.b(strings.titleText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    style, composer, 0, 0, 65534)
            }
            // The modifier carries the fixed string "tsd-receiving-offline", passed through
            // X0.M_2.A.
            4 -> SectionHeader(strings.offlineNotice, app.tsd.theme.TsdPalette.Warning, X0.M_2.A(modifier, "tsd-receiving-offline"), composer, 384, 0)
            5 -> {
                val style = ((composer as q0.p_2).n(app.dispatch2.C6_2.a) as app.dispatch2.A6_2).i
                // Padding mask 13 (0b1101) leaves only the second float's bit clear, so 8f is the
                // one padding value given, and text mask 65532 clears bits 0, 1 and 16 for text,
                // modifier and style.
                n0.a6_2.b(strings.subtitleText, PaddingKt.m(modifier, 0.0f, 8f, 0.0f, 0.0f, 13), 0L, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 48, 0, 65532)
            }
            6 -> n0.a6_2.b(strings.listNote, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                0, 131070)
            7 -> {
                val color = I0.q_2.b(0.6f, ((composer as q0.p_2).n(app.dispatch2.N0_2.a) as app.dispatch2.K0_2).q)
                // Mask 131064 (0x1FFF8) clears bits 0 to 2, so text, modifier and color are all
                // supplied.
                n0.a6_2.b(strings.noOrderText, X0.M_2.A(modifier, "tsd-receiving-po-none"), color, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 48, 0, 131064)
            }
            8 -> n0.a6_2.b(strings.textButtonLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                0, 131070)
            // Ids 9 and 10 draw the same dismissLabel.
            9 -> n0.a6_2.b(strings.dismissLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                0, 131070)
            10 -> n0.a6_2.b(strings.dismissLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                0, 131070)
            // Any id above 11, or any negative id, falls to the else branch and draws
            // outlinedExtraLabel.
            11 -> n0.a6_2.b(strings.outlinedAltLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                0, 131070)
            else -> n0.a6_2.b(strings.outlinedExtraLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                0, 131070)
        }
    }
}
