package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.cache.TaskCache
import app.camera.LocaleTagUtils
import app.i18n.StringTable
import app.network.TaskApi
import app.obveren.SessionState
import app.expiry.ExpiryLogic
import app.stock.CountCategory
import app.stock.ExpiryLine
import app.stock.LotListBuilder
import app.stock.LotStateLoader
import app.stock.ReportData
import app.stock.ProcessCommandJob
import app.stock.ReportSection
import app.stock.SessionLauncher
import app.stock.TaskAction
import app.stock.TaskLinks
import app.stock.TaskRepository
import app.stock.TaskStateUpdater
import app.stock.TaskStatus
import kotlinx.coroutines.launch

/**
 * The tasks panel ("tasks"): the warehouse tasks for me or all open ones, each with the actions
 * its status and holder allow (take, open, give back, done). A TASK scan or a task link focuses
 * its task.
 */
@Composable
fun TasksPanel(ctx: SessionState) {
    val t = remember(ctx.locale) { LocaleTagUtils.forLocale(ctx.locale) }
    val context = LocalContext.current
    val repo = remember(ctx.actor, ctx.scope) { TaskRepository(TaskApi(ctx.api), TaskCache(context), ctx.actor, ctx.scope) }
    val state by repo.state.collectAsState()
    val section = remember { mutableStateOf(ReportSection.TASKS) }
    val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(repo) {
        TaskLinks.linkState.value?.let { link ->
            repo.setErrorMessage(link.taskId)
            TaskLinks.linkState.value = null
        }
        repo.syncTasks()
    }
    LaunchedEffect(repo) {
        val updater = TaskStateUpdater(ctx, repo, section)
        ctx.scans.collect { updater.update(it) }
    }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(ctx.strings.tasksTitle, Modifier.testTag("tsd-tasks-title"), style = MaterialTheme.typography.titleLarge)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(section.value != ReportSection.REPORTS, { section.value = ReportSection.TASKS }, { Text(t.myWork) }, Modifier.testTag("tsd-section-tasks"))
            FilterChip(section.value == ReportSection.REPORTS, { section.value = ReportSection.REPORTS }, { Text(t.reports) }, Modifier.testTag("tsd-section-reports"))
        }
        if (section.value == ReportSection.REPORTS) {
            ReportsSection(ctx, t)
            return@Column
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(state.mine, SessionLauncher(repo, scope, 1), { Text(t.forMe) }, Modifier.testTag("tsd-tasks-filter-mine"))
            FilterChip(!state.mine, SessionLauncher(repo, scope, 2), { Text(t.all) }, Modifier.testTag("tsd-tasks-filter-all"))
        }
        state.updatedAt?.let { Text(StringTable.format(t.savedCopy, "time" to formatTime(it)), Modifier.testTag("tsd-tasks-saved-copy")) }
        state.error?.let { error ->
            val text = when (error) {
                "forbidden", "scope_forbidden" -> ctx.strings.noPermission
                "offline_empty" -> ctx.strings.offlineHint
                else -> ctx.strings.errorTitle
            }
            Text(text, Modifier.testTag("tsd-tasks-error"), color = MaterialTheme.colorScheme.error)
        }
        message.value?.let { (text, isError) ->
            Text(text, Modifier.testTag("tsd-tasks-message"), color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface)
        }
        if (state.tasks.isEmpty() && !state.loading && state.error == null) {
            Text(if (state.mine) t.noMyTasks else t.noTasks, Modifier.testTag("tsd-tasks-empty"))
        }
        // The focused task comes first.
        val tasks = state.tasks.sortedBy { it.id != state.focusId }
        LazyColumn(Modifier.fillMaxSize().testTag("tsd-tasks-list"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(tasks, key = { it.id }) { task ->
                val taken = task.isTakenBy(ctx.actor.sub)
                // A new task is taken only when it is meant for me; a held one is opened, done or
                // given back by its holder, and a lead may give back anyone's.
                val actions = when (task.status) {
                    TaskStatus.NEW -> if (task.forMe) listOf(TaskAction.TAKE) else emptyList()
                    TaskStatus.TAKEN, TaskStatus.IN_PROGRESS ->
                        listOfNotNull(TaskAction.OPEN.takeIf { taken }, TaskAction.DONE.takeIf { taken }, TaskAction.RELEASE.takeIf { taken || state.canAssign })
                    else -> emptyList()
                }
                Column(Modifier.fillMaxWidth().testTag("tsd-task-${task.id}")) {
                    Text(task.title, style = MaterialTheme.typography.titleSmall)
                    Text(
                        when {
                            taken -> t.mine
                            task.takenBySub != null -> t.takenByColleague
                            task.status == TaskStatus.NEW -> t.statusNew
                            else -> t.statusInProgress
                        },
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        actions.forEach { action ->
                            Button(
                                onClick = { scope.launch { ProcessCommandJob(action, repo, task, ctx, t, ctx.strings, scope, message).run() } },
                                enabled = state.busyId == null,
                                modifier = Modifier.testTag("tsd-task-${action.name.lowercase()}-${task.id}"),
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
    }
}

/** The reports: the stock on record, and the lots that expire soon (expired first). */
@Composable
private fun ReportsSection(ctx: SessionState, t: StringTable) {
    val tab = remember { mutableStateOf(CountCategory.STOCK) }
    val data by produceState<ReportData?>(null, ctx.scope) { LotStateLoader(ctx)(this) }
    val meta by ctx.meta.collectAsState()
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        FilterChip(tab.value == CountCategory.STOCK, { tab.value = CountCategory.STOCK }, { Text(t.stock) }, Modifier.testTag("tsd-report-stock"))
        FilterChip(tab.value == CountCategory.EXPIRY, { tab.value = CountCategory.EXPIRY }, { Text(t.expiry) }, Modifier.testTag("tsd-report-expiry"))
    }
    val report = data ?: return
    val names = report.products.associate { it.id to it.name }
    if (tab.value == CountCategory.STOCK) {
        Text(StringTable.format(t.stockSummary, "n" to report.rows.count { it.qty > 0.0 }, "neg" to report.rows.count { it.qty < 0.0 }), Modifier.testTag("tsd-report-stock-summary"))
        LazyColumn { items(report.rows) { row -> Text("${names[row.productId] ?: row.productId} · ${formatQuantity(row.qty)}") } }
    } else {
        val lines = remember(report, meta) {
            ExpiryLogic.buildExpiryRows(System.currentTimeMillis(), names::get, ProductParser.parseProducts(meta?.lotsJson))
                .map { ExpiryLine(it.lot.productId, it.productName, it.lot.lotCode, it.lot.qty, it.lot.unit, it.daysLeft) }
        }
        if (lines.isEmpty()) Text(t.noExpiring, Modifier.testTag("tsd-report-no-expiry"))
        LazyColumn(Modifier.testTag("tsd-report-expiry-list"), content = LotListBuilder(lines, t, 0))
    }
}

/** The tasks panel under the explicit-composer form the module's holder ([app.stock.RenderFunctions]) calls. */
@JvmName("taskScreenRootWith")
fun TaskScreenRoot(ctx: SessionState, composer: Composer, changed: Int) {
    (tasksPanel as ComposableLambda).invoke(ctx, composer, changed)
}

private val tasksPanel: @Composable (SessionState) -> Unit = { TasksPanel(it) }
