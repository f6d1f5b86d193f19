/*
 * Packs the arguments of one of two composable calls into a single restartable lambda. Cases 0 and
 * 1 render a pick line through showPickLine, and case 2 renders a lookup result through
 * LookupResultBody. Both constructors store their arguments in the same untyped fields, and invoke
 * casts them back by caseIndex, so what a field holds depends on which constructor filled it.
 */
package app.picking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.camera.showPickLine
import app.picking2.MessageSet
import app.scan2.LookupComponents
import app.scan2.LookupResultBody
import app.scan2.SearchQuery
import app.obveren.SessionState
import app.strings.StringBundle

class PickRenderLambda : @Composable () -> kotlin.Unit {
    val caseIndex: Int
    val state: Any
    val controller: Any
    val view: Any
    val target: Any
    val extra: Any
    val handler: Function1<*, *>
    val enabled: Boolean
    val callback: Function<*>
    /** Change flags of the call that this lambda restarts. */
    val changed: Int

    /**
     * Used for cases 0 and 1. The caseIndex passed here must be one of those, because any other
     * value makes invoke cast the pick-line arguments to lookup types.
     */
    constructor(
        messages: MessageSet,
        store: InvoiceActions,
        pickView: PickView,
        line: PickLine,
        text: kotlin.String,
        resolver: ProductNameResolver,
        enabled: kotlin.Boolean,
        onResult: (kotlin.Any?) -> Unit,
        changed: Int,
        caseIndex: Int,
    ) {
        this.caseIndex = caseIndex
        state = messages
        controller = store
        view = pickView
        target = line
        extra = text
        handler = resolver
        this.enabled = enabled
        callback = onResult
        this.changed = changed
    }

    constructor(
        session: SessionState,
        components: LookupComponents,
        strings: StringBundle,
        query: SearchQuery,
        enabled: kotlin.Boolean,
        onResult: (kotlin.Any?) -> Unit,
        primaryAction: () -> kotlin.Unit,
        secondaryAction: () -> kotlin.Unit,
        changed: Int,
    ) {
        // Case 2 is fixed here. In this case handler holds onResult, while extra and callback hold
        // the two actions, which differs from the first constructor.
        caseIndex = 2
        state = session
        controller = components
        view = strings
        target = query
        this.enabled = enabled
        handler = onResult
        extra = primaryAction
        callback = secondaryAction
        this.changed = changed
    }

    @Suppress("UNCHECKED_CAST")
    @Composable override operator fun invoke() {
        when (caseIndex) {
            // The changed flags are passed on with their lowest bit set, and only this branch
            // passes the current composer.
            0, 1 -> showPickLine(
                state as MessageSet,
                controller as InvoiceActions,
                view as PickView,
                target as PickLine,
                extra as kotlin.String,
                handler as ProductNameResolver,
                enabled,
                callback as (kotlin.Any?) -> Unit,
                currentComposer,
                q0.q_2.Z(changed or 1),
            )
            else -> LookupResultBody(
                state as SessionState,
                controller as LookupComponents,
                view as StringBundle,
                target as SearchQuery,
                enabled,
                handler as (kotlin.Any?) -> Unit,
                extra as () -> kotlin.Unit,
                callback as () -> kotlin.Unit,
            )
        }
    }
}
