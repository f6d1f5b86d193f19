/*
 * Suspends on one store.current() call and returns Unit. It takes no other input and writes no
 * state of its own.
 */
package app.sync3

@Suppress(
    "LocalVariableName",
    "Anonymous",
    "MagicNumber",
    "UNCHECKED_CAST",
    "EXPERIMENTAL_API_USAGE",
    "OPT_IN_USAGE",
    "OPT_IN_USAGE_ERROR",
    "WildcardImport",
    "NON_EXPORTABLE_TYPE",
    "FunctionName",
    "BlockingMethodInNonBlockingContext",
    "DeferredResultUnused",
    "AssignedValueIsNeverRead",
    "UnreachableCode",
    "RedundantSetter",
    "ReplaceAssociateFunction",
    "IntroduceWhenSubject",
    "RemoveExplicitTypeArguments",
    "NestedLambdaShadowedImplicitParameter",
    "IntroduceWhenSubject",
    "UnusedMaterial3ScaffoldPaddingParameter",
)
/**
 * The returned state is not kept; only what current itself does has any effect.
 */
internal suspend fun prefetch(store: SyncStore): Unit {
    // Nothing here catches exceptions, so any exception thrown by current reaches the caller.
    store.current()
    return
}
