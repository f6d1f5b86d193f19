/*
 * Packs many unrelated one-argument callbacks into one function class. Each instance stores an
 * integer kind and up to four captured values. invoke switches on kind, casts the captured values
 * and p1 to the types that branch expects, and runs that branch's body. Kinds 6, 7, 10, 12, 13,
 * 14, 16 and 20 cast p1 to b0.s_2 and hand it wrapped content objects. Kinds 11, 17 and 19 launch
 * coroutine jobs, and kind 0 turns the wake word on or off behind runtime permission checks. The
 * captured values are set once in a constructor, so a creator must put each value in the exact
 * slot its kind reads, or invoke fails at a cast.
 */
package app.voice.ui

import actions.DetailActions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import cards.CardActions
import chips.ChipContent
import content.SectionContent
import data.Repository
import detail.DetailFooter
import detail.DetailSection
import detail.DetailUiState
import detail.DetailViewModel
import detail.EmptyContent
import detail.EntryKey
import detail.ListRowContent
import detail.ResultMessage
import filters.FilterState
import formatting.Formatter
import forms.Field
import forms.FieldValue
import app.orders2.Order
import forms.RowKey
import forms.SubmitJob
import handlers.ItemHandlers
import keys.ItemKey
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lists.HeaderContent
import lists.ItemContent
import lists.ListUiState
import lists.RowContent
import options.Option
import player.MediaInfo
import player.MediaItem
import player.PlayerController
import progress.EmptyProgressContent
import progress.ProgressItem
import progressui.ProgressActions
import app.push.PushApiClient
import rows.ItemRowContent
import sections.SectionActions
import sections.SectionHeader
import selection.DeleteJob
import selection.SelectionViewModel
import selectionui.SelectionActions
import tasks.EmptyTasksContent
import tasks.ListKey
import tasks.SaveTaskJob
import tasks.Task
import tasks.TaskGroup
import tasks.TaskStore
import tasks.TaskViewModel
import viewmodel.ScreenViewModel
import wake.enableWakeWord

/**
 * One-argument function object shared by several lambdas; [kind] selects the body
 * that [invoke] runs and [arg0]..[arg3] hold the captured values.
 */
@Suppress("UNCHECKED_CAST")
class DispatchLambda : Lambda<Any?>, (Any?) -> Any? {

    /**
     * Selects the branch in invoke. Values 0 to 20 have their own branches, and any other value
     * falls through to the option-lookup branch.
     */
    @JvmField
    val kind: Int

    /**
     * arg0 through arg3 are assigned only in the constructors and are read-only afterwards. Their
     * meaning depends entirely on kind, so the same slot holds a Context in one branch and a
     * CoroutineScope in another.
     */
    @JvmField
    val arg0: Any?

    @JvmField
    val arg1: Any?

    @JvmField
    val arg2: Any?

    @JvmField
    val arg3: Any?

    constructor(
        scope: ab.c_2,
        repository: Repository,
        state: MutableState<*>,
        otherState: MutableState<*>,
    ) : super(1) {
        // The slots are filled crosswise: state goes to arg3 and otherState to arg2. Kind 17
        // passes arg3 before arg2 to SubmitJob, so state ends up as that job's third argument and
        // otherState as its fourth.
        kind = 17
        arg0 = scope
        arg1 = repository
        arg3 = state
        arg2 = otherState
    }

    /**
     * General form used by every other kind. The caller is responsible for matching the slot order
     * to the casts in the chosen branch.
     */
    constructor(arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, kind: Int) : super(1) {
        this.kind = kind
        this.arg0 = arg0
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    constructor(
        timeOverride: MutableState<*>,
        transition: V.K_2,
        durationScale: kotlin.jvm.internal.s_2,
        scope: CoroutineScope,
    ) : super(1) {
        // The slot layout here matches branch 3: arg3 holds the time override, arg0 the
        // transition, arg1 the mutable duration scale and arg2 the scope whose context supplies
        // the current scale.
        kind = 3
        arg3 = timeOverride
        arg0 = transition
        arg1 = durationScale
        arg2 = scope
    }

    /**
     * Returns Unit from every branch except 1, which returns a value read from the built URL, and
     * 8, which returns whatever h0.m_2() yields.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        8 -> {
            // Nothing is started when arg0 is null or state.b() is false, but h0.m_2() is still
            // evaluated and returned in both cases.
            val inputService = arg0 as k1.x_2?
            if (inputService != null) {
                val state = arg1 as h0.t0_2
                if (state.b()) {
                    // sessionRef is handed to E0.d_2 before its A field is filled. The edit
                    // callback therefore holds the same reference that receives the session at
                    // 138.
                    val sessionRef = kotlin.jvm.internal.v_2(0)
                    val onEditCommand = E0.d_2(state.d, state.t, sessionRef, 28)
                    val request = inputService.a
                    request.d = true
                    request.g = arg2 as k1.w_2
                    request.h = arg3 as k1.n_2
                    request.e = onEditCommand
                    request.f = state.u
                    // All request fields are set before request.a runs. The session is then built
                    // from the filled request and stored in three places: inputService.b,
                    // sessionRef and state.e.
                    request.a(k1.y_2.StartInput)
                    val session = k1.C_2(inputService, request)
                    inputService.b.set(session)
                    sessionRef.A = session
                    state.e = session
                }
            }
            h0.m_2()
        }

        7 -> {
            val scope = p1 as b0.s_2
            val state = arg0 as DetailUiState
            val viewModel = arg1 as DetailViewModel
            val detailActions = arg2 as DetailActions
            // Entries go to the scope in a fixed order. First the leading section, then the empty
            // placeholder, then one row per entry, then both footers, then the input, result and
            // selection parts, and the trailing section last.
            b0.s_2.a(scope, null, y0.a_2(DetailSection(state, viewModel, detailActions, 2), true, 322415317), 3)
            val loaded = state.loaded
            val entries = state.entries
            // The placeholder needs both flags, so an empty list that has not finished loading
            // shows nothing here.
            if (loaded && entries.isEmpty()) {
                b0.s_2.a(scope, null, y0.a_2(EmptyContent(detailActions, 4), true, -1167091472), 3)
            }
            val size = entries.size
            (scope as b0.g_2).f(
                size,
                ItemKey(26, entries),
                ItemKey(27, entries),
                y0.a_2(RowContent(entries, state, viewModel, detailActions, 2), true, -632812321),
            )
            val onAction = arg3 as (Any?) -> Any?
            b0.s_2.a(
                scope, null,
                y0.a_2(DetailFooter(state, viewModel, onAction, detailActions, 0), true, -1671901748), 3,
            )
            b0.s_2.a(
                scope, null,
                y0.a_2(DetailFooter(state, viewModel, onAction, detailActions, 1), true, -1662131187), 3,
            )
            val result = state.result
            // The input section appears only while no result exists and the input text is
            // non-empty.
            if (result == null && state.input.length > 0) {
                b0.s_2.a(scope, null, y0.a_2(DetailSection(viewModel, state, detailActions), true, 1431150887), 3)
            }
            // A saved result gets message variant 0 alone. An unsaved result gets variant 1
            // followed by section variant 0. With no result, neither branch adds anything.
            if (result != null && state.resultSaved) {
                b0.s_2.a(scope, null, y0.a_2(ResultMessage(detailActions, result, 0), true, 1440921448), 3)
            } else if (result != null) {
                b0.s_2.a(scope, null, y0.a_2(ResultMessage(detailActions, result, 1), true, -1292024047), 3)
                b0.s_2.a(scope, null, y0.a_2(DetailSection(state, viewModel, detailActions, 0), true, 86928840), 3)
            }
            val selected = state.selection
            if (selected != null) {
                b0.s_2.a(
                    scope, null,
                    y0.a_2(SectionContent(selected, detailActions, state, 5), true, -1799976002), 3,
                )
            }
            b0.s_2.a(scope, null, y0.a_2(DetailSection(state, viewModel, detailActions, 1), true, -1652360626), 3)
            Unit
        }

        6 -> {
            val scope = p1 as b0.s_2
            val state = arg0 as ListUiState
            // The header is added only for an empty list. The item block is still registered
            // afterwards with size 0.
            if (state.items.isEmpty()) {
                val viewModel = arg1 as ScreenViewModel
                val header = HeaderContent(viewModel, 10)
                b0.s_2.a(scope, null, y0.a_2(header, true, 1287197310), 3)
            }
            val source = state.items
            val size = source.size
            val key = ItemKey(14, source)
            val contentType = ItemKey(15, source)
            val onClick = arg2 as (Any?) -> Any?
            val cardActions = arg3 as CardActions
            val item = y0.a_2(ItemContent(source, onClick, cardActions, 0), true, -632812321)
            (scope as b0.g_2).f(size, key, contentType, item)
            Unit
        }

        5 -> {
            val placementScope = p1 as U0.U_2
            val placeables = (arg0 as A1.i_2).H as s0.f_2
            val count = placeables.C
            // The do-while runs its body once before testing, so the count > 0 guard keeps an
            // empty collection from reading items[0]. The IntArray in arg2 must hold at least
            // count offsets, one per placeable, in the same order.
            if (count > 0) {
                val items = placeables.A
                var i = 0
                do {
                    val placeable = items[i] as a0.c0_2
                    val offset = (arg2 as IntArray)[i]
                    val layoutDirection = (arg3 as U0.M_2).layoutDirection
                    (arg1 as a0.e0_2).c(placementScope, placeable, offset, layoutDirection)
                } while (++i < count)
            }
            Unit
        }

        4 -> {
            val scope = p1 as V.j_2
            val value = (scope.e.value as Number).toFloat()
            val previous = arg0 as kotlin.jvm.internal.s_2
            // Trace: value 10 with previous 4 gives delta 6. If arg1 consumes 5, the gap of 1
            // exceeds 0.5, so scope.a() runs. A consumed value of 5.8 leaves a gap of 0.2, and
            // nothing happens.
            val delta = value - previous.A
            val consumed = (arg1 as X.r0_2).a(delta)
            // The stored previous value is refreshed on every call, whether or not the 0.5
            // threshold was hit, so the next delta is measured from this frame.
            previous.A = (scope.e.value as Number).toFloat()
            (arg2 as kotlin.jvm.internal.s_2).A = (scope.a.b.invoke(scope.f) as Number).toFloat()
            if (Math.abs(delta - consumed) > 0.5f) {
                scope.a()
            }
            Unit
        }

        3 -> {
            val frameTime = (p1 as Number).toLong()
            // When the override state holds a State, its value replaces the incoming frame time as
            // the current time. The restart at 254 still uses the raw frame time.
            val override = (arg3 as MutableState<*>).value as State<*>?
            val cur = if (override != null) (override.value as Number).toLong() else frameTime
            val transition = arg0 as V.K_2
            val startTime = transition.c
            val animations = transition.a
            val scope = arg2 as CoroutineScope
            val durationScale = arg1 as kotlin.jvm.internal.s_2
            // Restart the clock on the first frame or when the duration scale changed
            if (startTime == Long.MIN_VALUE || durationScale.A != V.d_2.o(scope.coroutineContext)) {
                transition.c = frameTime
                val count = animations.C
                if (count > 0) {
                    val items = animations.A
                    var i = 0
                    do {
                        (items[i] as V.G_2).Q = true
                    } while (++i < count)
                }
                durationScale.A = V.d_2.o(scope.coroutineContext)
            }

            val scale = durationScale.A
            // A scale of exactly zero skips timing entirely. Each animation jumps to its target
            // value, is flagged with Q, and transition.d is left unchanged.
            if (scale == 0.0f) {
                val count = animations.C
                if (count > 0) {
                    val items = animations.A
                    var i = 0
                    do {
                        val animation = items[i] as V.G_2
                        val target = animation.L.d
                        animation.H.value = target
                        animation.Q = true
                    } while (++i < count)
                }
            } else {
                // cur - transition.c is a Long divided by a Float, so the division happens in
                // floating point and is then truncated. Example: 1000 elapsed at scale 2.0 gives a
                // playTime of 500.
                val playTime = ((cur - transition.c) / scale).toLong()
                val count = animations.C
                val isFinished: Boolean
                if (count > 0) {
                    val items = animations.A
                    var finished = true
                    var j = 0
                    do {
                        val animation = items[j] as V.G_2
                        if (!animation.M) {
                            animation.Y.b.value = false
                            // A flagged animation takes the current playTime as its own start X.
                            // Its local time on this frame is therefore 0, and it advances from
                            // there.
                            if (animation.Q) {
                                animation.Q = false
                                animation.X = playTime
                            }
                            val playTime2 = playTime - animation.X
                            val animatedValue = animation.L.b(playTime2)
                            animation.H.value = animatedValue
                            animation.M = animation.L.g(playTime2)
                        }
                        // finished turns false if any animation is not done after this frame.
                        // transition.d ends up true while anything is still running and false once
                        // all are done or the list is empty.
                        if (!animation.M) {
                            finished = false
                        }
                    } while (++j < count)
                    isFinished = finished
                } else {
                    isFinished = true
                }
                transition.d.value = !isFinished
            }
            Unit
        }

        2 -> {
            val scope = p1 as V.j_2
            val animatable = arg0 as V.c_2
            V.d_2.t(scope, animatable.c)
            val current = scope.e
            // The clamped value is compared with the current one. The stored values and arg1
            // change, scope.a() is called and the arg3 flag is set only when clamping changed
            // something. onUpdate runs in both cases, after the writes when they happen.
            val clamped = animatable.c(current.value)
            val unchanged = clamped == current.value
            val onUpdate = arg2 as ((Any?) -> Any?)?
            if (!unchanged) {
                animatable.c.B.value = clamped
                (arg1 as V.l_2).B.value = clamped
                onUpdate?.invoke(animatable)
                scope.a()
                (arg3 as kotlin.jvm.internal.r_2).A = true
            } else {
                onUpdate?.invoke(animatable)
            }
            Unit
        }

        1 -> {
            val root = p1 as String
            val builder = (arg0 as PushApiClient).buildInstallationsUrl(root, arg1 as String)
            builder.b("surface", arg2 as String)
            // A blank ownerId is treated like null, so the ownerId parameter is added only for
            // text with a non-whitespace character. For example, "  " adds nothing.
            var ownerId = arg3 as String?
            if (ownerId != null) {
                if (ownerId.isBlank()) {
                    ownerId = null
                }
                if (ownerId != null) {
                    builder.b("ownerId", ownerId)
                }
            }
            // The value this lambda returns is h of the result of builder.c().
            builder.c().h
        }

        0 -> {
            val state = arg3 as MutableState<Boolean>
            val context = this.arg0 as Context
            if (p1 as Boolean) {
                // A value of 0 is PackageManager.PERMISSION_GRANTED. Without microphone access the
                // arg1 launcher requests it. With it, API 33 and newer also need notification
                // permission through arg2 before enableWakeWord runs.
                if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0) {
                    if (Build.VERSION.SDK_INT >= 33 &&
                        ContextCompat.checkSelfPermission(
                            context,
                            "android.permission.POST_NOTIFICATIONS",
                        ) != 0
                    ) {
                        (this.arg2 as ActivityResultLauncher<String>).launch("android.permission.POST_NOTIFICATIONS")
                    } else {
                        enableWakeWord(context, state)
                    }
                } else {
                    (this.arg1 as ActivityResultLauncher<String>).launch("android.permission.RECORD_AUDIO")
                }
            } else {
                // Turning off persists false under wake_enabled in private preferences (mode 0),
                // stops the AiSpec service, and clears the state. The order matters little, but
                // the state is updated last.
                context
                    .getSharedPreferences("lanmevia_voice", 0)
                    .edit()
                    .putBoolean("wake_enabled", false).apply()
                context.stopService(
                    Intent(context, AiSpec::class.java),
                )
                state.value = false
            }
            Unit
        }

        16 -> {
            val scope = p1 as b0.s_2
            val items = arg0 as List<*>
            val empty = items.isEmpty()
            val viewModel = arg1 as ScreenViewModel
            if (empty) {
                // The empty placeholder is added before the rows. Both use the same viewModel from
                // arg1.
                b0.s_2.a(scope, null, y0.a_2(EmptyTasksContent(viewModel, 4), true, -1815661228), 3)
            }
            val size = items.size
            val key = ListKey(29, items)
            val contentType = RowKey(0, items)
            val values = arg2 as Map<*, *>
            val formatter = arg3 as Formatter
            val item = y0.a_2(RowContent(items, viewModel, values, formatter, 9), true, -632812321)
            (scope as b0.g_2).f(size, key, contentType, item)
            Unit
        }

        15 -> {
            val v = p1 as String
            val s = StringBuilder()
            // Only digits, dots and commas survive. Example: "1,5 kg" becomes "1,5".
            for (i in 0 until v.length) {
                val c = v[i]
                if (Character.isDigit(c) || c == '.' || c == ',') {
                    s.append(c)
                }
            }
            val filtered = s.toString()
            val text = Ta.m_2.h0(9, filtered)
            val field = arg1 as Field
            (arg0 as A0.z_2<Any?, Any?>).put(field.id, text)
            // Commas become dots before parsing, so "1,5" parses as 1.5. Empty text, or text such
            // as "1,2,3" that becomes "1.2.3", fails to parse and is stored as 0.0. The label is
            // carried over from the previous FieldValue in arg3.
            val parsed = text.replace(',', '.').toDoubleOrNull()
            val number = parsed ?: 0.0
            val label = (arg3 as FieldValue).label
            (arg2 as A0.z_2<Any?, Any?>).put(field.id, FieldValue(label, number))
            Unit
        }

        14 -> {
            val scope = p1 as b0.s_2
            val first = arg0 as List<*>
            val hasFirst = !first.isEmpty()
            val sectionActions = arg2 as SectionActions
            if (hasFirst) {
                b0.s_2.a(scope, null, y0.a_2(SectionHeader(sectionActions, 2), true, 1294497614), 3)
            }
            val size = first.size
            // Both lists must be ArrayList instances, or these casts fail. Each list gets its own
            // header only when non-empty, but its item block is registered even when empty.
            val firstList = first as ArrayList<*>
            val lazyContent = scope as b0.g_2
            lazyContent.f(
                size,
                ListKey(19, firstList),
                ListKey(20, firstList),
                y0.a_2(ItemRowContent(firstList, arg3 as MutableState<Any?>, 1), true, -632812321),
            )
            val second = arg1 as List<*>
            if (!second.isEmpty()) {
                b0.s_2.a(scope, null, y0.a_2(SectionHeader(sectionActions, 3), true, -403649979), 3)
            }
            val size1 = second.size
            val secondList = second as ArrayList<*>
            lazyContent.f(
                size1,
                ListKey(21, secondList),
                ListKey(22, secondList),
                y0.a_2(ListRowContent(secondList, sectionActions, 1), true, -632812321),
            )
            Unit
        }

        13 -> {
            val scope = p1 as b0.s_2
            val items = arg0 as List<*>
            val empty = items.isEmpty()
            val progressActions = arg2 as ProgressActions
            if (empty) {
                b0.s_2.a(scope, null, y0.a_2(EmptyProgressContent(progressActions, 2), true, -1511409065), 3)
            }
            // Hidden items are dropped, and the arg1 list is placed in front. Example: arg1 [a]
            // with items [b hidden, c] gives [a, c]. The empty check at 455 looks at items before
            // filtering, so an all-hidden list shows no placeholder.
            val destination = ArrayList<Any?>()
            val it = items.iterator()
            while (it.hasNext()) {
                val element = it.next()
                if (!(element as ProgressItem).isHidden()) {
                    destination.add(element)
                }
            }
            val combined = (arg1 as List<Any?>) + destination
            val size = combined.size
            val label = arg3 as String?
            (scope as b0.g_2).f(
                size,
                ListKey(15, combined),
                ListKey(16, combined),
                y0.a_2(ItemContent(combined, progressActions, label, 4), true, -632812321),
            )
            Unit
        }

        12 -> {
            val scope = p1 as b0.s_2
            val group = arg1 as TaskGroup
            val key = group.key
            // The rows come from the store's tasks for this group's key, and the group's section
            // content is added after them.
            val list = (arg0 as TaskStore).tasksFor(key)
            val size = list.size
            val itemHandlers = arg2 as ItemHandlers
            val onEvent = arg3 as Ka.e_2<*, *, *>
            (scope as b0.g_2).f(
                size,
                ListKey(0, list),
                ListKey(1, list),
                y0.a_2(RowContent(list, itemHandlers, onEvent, group, 6), true, -632812321),
            )
            b0.s_2.a(scope, null, y0.a_2(SectionContent(onEvent, group, itemHandlers, 6), true, -716487802), 3)
            Unit
        }

        11 -> {
            val task = p1 as Task
            // The job runs in arg0's scope after this call returns. The trailing null fills the
            // continuation slot the job constructor takes, and branches 17 and 19 follow the same
            // pattern.
            val job = SaveTaskJob(
                task,
                arg1 as Repository,
                arg2 as TaskViewModel,
                arg3 as MutableState<Any?>,
                null,
            )
            (arg0 as CoroutineScope).launch(block = job)
            Unit
        }

        10 -> {
            val scope = p1 as b0.s_2
            val list = arg0 as List<*>
            val size = list.size
            val key = EntryKey(22, list)
            val contentType = EntryKey(23, list)
            // The select handler must itself be a DispatchLambda, so this branch nests another
            // instance of this class.
            val onSelect = arg1 as DispatchLambda
            val itemHandlers = arg2 as ItemHandlers
            val onClick = arg3 as (Any?) -> Any?
            val item = y0.a_2(RowContent(list, onSelect, itemHandlers, onClick, 4), true, -632812321)
            (scope as b0.g_2).f(size, key, contentType, item)
            Unit
        }

        9 -> {
            val info = p1 as MediaInfo?
            val id = (arg1 as MediaItem).id
            // Title and subtitle from the media info take precedence. The captured arg2 and arg3
            // strings are used only when info is null or that field is null.
            val title = info?.title ?: arg2 as String?
            val subtitle = info?.subtitle ?: arg3 as String?
            val controller = arg0 as PlayerController
            // The id is removed from pending before start is called, and playback starts at
            // position 0.
            controller.pending.remove(id)
            controller.start(0L, id, title, subtitle)
            Unit
        }

        18 -> {
            val entry = p1 as w2.j_2
            (arg0 as kotlin.jvm.internal.r_2).A = true
            (arg1 as w2.y_2).a(arg2 as w2.u_2, arg3 as Bundle, entry, emptyList())
            Unit
        }

        17 -> {
            val order = p1 as Order
            val job = SubmitJob(
                arg1 as Repository,
                order,
                arg3 as MutableState<Any?>,
                arg2 as MutableState<Any?>,
                null,
            )
            (arg0 as CoroutineScope).launch(block = job)
            Unit
        }

        19 -> {
            val ids = p1 as List<*>
            val job = DeleteJob(
                arg1 as SelectionViewModel,
                ids,
                arg2 as SelectionActions,
                arg3 as MutableState<Any?>,
                null,
            )
            (arg0 as CoroutineScope).launch(block = job)
            Unit
        }

        20 -> {
            val scope = p1 as b0.s_2
            val filterState = arg3 as FilterState
            val selected = arg1 as String?
            val onSelect = arg2 as (Any?) -> Any?
            b0.s_2.a(scope, null, y0.a_2(SectionContent(selected, onSelect, filterState, 15), true, -1414011911), 3)
            val list = arg0 as List<*>
            val size = list.size
            (scope as b0.g_2).f(
                size,
                RowKey(25, list),
                RowKey(26, list),
                y0.a_2(ChipContent(list, selected, onSelect, 1), true, -632812321),
            )
            Unit
        }

        else -> {
            // Reached for kind values without their own branch.
            val id = p1 as String
            // Remember the matching option together with its position before reporting the id
            if ((arg0 as Ka.e_2<*, *, *>?) != null) {
                val optionList = arg1 as List<*>
                val iterator = optionList.iterator()
                var index = 0
                // This is a linear scan where index counts the mismatches. Example: options [a, b,
                // c] with id "b" stop at index 1 and store Pair(b, 1). If nothing matches, index
                // becomes -1 and the state is left unchanged.
                while (true) {
                    if (iterator.hasNext()) {
                        if ((iterator.next() as Option).id != id) {
                            index++
                            continue
                        }
                    } else {
                        index = -1
                    }
                    if (index >= 0) {
                        (arg3 as MutableState<Any?>).value = Pair(optionList[index], index)
                    }
                    break
                }
            }
            (arg2 as (Any?) -> Any?).invoke(id)
            Unit
        }
    }
}
