package app.core

import app.scope.NoopHandleFactory
import app.scope.ScopeElement
import kotlin.coroutines.CoroutineContext

/** Фабрика из [ScopeElement] контекста; null, если элемента в контексте нет. */
internal val CoroutineContext.value: NoopHandleFactory? get() = this[ScopeElement.KEY]?.value
