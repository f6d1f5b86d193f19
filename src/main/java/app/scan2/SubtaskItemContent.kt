/*
 * Renders one row of a lazy list in one of two ways, picked by kind, which one of the two public
 * constructors fixes. The constructors place typed arguments into shared untyped slots, and invoke
 * casts each slot back for its kind. Kind 0 draws an attachment row that can be clicked only while
 * no attachment is pending, and hands the click to AttachmentClickAction. Kind 1 works out which
 * task actions to offer from the task status, who holds the task and the lead flag. It then passes
 * them to ModuleCard with a TaskActionHandler. Building through the primary constructor with a
 * kind that does not match the slot types makes the casts fail.
 */
package app.scan2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import actions.TaskActionHandler
import attachments.AttachmentItem
import core.ModuleCard
import app.core.TaskMapper
import kotlinx.coroutines.CoroutineScope
import app.obveren.SessionState
import app.stock.TaskAction
import app.stock.TaskRepository
import app.stock.TaskStatus
import app.stock.TasksState
import app.stock.TsdTaskItem
import app.i18n.StringTable
import upload.AttachmentUploader
import app.warehouse.ModuleStrings

/**
 * Lazy list item content. Kind 0 renders an attachment row, kind 1 renders a task card; the
 * shared slots hold the values captured for the respective kind.
 */
class SubtaskItemContent private constructor(
    val kind: Int,
    val items: List<*>,
    val progressState: MutableState<*>,
    val scope: CoroutineScope,
    val stringsOrSelection: Any?,
    val tableOrTarget: Any?,
    val tasksOrLabel: Any?,
    val sessionState: SessionState,
    val flagOrCallback: Any?,
    val repositoryOrUploader: Any?,
) {
  /**
   * Attachment rows: progressState holds the id of the item being processed, or null when none is.
   */
  constructor(
      items: List<AttachmentItem>,
      progressState: MutableState<String?>,
      scope: CoroutineScope,
      selectionState: MutableState<*>,
      target: AttachmentTarget,
      label: String,
      sessionState: SessionState,
      onResult: (String) -> Unit,
      uploader: AttachmentUploader,
  ) : this(0, items, progressState, scope, selectionState, target, label, sessionState, onResult, uploader)

  /**
   * Task rows: the toast message goes in the progress slot, tasksState in the label slot and the
   * toast flag in the callback slot, so each slot means something else for this kind.
   */
  constructor(
      items: List<TsdTaskItem>,
      strings: ModuleStrings,
      s: StringTable,
      sessionState: SessionState,
      tasksState: MutableState<TasksState>,
      showCustomToast: MutableState<Boolean>,
      coroutineScope: CoroutineScope,
      customToastMessage: MutableState<String>,
      repository: TaskRepository,
  ) : this(
      1,
      items,
      customToastMessage,
      coroutineScope,
      strings,
      s,
      tasksState,
      sessionState,
      showCustomToast,
      repository,
  )

  @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    when (kind) {
      0 -> {
        val item = items[index] as AttachmentItem
        val pending = progressState as MutableState<String?>
        Row(
            modifier =
                Modifier.fillMaxWidth()
                    .clickable(
                        enabled = pending.value == null,
                        onClick =
                            AttachmentClickAction(
                                item,
                                this.scope,
                                pending,
                                stringsOrSelection as MutableState<*>,
                                tableOrTarget as AttachmentTarget,
                                tasksOrLabel as String,
                                sessionState,
                                flagOrCallback as (String) -> Unit,
                                repositoryOrUploader as AttachmentUploader,
                            ),
                    )
                    .padding(vertical = 12.dp)
                    .testTag("tsd-attach-item-" + item.id),
            verticalAlignment = Alignment.CenterVertically,
        ) {
          Column(Modifier.weight(1f)) {
            Text(item.title)
            // The details line is left out when the list is empty, and the entries are otherwise
            // joined with the default separator.
            if (item.details.isNotEmpty()) {
              Text(item.details.joinToString(), style = MaterialTheme.typography.bodySmall)
            }
          }
          // The item currently being processed shows an ellipsis.
          if (pending.value == item.id) {
            Text("\u2026")
          }
        }
        HorizontalDivider()
      }
      else -> {
        val t = items[index] as TsdTaskItem
        val tasksState = tasksOrLabel as State<TasksState>
        // Only the card whose id equals busyId is shown busy.
        val busy = t.id == tasksState.value.busyId
        val myId = sessionState.snapshot.mySub
        val lead = tasksState.value.canAssign
        val status = t.status

        // Actions offered on the card, depending on the task status and who holds it.
        val actions: List<TaskAction> =
            if (status.closed) {
              emptyList()
            } else {
              val taskTaken = t.isTakenBy(myId)
              val out = ArrayList<TaskAction>()
              when (status) {
                // A new task offers TAKE only when forMe is set, and the lead flag does not change
                // this.
                TaskStatus.NEW ->
                    if (t.forMe) {
                      out.add(TaskAction.TAKE)
                    }
                TaskStatus.TAKEN,
                TaskStatus.IN_PROGRESS -> {
                  if (taskTaken) out.add(TaskAction.OPEN)
                  if (taskTaken && !TaskMapper.progress(t).incomplete) out.add(TaskAction.DONE)
                  if (taskTaken || lead) out.add(TaskAction.RELEASE)
                }
                else -> Unit
              }
              out
            }

        val strings = stringsOrSelection as ModuleStrings
        val s = tableOrTarget as StringTable
        ModuleCard(
            strings,
            s,
            t,
            busy,
            myId,
            actions,
            tasksState.value.focusId == t.id,
            (flagOrCallback as MutableState<Boolean>).value,
            TaskActionHandler(
                this.scope,
                progressState as MutableState<String>,
                repositoryOrUploader as TaskRepository,
                t,
                sessionState,
                s,
                strings,
                3,
            ),
        )
      }
    }
  }
}
