/*
 * Draws the stock screens of a warehouse session in Compose: a task list with take, open,
 * give-back and done buttons, a journal of today's or yesterday's documents, and reports of stock,
 * stocktakes and expiring lots. TaskScreenRoot builds a TaskRepository for the account and device
 * and passes it to TaskScreenContent. TaskScreenContent syncs tasks, sends scanned codes to a
 * TaskStateUpdater while the tasks section is shown, and switches sections through one saveable
 * state. A task button press launches a ProcessCommandJob that shares TasksContent's message
 * state, and handleResult turns a TaskResult into scanner feedback, navigation or one of those
 * messages. ReportContent combines the session's report flow, lot data from LotStateLoader and
 * open stocktakes from the document store.
 */
package app.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.actions.TaskActions
import app.cache.TaskCache
import app.tsd.store.ApiSuccess
import app.tsd.JsonObjects
import app.tsd.CellStatus as StocktakeStatus
import kotlinx.serialization.json.JsonObject as TaskDetail
import app.scan.ScanStatus as Feedback
import app.i18n.StringTable
import app.camera.LocaleTagUtils
import app.stock.Day
import app.stock.ExpiryLine as ExpiryRow
import app.stock.OpenStocktake
import app.stock.ReportData
import app.stock.ReportSection
import app.stock.CountCategory
import app.stock.StockLine as StockRow
import app.stock.TsdTaskItem as Task
import app.model.TaskAccepted
import app.model.TaskFailed
import app.model.TaskNetworkError
import app.model.TaskRejected
import app.stock.TaskRepository
import app.stock.TaskStateUpdater
import app.stock.TaskLinks
import app.stock.TaskAction
import app.stock.ProcessCommandJob
import app.stock.SessionLauncher
import app.pos.ui.FilterValueSetter
import app.stock.NoScreen
import app.stock.Open
import app.stock.Refused
import app.stock.TakenNoSession
import app.stock.TaskActionSkipped
import app.stock.LotStateLoader
import app.stock.TaskResult
import app.model.TaskUnavailable
import app.network.TaskApi
import app.obveren.SessionState
import app.stocktake.StocktakeSession
import app.warehouse.ModuleStrings as CommonStrings
import app.dispatch2.AppColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import androidx.compose.material3.TextButton
import java.text.DateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import kotlin.math.roundToInt

/**
 * Shows a chooser over the open stocktakes, then a header for the chosen one with its date,
 * status, a continue button and a pending banner, and finally the caller's content for that
 * stocktake.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StocktakeContent(
    ctx: SessionState,
    t: StringTable,
    stocktakes: List<OpenStocktake>,
    content: @Composable (OpenStocktake) -> Unit,
) {
    val strings = ctx.strings
    // Returning here means the saveable selection below is not created while there are no
    // stocktakes, so the placeholder is all that is drawn.
    if (stocktakes.isEmpty()) {
        Text(
            t.noStocktake,
            Modifier.padding(16.dp).testTag("tsd-report-no-stocktake"),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
        )
        return
    }
    // The selection is kept by session id and starts at the last stocktake. The initial value is
    // computed only once, so a stocktake added later is not picked on its own.
    val selectedId = rememberSaveable { mutableStateOf(stocktakes.last().session.id) }
    // If the saved id is no longer in the list, for example because that stocktake was closed, the
    // last stocktake is shown, but the saved id is left unchanged.
    val selected = stocktakes.firstOrNull { it.session.id == selectedId.value } ?: stocktakes.last()
    // Chips appear only when there is a choice to make. A single stocktake gets just the header.
    if (stocktakes.size > 1) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            for (item in stocktakes) {
                FilterChip(
                    selected = item.session.id == selected.session.id,
                    onClick = { selectedId.value = item.session.id },
                    label = { Text(formatDateTime(item.session.createdAtMs)) },
                )
            }
        }
    }
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // fromWire can yield null for a status text it does not know. The header then drops its
        // status part and reads "stocktake · time" instead of "stocktake · time · status".
        val status = StocktakeStatus.fromWire(selected.session.status)
        val statusPart = if (status != null) " \u00b7 " + strings.statusLabel(status) else ""
        Text(
            strings.stocktake + " \u00b7 " + formatDateTime(selected.session.createdAtMs) + statusPart,
            Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium,
        )
        TextButton(onClick = { ctx.openStocktake(selected) }) {
            Text(strings.continueLabel)
        }
    }
    // The banner appears only for a positive count. With 3 unsent items, "n" in the template is
    // replaced by 3.
    if (selected.unsent > 0) {
        StatusBanner(
            StringTable.format(t.stocktakePending, "n" to selected.unsent),
            AppColors.Info,
            Modifier.padding(horizontal = 16.dp),
        )
    }
    // The content lambda always gets the resolved stocktake, so it never sees an id that has
    // vanished.
    content(selected)
}

/**
 * Shows one lazy row per stock line, with only the formatted quantity. The tag lets tests find the
 * list.
 */
@Composable
fun ItemList(
    rows: List<StockRow>,
    tag: String,
) {
    LazyColumn(Modifier.fillMaxSize().testTag(tag)) {
        items(rows) { row -> Text(formatQuantity(row.qty)) }
    }
}

/**
 * The strings are rebuilt only when the language changes. The repository is rebuilt only when the
 * account or device id changes. A new repository restarts TaskScreenContent's effect, which is
 * keyed on it, so a new account loads its own tasks.
 */
@Composable
fun TaskScreenRoot(
    ctx: SessionState,
) {
    val language = ctx.language
    val t = remember(language) { LocaleTagUtils.forLocale(language) }
    val context = LocalContext.current
    val controller = remember(ctx.account, ctx.deviceId) {
        TaskRepository(TaskApi(ctx.api), TaskCache(context), ctx.account, ctx.deviceId)
    }
    TaskScreenContent(ctx, t, controller)
}

@Composable
fun TaskScreenContent(
    ctx: SessionState,
    t: StringTable,
    controller: TaskRepository,
    section: ReportSection = ReportSection.TASKS,
) {
    // The section survives configuration changes. The section parameter only seeds the first
    // value, so passing a different one later has no effect.
    val selectedSection = rememberSaveable { mutableStateOf(section) }
    val scope = rememberCoroutineScope()
    // The scan updater is handed the section state itself.
    val updater = remember(controller) { TaskStateUpdater(ctx, controller, selectedSection) }
    // The load runs on first composition and again whenever the controller instance changes; a
    // pending task link focuses its task first.
    LaunchedEffect(controller) {
        // The shared link is cleared right after its task id is handed to the repository, so a
        // link is applied once even if the effect restarts with a new controller.
        TaskLinks.linkState.value?.let { link ->
            controller.setErrorMessage(link.taskId)
            TaskLinks.linkState.value = null
        }
        // The sync runs in the effect's coroutine and is cancelled when the controller changes or
        // the screen leaves composition.
        controller.syncTasks()
    }
    // Scans are ignored while the journal or reports section is shown, so scanning there does not
    // change task state.
    ScanListener(ctx.scans) { code ->
        if (selectedSection.value == ReportSection.TASKS) updater.update(code)
    }
    val strings = ctx.strings
    ScreenScaffold(
        strings.tasksTitle,
        {
            // Retry runs syncTasks again in the remembered scope, which is cancelled when this
            // screen leaves composition.
            TextButton(onClick = { scope.launch { controller.syncTasks() } }) {
                Text(strings.retry)
            }
        },
        null,
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // The typed section state is widened so FilterValueSetter can write into it. Whatever
            // it writes must be a ReportSection: the when below compares against those entries,
            // and any other value falls into the reports branch.
            @Suppress("UNCHECKED_CAST")
            val sectionState = selectedSection as MutableState<Any?>
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(selectedSection.value == ReportSection.TASKS, FilterValueSetter(sectionState, 12), { Text(t.myWork) }, Modifier.testTag("tsd-section-tasks"))
                FilterChip(selectedSection.value == ReportSection.JOURNAL, FilterValueSetter(sectionState, 13), { Text(t.journal) }, Modifier.testTag("tsd-section-journal"))
                FilterChip(selectedSection.value == ReportSection.REPORTS, FilterValueSetter(sectionState, 14), { Text(t.reports) }, Modifier.testTag("tsd-section-reports"))
            }
            // Any section other than TASKS or JOURNAL shows the reports, REPORTS included.
            when (selectedSection.value) {
                ReportSection.TASKS -> TasksContent(ctx, t, controller)
                ReportSection.JOURNAL -> JournalContent(ctx, t)
                else -> ReportContent(ctx, t)
            }
        }
    }
}

/**
 * Shows a summary and the list of the account's documents for today or yesterday, with banners for
 * pending and rejected counts.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalCoroutinesApi::class)
@Composable
fun JournalContent(
    ctx: SessionState,
    t: StringTable,
) {
    val strings = ctx.strings
    val day = rememberSaveable { mutableStateOf(Day.TODAY) }
    // The time range is computed from the clock only when the account or day changes. A screen
    // left open past midnight keeps the old range until one of them changes.
    val summaryFlow = remember(ctx.account, day.value) {
        val range = day.value.range(System.currentTimeMillis())
        // mapLatest drops a summary still being computed when a newer document list arrives, so
        // only the latest list is summarised.
        ctx.store.observeDocuments(ctx.account).mapLatest { entries -> ctx.store.summarize(entries, range) }
    }
    // The state is null until the first summary arrives, and nothing below the day chips is drawn
    // until then.
    val summaryState = summaryFlow.collectAsState(null)
    val expanded = remember { mutableStateMapOf<String, Boolean>() }
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            FilterChip(
                selected = day.value == Day.TODAY,
                onClick = { day.value = Day.TODAY },
                label = { Text(t.today) },
                modifier = Modifier.testTag("tsd-journal-today"),
            )
            FilterChip(
                selected = day.value == Day.YESTERDAY,
                onClick = { day.value = Day.YESTERDAY },
                label = { Text(t.yesterday) },
                modifier = Modifier.testTag("tsd-journal-yesterday"),
            )
        }
        val summary = summaryState.value
        if (summary != null) {
            Column(
                Modifier.padding(horizontal = 16.dp).testTag("tsd-journal-summary"),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // With 4 documents holding 27 lines, "s" becomes 4 and "n" becomes 27.
                Text(
                    StringTable.format(t.journalSummary, "s" to summary.entries.size, "n" to summary.lines),
                    style = MaterialTheme.typography.titleSmall,
                )
                // The hourly average is optional. When present it is rounded, so 12.6 is shown as
                // 13.
                val average = summary.perHour
                if (average != null) {
                    Text(
                        StringTable.format(t.journalAverage, "n" to average.toDouble().roundToInt()),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Each banner is shown only for a positive count. The pending text comes from the
                // module strings and uses their own format function.
                if (summary.pending > 0) {
                    StatusBanner(CommonStrings.format(strings.pendingLabel, "n" to summary.pending), AppColors.Info)
                }
                if (summary.rejected > 0) {
                    StatusBanner(StringTable.format(t.journalErrors, "n" to summary.rejected), AppColors.Error)
                }
            }
            if (summary.entries.isEmpty()) {
                Text(
                    t.journalEmpty,
                    Modifier.padding(16.dp).testTag("tsd-journal-empty"),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                )
            } else {
                LazyColumn(Modifier.fillMaxSize().testTag("tsd-journal-list")) {
                    // Each entry is shown through its toString.
                    items(summary.entries) { entry -> Text(entry.toString()) }
                }
            }
        }
    }
}

/**
 * Shows the report tabs, one per CountCategory, above a snapshot caption. The content for each tab
 * comes from lot data, open stocktakes or the report's lots JSON.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportContent(ctx: SessionState, t: StringTable) {
    val strings = ctx.strings
    // The first tab is selected by default. The tab and the search query both survive
    // configuration changes.
    val tab = rememberSaveable { mutableStateOf(CountCategory.entries.first()) }
    val query = rememberSaveable { mutableStateOf("") }
    val report by ctx.report.collectAsState()
    // The documents flow is built once per account. Its collected value starts as an empty list.
    val documentsFlow = remember(ctx.account) { ctx.store.observeDocuments(ctx.account) }
    val documents = documentsFlow.collectAsState(emptyList())
    // Lot data is reloaded whenever the report revision changes, including a change to or from no
    // report. The loader gets the producer scope, through which it can publish the value.
    val reportData = produceState<ReportData?>(null, report?.rev) {
        LotStateLoader(ctx)(this)
    }
    // Open stocktakes are recomputed from the store each time the document list changes.
    val stocktakes = produceState(emptyList<OpenStocktake>(), documents.value) {
        value = ctx.store.openStocktakes(documents.value)
    }
    Column(Modifier.fillMaxSize()) {
        // The selected tab index is the category's ordinal, so the tab order follows the
        // declaration order of CountCategory.
        ScrollableTabRow(selectedTabIndex = tab.value.ordinal, edgePadding = 8.dp) {
            CountCategory.entries.forEach { entry ->
                Tab(
                    selected = entry == tab.value,
                    onClick = { tab.value = entry },
                    modifier = Modifier.testTag("tsd-report-" + entry.name.lowercase()),
                    text = { Text(entry.name) },
                )
            }
        }
        val snapshot = report
        // Copying the delegated state into a local value allows the null check to smart-cast.
        val updatedText = if (snapshot != null) {
            CommonStrings.format(strings.snapshotAsOf, "time" to formatTime(snapshot.syncedAtMs))
        } else {
            strings.snapshotMissing
        }
        Text(
            updatedText,
            Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodySmall,
        )
        // Until the lot data has loaded, only the tabs and the caption are shown.
        val data = reportData.value
        if (data != null) {
            val products = data.products
            // Tabs are matched by ordinal, so reordering CountCategory entries changes which content
            // each tab shows.
            when (tab.value.ordinal) {
                0 -> {
                    OutlinedTextField(
                        value = query.value,
                        onValueChange = { query.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .testTag("tsd-report-search")
                            .onFocusChanged { ctx.onInputFocus(it.isFocused) },
                        label = { Text(t.search) },
                        singleLine = true,
                    )
                    // Filtering runs again only when the data or the query changes, not on every
                    // recomposition.
                    val rows = remember(data, query.value) { filterStock(products, query.value, data.rows) }
                    // A quantity of zero is counted in neither figure. Quantities 5, 0 and -2 give
                    // n=1 and neg=1.
                    val positive = rows.count { it.qty > 0.0 }
                    val negative = rows.count { it.qty < 0.0 }
                    Text(
                        StringTable.format(t.stockSummary, "n" to positive, "neg" to negative),
                        Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    ItemList(rows, "tsd-report-stock-list")
                }

                // The two stocktake tabs share the same chooser and header and differ only in the
                // text shown as content.
                1 -> {
                    StocktakeContent(ctx, t, stocktakes.value) { stocktake ->
                        Text(stocktake.session.id)
                    }
                }

                2 -> {
                    StocktakeContent(ctx, t, stocktakes.value) { stocktake ->
                        Text(formatDateTime(stocktake.session.createdAtMs))
                    }
                }

                3 -> {
                    // The lots JSON text is a remember key, so the list is rebuilt when either it
                    // or the lot data changes. The lambda reads report again, which holds the same
                    // text at the moment it runs.
                    val expiryJson = report?.lotsJson
                    val expiring = remember(data, expiryJson) {
                        val json = report?.lotsJson
                        val now = System.currentTimeMillis()
                        val zone = ZoneId.systemDefault()
                        val array = if (json == null) {
                            null
                        } else {
                            // Malformed JSON, or JSON that is not an array, yields null and then
                            // an empty list. No error is shown.
                            runCatching { JsonObjects.jsonCodec.parseToJsonElement(json) as? JsonArray }.getOrNull()
                        }
                        if (array == null) {
                            emptyList()
                        } else {
                            val byId = products.associateBy { it.id }
                            val rows = ArrayList<ExpiryRow>()
                            for (element in array) {
                                // Elements that are not objects, lots in the closing state and
                                // lots without a product id are skipped.
                                val item = element as? JsonObject ?: continue
                                if (jsonString("state", item) == "closing") continue
                                val qty = jsonDouble("qty", item)
                                // A lot with no quantity is kept. Only a known quantity at or
                                // below 1e-9, that is zero or negative, drops the lot.
                                if (qty != null && qty <= 1e-9) continue
                                val productId = jsonString("productId", item) ?: continue
                                // An exact effectiveAt timestamp is preferred. An unparseable one
                                // counts as missing.
                                val effectiveAt = jsonString("effectiveAt", item)?.let { parseMillis(it) }
                                // Without an exact timestamp the lot expires at the start of the day after its expiry date.
                                val expiresAt: Long? = effectiveAt ?: run {
                                    // expiryDate is tried before expiresAt. Only the first ten
                                    // characters, the length of an ISO date, are parsed, so a text
                                    // with a time after the date still works. A text that fails to
                                    // parse gives null.
                                    val dateText = jsonString("expiryDate", item) ?: jsonString("expiresAt", item)
                                    if (dateText != null) {
                                        runCatching {
                                            LocalDate.parse(dateText.take(10)).plusDays(1L)
                                                .atStartOfDay(zone).toInstant().toEpochMilli()
                                        }.getOrNull()
                                    } else {
                                        null
                                    }
                                }
                                // daysLeft is counted to the last day the lot is still valid,
                                // which is found by going 1 ms before expiresAt. For a lot dated
                                // D, expiresAt is the start of D+1, so lastDay is D: today being D
                                // gives 0, and today being D+1 gives -1.
                                val daysLeft: Int
                                if (expiresAt != null) {
                                    val today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate()
                                    val lastDay = Instant.ofEpochMilli(expiresAt - 1L).atZone(zone).toLocalDate()
                                    var days = ChronoUnit.DAYS.between(today, lastDay).toInt()
                                    // Once the expiry moment has passed, the value is forced to at
                                    // most -1, so an expiry later on the same day still reads as
                                    // expired and not as 0.
                                    if (now >= expiresAt) days = minOf(-1, days)
                                    daysLeft = days
                                } else {
                                    // Without any expiry moment, the lot's own daysLeft field is
                                    // used. A lot with neither is skipped.
                                    daysLeft = jsonDouble("daysLeft", item)?.toInt() ?: continue
                                }
                                val soonAt = jsonString("soonAt", item)?.let { parseMillis(it) }
                                // soonAt, when present, decides "soon". Otherwise a lot is soon at
                                // 3 days or fewer. A lot with 5 days left whose soonAt has passed
                                // is listed, and so is one with 2 days left and no soonAt.
                                val soon = if (soonAt != null) now >= soonAt else daysLeft <= 3
                                // Only expired or soon-expiring lots are listed.
                                if (daysLeft > 0 && !soon) continue
                                // A product missing from the lot data shows its id as its name.
                                // The unit comes from the lot first, then from the product.
                                val product = byId[productId]
                                val name = product?.name ?: productId
                                val lotCode = jsonString("lotCode", item)
                                val unit = jsonString("unit", item) ?: product?.unit
                                rows.add(ExpiryRow(productId, name, lotCode, qty, unit, daysLeft))
                            }
                            // Rows are sorted by ascending days left, so the most overdue lots
                            // come first.
                            rows.sortedBy { it.daysLeft }
                        }
                    }
                    // The placeholder is drawn above the list, which then stays empty.
                    if (expiring.isEmpty()) {
                        Text(t.noExpiring, Modifier.padding(16.dp).testTag("tsd-report-no-expiry"))
                    }
                    LazyColumn(Modifier.fillMaxSize().testTag("tsd-report-expiry-list")) {
                        // Each row shows the name and the days left, separated by a middle dot.
                        items(expiring) { row -> Text("${row.name} \u00b7 ${row.daysLeft}") }
                    }
                }

                else -> {}
            }
        }
    }
}

/**
 * Draws one task as a card showing its id, an optional note and one button per allowed action. A
 * primary-coloured border marks the highlighted task.
 */
@Composable
fun TaskCard(
    strings: CommonStrings,
    t: StringTable,
    task: Task,
    highlighted: Boolean,
    note: String?,
    scanned: List<String>,
    enabled: Boolean,
    busy: Boolean,
    actions: TaskActions,
) {
    val now = System.currentTimeMillis()
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).testTag("tsd-task-" + task.id),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = if (highlighted) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(task.id, style = MaterialTheme.typography.titleSmall)
            if (note != null) {
                Text(note, style = MaterialTheme.typography.bodySmall)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Buttons are disabled when the card is not enabled or a load is running, so no
                // command can start then.
                actions.allowed.forEach { action ->
                    Button(
                        onClick = { actions.run(action) },
                        enabled = enabled && !busy,
                        modifier = Modifier.testTag("tsd-task-" + action.name.lowercase() + "-" + task.id),
                    ) {
                        Text(
                            when (action) {
                                TaskAction.TAKE -> t.take
                                TaskAction.OPEN -> t.open
                                TaskAction.RELEASE -> t.giveBack
                                TaskAction.DONE -> t.done
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the mine/all filter, status banners, the latest command message and the task cards. The
 * message lives in a plain remember, so it survives recomposition but not a configuration change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TasksContent(
    ctx: SessionState,
    t: StringTable,
    controller: TaskRepository,
) {
    val strings = ctx.strings
    val state by controller.state.collectAsState()
    val online by ctx.online.collectAsState()
    val scope = rememberCoroutineScope()
    val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            FilterChip(
                selected = state.mine,
                onClick = SessionLauncher(controller, scope, 1),
                label = { Text(t.mine) },
                modifier = Modifier.testTag("tsd-tasks-filter-mine"),
            )
            FilterChip(
                selected = !state.mine,
                onClick = SessionLauncher(controller, scope, 2),
                label = { Text(t.all) },
                modifier = Modifier.testTag("tsd-tasks-filter-all"),
            )
        }
        Column(Modifier.padding(horizontal = 16.dp)) {
            // The offline banner depends only on the session's online flow, not on the task state.
            if (!online) {
                StatusBanner(strings.offlineHint, AppColors.Warning, Modifier.padding(vertical = 2.dp))
            }
            // A non-null updatedAt adds a warning that shows the time of the stored copy.
            val savedAt = state.updatedAt
            if (savedAt != null) {
                StatusBanner(
                    StringTable.format(t.savedCopy, "time" to formatTime(savedAt.toLong())),
                    AppColors.Warning,
                    Modifier.padding(vertical = 2.dp).testTag("tsd-tasks-saved-copy"),
                )
            }
            val error = state.error
            if (error != null) {
                // Permission error codes get the no-permission text and offline_empty gets the
                // offline hint. Any other code shows the generic error title.
                val text = when (error) {
                    "forbidden", "scope_forbidden" -> strings.noPermission
                    "offline_empty" -> strings.offlineHint
                    else -> strings.errorTitle
                }
                StatusBanner(text, AppColors.Error, Modifier.padding(vertical = 2.dp).testTag("tsd-tasks-error"))
            }
            val shown = message.value
            if (shown != null) {
                val (text, isError) = shown
                Text(
                    text,
                    Modifier.padding(vertical = 4.dp).testTag("tsd-tasks-message"),
                    color = if (isError) AppColors.Error else MaterialTheme.colorScheme.onSurface,
                )
            }
        }
        // With tasks A, B and C and focus on C, the order becomes C, A, B. A focus id that matches
        // no task leaves the order unchanged.
        var tasks = state.tasks
        val highlightedId = state.focusId
        // The highlighted task is moved to the top of the list.
        if (highlightedId != null) {
            val highlighted = tasks.firstOrNull { it.id == highlightedId }
            if (highlighted != null) {
                tasks = listOf(highlighted) + tasks.filter { it.id != highlightedId }
            }
        }
        // The empty text is hidden while loading or when an error banner is shown, so it never
        // appears beside those.
        if (tasks.isEmpty() && !state.loading && state.error == null) {
            Text(
                if (state.mine) t.noMyTasks else t.noTasks,
                Modifier.padding(16.dp).testTag("tsd-tasks-empty"),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
            )
        }
        LazyColumn(
            Modifier.fillMaxSize().testTag("tsd-tasks-list"),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The buttons are enabled only while online and not loading. The allowed actions
            // depend on the task, the actor's sub and canAssign. The job gets the message state so
            // it can report its outcome.
            items(tasks) { task ->
                TaskCard(
                    strings,
                    t,
                    task,
                    task.id == highlightedId,
                    null,
                    emptyList(),
                    online,
                    state.loading,
                    TaskActions(TaskActions.allowed(task, ctx.actor.sub, state.canAssign)) { action ->
                        scope.launch { ProcessCommandJob(action, controller, task, ctx, t, strings, scope, message).run() }
                    },
                )
            }
        }
    }
}

/**
 * Maps a task result to scanner feedback, navigation or a message, choosing the first branch whose
 * type or object matches. A result that matches no branch does nothing.
 */
fun handleResult(
    ctx: SessionState,
    scope: CoroutineScope,
    t: StringTable,
    message: MutableState<Pair<String, Boolean>?>,
    result: TaskResult,
) {
    if (result is TaskAccepted) {
        ctx.feedback(Feedback.OK)
        // The take request runs in the background in the given scope. Navigation or the message
        // below happens at once, without waiting for that request.
        scope.launch { submitTask(result.task.id, ctx) }
        val code = result.code
        val task = result.task
        // A result with a code opens the task with that code. Otherwise an installed
        // onTaskAccepted callback takes over, and only without one is the accepted message shown.
        if (code != null) {
            ctx.openTask(task, code)
        } else {
            val onAccepted = ctx.onTaskAccepted
            if (onAccepted != null) {
                onAccepted(task)
            } else {
                message.value = t.taskAccepted to false
            }
        }
    } else if (result is TaskNetworkError) {
        message.value = t.taskNetworkError to true
    } else if (result is TaskRejected) {
        ctx.feedback(Feedback.BLOCKED)
        // A reason with no mapping is put into the general rejection text, so reason "x" fills its
        // "reason" placeholder with "x".
        val text = when (result.reason) {
            "forbidden", "scope_forbidden" -> t.taskForbidden
            "task_taken" -> t.taskTaken
            else -> StringTable.format(t.taskRejected, "reason" to result.reason)
        }
        message.value = text to true
    } else if (result == TaskUnavailable) {
        message.value = t.taskUnavailable to true
    } else if (result == TaskFailed) {
        message.value = t.taskFailed to true
    } else if (result is Open) {
        // The results of TaskRepository.submitTask and the task commands (ProcessCommandJob): the
        // operation opens in its session, or a message tells why not.
        ctx.feedback(Feedback.OK)
        // A missing session id is passed as an empty string.
        ctx.navigate(result.kind, result.sessionId.orEmpty())
    } else if (result is TakenNoSession) {
        message.value = t.taskFailed to true
    } else if (result is Refused) {
        // A refusal is handled again as a TaskRejected with the same code, so it gets the BLOCKED
        // feedback and the reason mapping above.
        handleResult(ctx, scope, t, message, TaskRejected(result.code))
    } else if (result == NoScreen.INSTANCE || result == TaskActionSkipped) {
        message.value = t.taskUnavailable to true
    }
}

/**
 * Sends the take request for the account's warehouse and saves the returned task in the store only
 * when the call succeeds. Any other result is ignored.
 */
suspend fun submitTask(
    taskId: String,
    ctx: SessionState,
) {
    val result = TaskApi(ctx.api).takeTask(ctx.account.warehouseId, taskId)
    if (result is ApiSuccess) {
        // A value that is not a JSON object, or a failed save, is swallowed by runCatching. The
        // caller is not told.
        runCatching { ctx.store.saveTask(ctx.account, result.value as TaskDetail) }
    }
}

/**
 * Uses the default locale's short date and time form and the default time zone.
 */
fun formatDateTime(millis: Long): String {
    return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(millis))
}

/**
 * Tells whether adding qty to the product's counted quantity would pass its maximum. A product
 * with no line, or with no maximum, is never over.
 */
fun exceedsLimit(session: StocktakeSession, qty: Double, productId: String): Boolean {
    val limit = session.lines[productId]?.maxQty ?: return false
    // The 1e-9 margin lets a count land exactly on the limit. With 8 counted and a maximum of 10,
    // adding 2 gives false and adding 3 gives true.
    return session.countedQty(productId) + qty > limit.toDouble() + 1e-9
}

/**
 * Uses the default locale's short time form and the default time zone.
 */
fun formatTime(millis: Long): String {
    return DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(millis))
}

/** The open stocktakes' list under the explicit-composer form its restart lambda ([app.stock.StockScreenContent]) calls. */
@JvmName("StocktakeContentWith")
fun StocktakeContent(ctx: SessionState, t: StringTable, stocktakes: List<OpenStocktake>, content: ComposableLambda, composer: Composer, changed: Int) {
    (stocktakeContent as ComposableLambda).invoke(ctx, t, stocktakes, content, composer, changed)
}

/**
 * Holds the composable StocktakeContent as a value for the overload that takes a composer. The
 * content argument is cast back to the composable type it was passed in as.
 */
@Suppress("UNCHECKED_CAST")
private val stocktakeContent: @Composable (SessionState, StringTable, List<OpenStocktake>, ComposableLambda) -> Unit =
    { ctx, t, stocktakes, content -> StocktakeContent(ctx, t, stocktakes, content as @Composable (OpenStocktake) -> Unit) }

/** The task screen under the explicit-composer form the module's holder ([app.stock.RenderFunctions]) calls. */
@JvmName("taskScreenRootWith")
fun TaskScreenRoot(ctx: SessionState, composer: Composer, changed: Int) {
    (taskScreenRoot as ComposableLambda).invoke(ctx, composer, changed)
}

/**
 * Holds TaskScreenRoot as a composable value for the overload that takes a composer.
 */
private val taskScreenRoot: @Composable (SessionState) -> Unit = { TaskScreenRoot(it) }
