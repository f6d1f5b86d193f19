/*
 * Zero-argument function reference that returns System.currentTimeMillis() each time it is
 * invoked; CURRENT_TIME is its single shared instance.
 */
package app.passkey

import kotlin.jvm.internal.FunctionReferenceImpl

class CurrentTimeReference(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags), () -> Any? {

    override fun invoke(): Any? = System.currentTimeMillis()

    companion object {
        // Signature "()J" is the JVM descriptor for a no-argument method returning long.
        val CURRENT_TIME = CurrentTimeReference(
            0,
            System::class.java,
            "currentTimeMillis",
            "currentTimeMillis()J",
            0,
        )
    }
}
