/*
 * Renders an action bar: invoke takes a composer and change flags, then either calls V() or builds
 * a content lambda from the bundle and passes it with onClick to S1_2.o. The two branches differ
 * only in the key given to y0.f_2.b and the ReceivingContentLambda variant, 9 or 10.
 */
package app.receiving

import app.receiving2.MessageBundle
import q0.*

class ActionBarLambda(
    val onClick: () -> Unit,
    val bundle: MessageBundle,
    val variant: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(composerArg: Any?, flags: Any?) {
        when (variant) {
            0 -> {
                val composer = composerArg as q0.m_2
                // Skip when nothing changed since the last composition
                if (((flags as Number).toInt() and 0xb) == 2 && (composer as q0.p_2).H()) {
                    composer.V()
                } else {
                    val content = y0.f_2.b(composer, -1235007363, ReceivingContentLambda(bundle, 9))
                    app.dispatch2.S1_2.o(onClick, null, false, null, null, null, null, null, null, content, composer, 805306368, 510)
                }
            }

            else -> {
                val composer = composerArg as q0.m_2
                // Masking with 0xb keeps bits 0, 1 and 3, so flags 6 gives 2 and reaches the H()
                // check, while flags 3 gives 3 and always builds the content.
                if (((flags as Number).toInt() and 0xb) == 2 && (composer as q0.p_2).H()) {
                    composer.V()
                } else {
                    val content = y0.f_2.b(composer, 1301196204, ReceivingContentLambda(bundle, 10))
                    app.dispatch2.S1_2.o(onClick, null, false, null, null, null, null, null, null, content, composer, 805306368, 510)
                }
            }
        }
    }
}
