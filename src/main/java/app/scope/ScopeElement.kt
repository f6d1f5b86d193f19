/*
 * Coroutine context element that, whenever its coroutine resumes on a thread, yields a shared
 * closeable value and closes it when the coroutine leaves that thread.
 */
package app.scope

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import aws.smithy.kotlin.runtime.telemetry.context.Scope as EntityRecordHolder

class ScopeElement(val key2: NoopHandleFactory) : AbstractCoroutineContextElement(KEY), ThreadContextElement<Any?> {

    companion object {
        @JvmField
        val KEY: NoopHandleFactory = NoopHandleFactory()
    }

    /**
     * The value returned here is passed back as oldState to restoreThreadContext.
     */
    override fun updateThreadContext(context: CoroutineContext): Any? = NoopHandleFactory.CLOSEABLE

    override fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        (oldState as EntityRecordHolder).close()
    }
}
