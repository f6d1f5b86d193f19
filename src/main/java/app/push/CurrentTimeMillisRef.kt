/*
 * Function reference to System.currentTimeMillis that can be used as a ClickAction. INSTANCE is
 * the shared zero-argument reference, and each invoke returns the current time in milliseconds,
 * boxed.
 */
package app.push

import app.function.ClickAction
import kotlin.jvm.internal.FunctionReferenceImpl

class CurrentTimeMillisRef(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags), ClickAction {
    override fun invoke(): Any = System.currentTimeMillis()

    companion object {
        val INSTANCE = CurrentTimeMillisRef(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0)
    }
}
