/*
 * A one-argument callable whose behaviour depends on [st], which only the constructors set.
 * Variant 0 takes a typed or scanned string and starts the retry coroutine. Variant 1 fills a lazy
 * list with lookup results, plus a button when a real query found nothing. Variant 2 builds the
 * receiving invoice screen. As in the other task classes, every constructor packs its arguments
 * into shared fields, and each branch casts them back to the types that constructor stored. The
 * casts and the assignments must be kept in step.
 */
package app.passkey2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.data.DataRepository
import app.quavilio.ListItemLambda
import app.lineactions.LineClickHandler
import app.receiving.PhotoInvoiceState
import app.receiving.ComposeContentLambda
import app.receiving.InvoiceResult
import app.receiving.ReceivingContentLambda
import app.receivingtexts.ReceivingStrings
import app.scan2.ButtonLambda
import app.scan2.LookupModel
import app.scan2.SubtaskItemContent
import app.screens.ScreenFlags
import app.strings.StringBundle
import app.sync3.InvoiceControls
import app.sync3.ItemFieldSelector
import app.tsd.ui.TsdLazyItemRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles one of several inputs chosen by [st]. The fields are named after the lookup list
 * variant; the other variants keep their own captured values in the same fields.
 */
class ListContentBuilder : (Any) -> Unit {
    val st: Int
    val queryState: MutableState<*>
    val resultsState: MutableState<*>
    val messageState: MutableState<*>
    val scope: Any?
    val auxiliary: Any?
    val strings: Any?
    val lookup: Any?
    val title: Any?
    val repository: Any?
    val onSelect: Any?

    override fun invoke(param: Any) {
        when (st) {
            0 -> {
        val q = param as String
        // In variant 0 this state holds a Boolean; while it is true, incoming codes are dropped
        // and no coroutine is launched.
        if (!(queryState.value as Boolean)) {
            (scope as CoroutineScope).launch {
                // Fields map back to the st = 0 constructor: title and repository are its two
                // functions, onSelect the error handler, and auxiliary, strings and lookup its
                // first to third states.
                retryCoroutine(q, title as Function<*>, repository as Function<*>, onSelect as ScanErrorHandler,
                    queryState, resultsState, messageState, auxiliary as MutableState<*>,
                    strings as MutableState<*>, lookup as MutableState<*>)
            }
        }
            }
            1 -> {
        val listScope = param as LazyListScope
        // Shown when a query of at least two characters found nothing.
        if ((queryState.value as String).trim().length >= 2 &&
            (resultsState.value as List<*>).isEmpty()
        ) {
            val texts = strings as StringBundle
            listScope.item { ButtonLambda(texts, 0) }
        }
        // One lazy row per result; the key and content type come from ItemFieldSelector over the
        // same list.
        val value = resultsState.value as List<*>
        val coroutineScope = scope as CoroutineScope
        val model = lookup as LookupModel
        val name = title as String
        val repo = repository as DataRepository
        val select = onSelect as Function1<*, *>
        val texts = strings as StringBundle
        // Every row shares the same captured states, scope, model and repository and differs only
        // by index.
        listScope.items(value.size, ItemFieldSelector(8, value), ItemFieldSelector(9, value)) { index ->
            SubtaskItemContent(
                value, messageState, coroutineScope, auxiliary as MutableState<*>,
                model, name, repo, select, texts, index
            )
        }
            }
            else -> {
        val listScope = param as LazyListScope
        val texts = auxiliary as ReceivingStrings
        listScope.item { ReceivingContentLambda(texts, 3) }
        // In variant 2 the scope field holds an optional name, and the invoice header item is
        // added only when it is non-null.
        val name = scope as String?
        if (name != null) {
            val invoice = strings as PhotoInvoiceState
            listScope.item { ComposeContentLambda(invoice, 0, name) }
        }
        val flagState = lookup as MutableState<*>
        // The item for index 4 is added only while the flag held by this state is not set.
        if (!ScreenFlags.isSet(flagState)) {
            listScope.item { ReceivingContentLambda(texts, 4) }
        }
        // In variant 2, title and repository hold the two no-argument callbacks passed to the
        // constructor.
        val onFirst = title as () -> Unit
        listScope.item { ComposeContentLambda(texts, 1, onFirst) }
        val invoice = strings as PhotoInvoiceState
        val onSecond = repository as () -> Unit
        listScope.item {
            InvoiceControls(invoice, texts, onSecond, queryState, flagState, resultsState, messageState)
        }
        listScope.item { ReceivingContentLambda(texts, 5) }
        // In this variant, queryState holds an InvoiceResult?, resultsState a Boolean and
        // messageState a String?. For example, no result with true shows item 6; no result, false
        // and a message shows that message; a result with no items shows item 7; otherwise there
        // is one row per line.
        val value = queryState.value as InvoiceResult?
        if (value == null && resultsState.value as Boolean) {
            listScope.item { ReceivingContentLambda(texts, 6) }
        } else {
            if (value == null) {
                // With no result, false and a null message, nothing more is added after the fixed
                // items.
                if (messageState.value as String? != null) {
                    listScope.item { ComposeContentLambda(texts, 2, messageState) }
                    // Ends list building once the message item has been added.
                    return
                }
            }
            if (value != null && value.items.isEmpty()) {
                listScope.item { ReceivingContentLambda(texts, 7) }
            } else if (value != null) {
                val lines = value.items
                val handler = onSelect as LineClickHandler
                // Each invoice line is drawn by TsdLazyItemRenderer with the same strings and
                // click handler.
                listScope.items(lines.size, ListItemLambda(27, lines), ListItemLambda(28, lines)) { index ->
                    TsdLazyItemRenderer(lines, texts, handler, 5, index)
                }
            }
        }
            }
        }
    }

    /**
     * Builds the retry variant (st = 0).
     */
    constructor(
        scope: CoroutineScope,
        queryState: MutableState<*>,
        onFirst: Function<*>,
        onSecond: Function<*>,
        errorHandler: ScanErrorHandler,
        resultsState: MutableState<*>,
        messageState: MutableState<*>,
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>
    ) {
        st = 0
        this.scope = scope
        this.queryState = queryState
        title = onFirst
        repository = onSecond
        onSelect = errorHandler
        this.resultsState = resultsState
        this.messageState = messageState
        auxiliary = first
        strings = second
        lookup = third
    }

    /**
     * Builds the lookup list variant (st = 1); each argument goes to the field of the same name.
     */
    constructor(
        onSelect: Function1<*, *>,
        scope: CoroutineScope,
        lookup: LookupModel,
        strings: StringBundle,
        title: String,
        queryState: MutableState<*>,
        resultsState: MutableState<*>,
        messageState: MutableState<*>,
        auxiliary: MutableState<*>,
        repository: DataRepository
    ) {
        st = 1
        this.queryState = queryState
        this.resultsState = resultsState
        this.strings = strings
        this.messageState = messageState
        this.scope = scope
        this.auxiliary = auxiliary
        this.lookup = lookup
        this.title = title
        this.repository = repository
        this.onSelect = onSelect
    }

    /**
     * Builds the receiving variant (st = 2); the name goes into scope, texts into auxiliary,
     * invoice into strings and flagState into lookup.
     */
    constructor(
        onLine: LineClickHandler,
        onFirst: () -> Unit,
        onSecond: () -> Unit,
        name: String?,
        flagState: MutableState<*>,
        queryState: MutableState<*>,
        resultsState: MutableState<*>,
        messageState: MutableState<*>,
        texts: ReceivingStrings,
        invoice: PhotoInvoiceState
    ) {
        st = 2
        scope = name
        auxiliary = texts
        strings = invoice
        lookup = flagState
        title = onFirst
        repository = onSecond
        this.queryState = queryState
        this.resultsState = resultsState
        this.messageState = messageState
        onSelect = onLine
    }
}
