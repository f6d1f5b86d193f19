/*
 * Turns one class into three kinds of click handler: each constructor stores a fixed kind tag and
 * packs its arguments into shared fields typed Any?, and invoke switches on that tag to cast the
 * fields back and run the matching action. Kind 0 marks a product as loading and starts
 * productLookupSuspend in the given scope. Kind 1 clears the loading state and may start
 * applyConfigCoroutine for a pending photo. Any other kind opens ActionChooser right away. What a
 * field means depends on which constructor filled it, so a change to a constructor's assignments
 * needs the same change to the casts in invoke.
 */
package app.scan2

import androidx.compose.runtime.MutableState
import app.actions.ActionStrings
import app.chooser.ActionChooser
import app.devices.DeviceSession
import app.dispatch.ActorResolver
import app.dispatch.DispatchListener
import app.items.ItemCatalog
import app.items.ItemSelection
import app.obveren.SessionState
import app.strings.StringBundle
import app.sync3.PendingPhoto
import app.sync3.SyncStore
import app.sync3.applyConfigCoroutine
import app.tsd.TsdProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handlers sharing one class; [kind] selects a product lookup (0),
 * a pending photo job (1) or the action chooser (other).
 */
class ActionLambda : () -> Unit {
    /**
     * Only the constructors set this, to 2 for the chooser, 0 for the product lookup and 1 for the
     * photo job; invoke treats every value other than 0 and 1 as the chooser.
     */
    val kind: Int
    /**
     * These shared slots change meaning with kind: tracker, for example, holds a DeviceSession for
     * kind 2, the scanned code String for kind 0 and a MutableState for kind 1.
     */
    val source: Any?
    val sink: Any?
    val tracker: Any?
    val scope: CoroutineScope
    val dependency: Any?
    val loadingState: MutableState<String?>
    val callbacks: Any?
    val extra: Any?
    val resultState: MutableState<String?>

    /**
     * Every argument here is passed on unchanged to ActionChooser.show in the else branch of
     * invoke.
     */
    constructor(
        resolver: ActorResolver,
        strings: ActionStrings,
        session: DeviceSession,
        scope: CoroutineScope,
        catalog: ItemCatalog,
        loadingState: MutableState<String?>,
        selection: ItemSelection,
        listener: DispatchListener,
        resultState: MutableState<String?>,
    ) {
        this.kind = 2
        this.source = resolver
        this.sink = strings
        this.tracker = session
        this.scope = scope
        this.dependency = catalog
        this.loadingState = loadingState
        this.callbacks = selection
        this.extra = listener
        this.resultState = resultState
    }

    /**
     * The scanned code goes into tracker and the done callback into callbacks, and invoke reads
     * them back from those slots.
     */
    constructor(
        product: TsdProduct,
        scope: CoroutineScope,
        loadingState: MutableState<String?>,
        resultState: MutableState<String?>,
        context: InspectorContext,
        code: String,
        state: SessionState,
        onDone: (DoneResult) -> Unit,
        strings: StringBundle,
    ) {
        this.kind = 0
        this.source = product
        this.scope = scope
        this.loadingState = loadingState
        this.resultState = resultState
        this.sink = context
        this.tracker = code
        this.dependency = state
        this.callbacks = onDone
        this.extra = strings
    }

    /**
     * The three MutableState arguments go into tracker, callbacks and extra in that order, and
     * invoke hands them to applyConfigCoroutine in the same order.
     */
    constructor(
        photo: PendingPhoto,
        scope: CoroutineScope,
        loadingState: MutableState<String?>,
        state: SessionState,
        store: SyncStore,
        resultState: MutableState<String?>,
        trackerState: MutableState<Any?>,
        callbacksState: MutableState<Any?>,
        extraState: MutableState<Any?>,
    ) {
        this.kind = 1
        this.source = photo
        this.scope = scope
        this.loadingState = loadingState
        this.dependency = state
        this.sink = store
        this.resultState = resultState
        this.tracker = trackerState
        this.callbacks = callbacksState
        this.extra = extraState
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                // Setting the product id here, before the coroutine starts, marks the row as busy
                // at once, and clearing resultState drops any earlier error; productLookupSuspend
                // sets loadingState back to null when the loader answers.
                loadingState.value = (source as TsdProduct).id
                resultState.value = null
                // launch returns at once, so the click handler never waits for the network call.
                scope.launch {
                    productLookupSuspend(
                        sink as InspectorContext,
                        source as TsdProduct,
                        tracker as String,
                        dependency as SessionState,
                        callbacks as (DoneResult) -> Unit,
                        extra as StringBundle,
                        loadingState,
                        resultState,
                    )
                }
            }

            1 -> {
                // The loading state is cleared even when attach is true and nothing else happens.
                loadingState.value = null
                val item = source as PendingPhoto
                if (!item.attach) {
                    scope.launch {
                        applyConfigCoroutine(
                            item,
                            dependency as SessionState,
                            sink as SyncStore,
                            resultState,
                            tracker as MutableState<Any?>,
                            callbacks as MutableState<Any?>,
                            extra as MutableState<Any?>,
                        )
                    }
                }
            }

            else -> {
                // The same ActionStrings object is passed as an argument and also supplies the
                // chooser title.
                val strings = sink as ActionStrings
                ActionChooser.show(
                    tracker as DeviceSession,
                    scope,
                    dependency as ItemCatalog,
                    strings,
                    loadingState,
                    callbacks as ItemSelection,
                    extra as DispatchListener,
                    resultState,
                    source as ActorResolver,
                    strings.chooserTitle,
                )
            }
        }
    }
}
