/*
 * Routes each value from a flow to one of several handlers chosen by the kind number, covering
 * scan deduplication and diagnostics, settings, LAN, sync and update events, and Compose press,
 * ripple and offset animations. Each branch casts target, delegate and the value to the types it
 * expects, so a mismatched construction fails with ClassCastException on the first emit. Mutable
 * state lives in the passed objects, such as the debouncer map, Ref holders, the press map and the
 * ripple state layer.
 */
package app.audio.flow

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.ripple.DefaultTweenSpec
import androidx.compose.material.ripple.RippleIndicationInstance
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.Preferences
import app.auth2.AuthStorage
import app.auth2.Settings
import app.catalog.ListSource
import app.lint.CheckKind
import app.lint.CyrillicPattern
import app.diagnostics.DiagnosticCheck
import app.lint.SessionEvent
import app.lint.Severity
import app.dispatch2.PressPositionMapper
import app.lan.BridgeManager
import app.lan.LanRole
import app.lan.LanStatus
import app.runtime.AppGraph
import app.runtime.UpdateTarget
import app.draw.ScanEvent
import app.scan.pipeline.DedupScanFlow
import app.sync.engine.SyncCoordinator
import app.sync2.SyncStatus
import app.updates.Update
import app.updates.UpdateDispatcher
import app.voice.VoiceController
import barcode.gs1.ElementType
import barcode.gs1.InputSource
import barcode.gs1.ParseOptions
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch

/**
 * Flow collector whose behaviour is selected by [kind]; [target] and [delegate]
 * carry the objects the selected behaviour works on.
 */
@Suppress("UNCHECKED_CAST")
class EventRouter(val target: Any?, val kind: Int, val delegate: Any?) : FlowCollector<Any?> {

    /**
     * Builds kind 4: lastRole becomes target and bridgeManager becomes delegate, matching the
     * casts in onStateChanged.
     */
    constructor(
        lastRole: Ref.ObjectRef<LanRole?>,
        coroutineScope: CoroutineScope,
        bridgeManager: BridgeManager,
    ) : this(lastRole, 4, bridgeManager)

    override suspend fun emit(value: Any?) {
        // Kinds not listed, including anything above 11, reach the else branch and need a List
        // value.
        when (kind) {
            0 -> {
                val appContext = target as Context
                // The emitted value is ignored; listening starts only if RECORD_AUDIO is granted
                // at this emission, otherwise nothing happens.
                if (ContextCompat.checkSelfPermission(
                        appContext,
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    with(delegate as VoiceController) { startListening() }
                }
            }
            1 -> {
                val event = value as ScanEvent
                val debouncer = (delegate as DedupScanFlow).debouncer
                val now = event.at
                val debounceMs = debouncer.repeatWithinMs
                // A window of zero or less forwards every event unfiltered.
                if (debounceMs > 0) {
                    // Manual input is never deduplicated.
                    val source = event.source
                    if (source != InputSource.MANUAL) {
                        // The same raw text from different sources gets different keys and is
                        // tracked separately.
                        val key = source.wire + "|" + event.raw
                        val lastSeen = debouncer.lastSeen
                        // put stores the new time even for dropped events, so with a 300 ms window
                        // a code at 1000, 1200 and 1400 passes only once: each later gap to the
                        // previous stored time is 200.
                        val last = lastSeen.put(key, now)
                        // Pruning starts only above 512 keys and drops entries older than the
                        // window; the key just written has age zero and stays.
                        if (lastSeen.size > 512) {
                            lastSeen.entries.removeAll { now - it.value > debouncer.repeatWithinMs }
                        }
                        // A first sighting is forwarded; a gap exactly equal to the window is
                        // still dropped.
                        if (last != null && now - last <= debounceMs) return
                    }
                }
                (target as FlowCollector<Any?>).emit(value)
            }
            2 -> {
                // Absent settings give false; settings that fail to decode, which runCatching
                // turns into null, or that decode as not configured give true.
                val s = (value as Preferences)[AuthStorage.settingsKey]
                val configured = s != null && runCatching<Settings?> {
                    (delegate as AppGraph).json.decodeFromString(
                        Settings.serializer(),
                        s
                    )
                }.getOrNull()?.isConfigured == true
                val needsSetup = s != null && !configured
                (target as FlowCollector<Any?>).emit(needsSetup)
            }
            3 -> {
                val event = value as ScanEvent
                val opts = (target as State<ParseOptions>).value
                // Checks build up in order and replace the delegate's MutableState value in one
                // write at the end.
                val checks = ArrayList<DiagnosticCheck>()
                // Only FAIL checks clear allOk; WARN results such as a restored GS or slow input
                // leave it true.
                var allOk = true
                val source = event.source
                checks += DiagnosticCheck(
                    CheckKind.SOURCE,
                    Severity.INFO,
                    mapOf("source" to source.wire, "via" to (event.via ?: ""))
                )
                // LAYOUT_FIXED is added only for HID input containing Cyrillic characters.
                if (source == InputSource.HID && CyrillicPattern.CYRILLIC.containsMatchIn(event.raw)) {
                    checks += DiagnosticCheck(CheckKind.LAYOUT_FIXED, Severity.INFO)
                }
                val result = event.parse(opts)
                if (result.type != ElementType.MARKING) {
                    checks += DiagnosticCheck(
                        CheckKind.NOT_MARKING, Severity.FAIL,
                        mapOf("kind" to result.type.wire),
                    )
                    allOk = false
                } else {
                    // Only an explicit true counts, and a missing GS takes priority over a
                    // restored one.
                    if (result.gsMissing == true) {
                        checks += DiagnosticCheck(CheckKind.GS_MISSING, Severity.FAIL)
                        checks += DiagnosticCheck(CheckKind.GS_HOWTO, Severity.INFO)
                        allOk = false
                    } else if (result.gsRestored == true) {
                        checks += DiagnosticCheck(CheckKind.GS_RESTORED, Severity.WARN)
                        checks += DiagnosticCheck(CheckKind.GS_HOWTO, Severity.INFO)
                    } else {
                        checks += DiagnosticCheck(CheckKind.GS_OK, Severity.OK)
                    }
                }
                // No timing data adds no speed check. A maximum gap above 50 ms reports SPEED_SLOW
                // with that maximum, e.g. 80 gives ms=80; otherwise SPEED_OK reports the average
                // gap.
                event.timing?.let { speed ->
                    if (speed.maxGapMs > 50) {
                        checks += DiagnosticCheck(
                            CheckKind.SPEED_SLOW, Severity.WARN,
                            mapOf("ms" to speed.maxGapMs),
                        )
                    } else {
                        checks += DiagnosticCheck(
                            CheckKind.SPEED_OK, Severity.OK,
                            mapOf("ms" to speed.avgGapMs),
                        )
                    }
                }
                (delegate as MutableState<SessionEvent>).value = SessionEvent(checks, allOk)
            }
            4 -> onStateChanged(value as LanStatus)
            5 -> (target as UpdateDispatcher).dispatch(delegate as UpdateTarget, value as Update)
            6 -> {
                // The first value the suspend predicate accepts is stored in the Ref and
                // AbortFlowException is thrown out of emit, ending the collection so no later
                // value is tested; rejected values are dropped.
                if ((target as suspend (Any?) -> Boolean)(value)) {
                    (delegate as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlowException(this)
                }
            }
            7 -> startOnce((value as Number).toInt())
            8 -> {
                val targetOffset = value as Offset
                val animatable = target as Animatable<Offset, AnimationVector2D>
                // Animation runs only when both offsets are specified and y changes; a
                // horizontal-only move or an unspecified offset snaps instead.
                if (animatable.value.isSpecified &&
                    targetOffset.isSpecified &&
                    animatable.value.y != targetOffset.y) {
                    (delegate as CoroutineScope).launch {
                        animatable.animateTo(targetOffset)
                    }
                } else {
                    animatable.snapTo(targetOffset)
                }
            }
            9 -> {
                val interaction = value as Interaction
                val scope = delegate as CoroutineScope
                val instance = target as RippleIndicationInstance
                // Press, Release and Cancel go to the ripple instance; other interactions feed the
                // state layer or are ignored.
                if (interaction is PressInteraction.Press) instance.addRipple(interaction, scope)
                else if (interaction is PressInteraction.Release) instance.removeRipple(interaction.press)
                else if (interaction is PressInteraction.Cancel) instance.removeRipple(interaction.press)
                else {
                    val layer = instance.stateLayer
                    // The list acts as a stack: starts are appended and ends remove their matching
                    // start, so the latest active hover, focus or drag is on top.
                    val interactions = layer.interactions
                    val isHover = interaction is HoverInteraction.Enter
                    if (isHover) interactions.add(interaction)
                    else if (interaction is HoverInteraction.Exit) interactions.remove(interaction.enter)
                    else if (interaction is FocusInteraction.Focus) interactions.add(interaction)
                    else if (interaction is FocusInteraction.Unfocus) interactions.remove(interaction.focus)
                    else if (interaction is DragInteraction.Start) interactions.add(interaction)
                    else if (interaction is DragInteraction.Stop) interactions.remove(interaction.start)
                    else if (interaction is DragInteraction.Cancel) interactions.remove(interaction.start)
                    else return
                    val newInteraction = interactions.lastOrNull()
                    // Nothing animates unless the top entry changes, e.g. a Focus arriving during
                    // a hover animates toward focusedAlpha.
                    if (layer.currentInteraction != newInteraction) {
                        if (newInteraction != null) {
                            val alpha = layer.rippleAlpha
                            val targetAlpha: Float
                            // Target alpha follows the incoming interaction's type, read from the
                            // rippleAlpha State at this moment; removals give 0.
                            if (isHover) targetAlpha = alpha.value.hoveredAlpha
                            else if (interaction is FocusInteraction.Focus) targetAlpha = alpha.value.focusedAlpha
                            else if (interaction is DragInteraction.Start) targetAlpha = alpha.value.draggedAlpha
                            else targetAlpha = 0f
                            // Focus and drag fade in over 45 ms linearly; hover uses
                            // DefaultTweenSpec.
                            val spec: AnimationSpec<Float> = if (newInteraction is HoverInteraction.Enter) DefaultTweenSpec
                            else if (newInteraction is FocusInteraction.Focus) TweenSpec(durationMillis = 45, easing = LinearEasing)
                            else if (newInteraction is DragInteraction.Start) TweenSpec(durationMillis = 45, easing = LinearEasing)
                            else DefaultTweenSpec
                            scope.launch {
                                layer.animatedAlpha.animateTo(targetAlpha, spec)
                            }
                        } else {
                            // An empty stack fades to 0; only leaving a drag uses a 150 ms linear
                            // tween.
                            val outgoing = layer.currentInteraction
                            val spec: AnimationSpec<Float> = if (outgoing is HoverInteraction.Enter) DefaultTweenSpec
                            else if (outgoing is FocusInteraction.Focus) DefaultTweenSpec
                            else if (outgoing is DragInteraction.Start) TweenSpec(durationMillis = 150, easing = LinearEasing)
                            else DefaultTweenSpec
                            scope.launch {
                                layer.animatedAlpha.animateTo(0f, spec)
                            }
                        }
                        // Stored so the next emission compares against it and picks its exit spec
                        // from it.
                        layer.currentInteraction = newInteraction
                    }
                }
            }
            10 -> {
                var interaction = value as Interaction
                val mapper = delegate as PressPositionMapper
                // Presses are shifted by the mapper offset: a press at (100, 50) with offset (10,
                // 20) becomes (90, 30).
                if (interaction is PressInteraction.Press) {
                    val mapped = PressInteraction.Press(interaction.pressPosition - mapper.offset)
                    // Keyed by the original press so a later Release or Cancel, which refers to
                    // it, can be rewritten to point at the shifted press.
                    mapper.pressMap[interaction] = mapped
                    interaction = mapped
                } else if (interaction is PressInteraction.Cancel) {
                    // Each entry is removed once used; an unmapped Release or Cancel, and any
                    // other interaction, passes through unchanged.
                    val mapped = mapper.pressMap.remove(interaction.press)
                    if (mapped != null) interaction = PressInteraction.Cancel(mapped)
                } else if (interaction is PressInteraction.Release) {
                    val mapped = mapper.pressMap.remove(interaction.press)
                    if (mapped != null) interaction = PressInteraction.Release(mapped)
                }
                (target as FlowCollector<Any?>).emit(interaction)
            }
            11 -> dispatchEvent(value as SyncStatus)
            else -> {
                // Pairs the list with its source name for downstream collectors.
                val list = value as List<*>
                val name = (delegate as ListSource).name
                val pair = Pair(name, list)
                (target as FlowCollector<Any?>).emit(pair)
            }
        }
    }

    /**
     * Emits START at most once per BooleanRef: the first count above zero sets the flag, which is
     * never reset here, so counts 1, 0, 2 start only once.
     */
    suspend fun startOnce(count: Int) {
        val started = target as Ref.BooleanRef
        if (count > 0 && !started.element) {
            started.element = true
            (delegate as FlowCollector<SharingCommand>).emit(SharingCommand.START)
        }
    }

    /**
     * Posts the status, syncs, then flushes; only a flush failure is swallowed, while failures in
     * the first two calls propagate out of emit.
     */
    suspend fun dispatchEvent(status: SyncStatus) {
        val coordinator = target as SyncCoordinator
        coordinator.statusUpdates.post(status)
        coordinator.syncNow()
        runCatching { coordinator.store().pendingQueue.flush() }
    }

    /**
     * Restarts the active session only when the role changes. The Ref is updated before
     * restarting, so a failed restart, which runCatching swallows, is not retried for that role;
     * no session means no restart.
     */
    suspend fun onStateChanged(status: LanStatus) {
        val lastRole = target as Ref.ObjectRef<LanRole?>
        if (status.role != lastRole.element) {
            lastRole.element = status.role
            val bridgeManager = delegate as BridgeManager
            runCatching { bridgeManager.activeSession?.restart() }
        }
    }
}
