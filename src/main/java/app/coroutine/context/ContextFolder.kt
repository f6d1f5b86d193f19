package app.coroutine.context

/**
 * Fold step used when combining contexts: adds [Hello] elements one by one and keeps
 * the element under [EntityRecordHolder] outermost.
 */
internal object ContextFolder : (FiscalServiceHolder, Hello) -> FiscalServiceHolder {
    override fun invoke(acc: FiscalServiceHolder, element: Hello): FiscalServiceHolder {
        val removed = acc.minusKey(element.key)
        return when {
            removed === EmptyContext -> element
            else -> {
                val interceptor = removed[EntityRecordHolder] as AccountStore?
                when (interceptor) {
                    null -> CombinedContext(element, removed)
                    else -> {
                        val left = removed.minusKey(EntityRecordHolder)
                        when {
                            left === EmptyContext -> CombinedContext(interceptor, element)
                            else -> CombinedContext(
                                interceptor,
                                CombinedContext(element, left)
                            )
                        }
                    }
                }
            }
        }
    }
}
