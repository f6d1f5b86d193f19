/*
 * Packs many small callbacks into one function object: the integer kind picks a branch inside
 * invoke, which casts the captured target and state, and the single argument, to the types that
 * branch expects. Some branches place a measured element at the origin, some register something
 * and return a disposer that undoes it, some handle touch or scroll events, and some resume a
 * coroutine continuation. Every creation site must pair the kind with matching values, otherwise
 * the casts fail with ClassCastException. Any kind above 27 falls through to the observer-registry
 * branch.
 */
package app.fold

import android.content.Context
import android.os.CancellationSignal
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import app.animation.Converters
import app.animation.DisposeCallback
import app.animation.GroupMember
import app.animation.MotionSpec
import app.animation.RunningAnimation
import app.animation.StateSegment
import app.animation.StateTransition
import app.animation.TransitionAnimationState
import app.animation.TransitionEntry
import app.animation.TransitionGroup
import app.animation.ValueConverter
import app.animation.springSpec
import app.arbiter.Arbiter
import app.arbiter.ArbiterCallback
import app.arbiter.ArbiterEntry
import app.arbiter.ArbiterState
import app.arbiter.SameRegistration
import app.collections.KeyMap
import app.draw.ContentCanvas
import app.drawing.drawShapeOutline
import app.effects.RegistrationDisposer
import app.geometry.packOffset
import app.gestures.DeltaAccumulator
import app.gestures.PendingRequest
import app.gestures.ScrollLogic
import app.gestures.ScrollReceiver
import app.graphics.BlockLayerNode
import app.graphics.FillBrush
import app.graphics.ShapeOutline
import app.graphics.SimpleLayerNode
import app.holder.Registration
import app.input.DispatchState
import app.input.TouchInterop
import app.insets.InsetsHolder
import app.interop.TouchDispatcher
import app.labels.StateLabels
import app.layout.MeasuredElement
import app.layout.PlacementContext
import app.lazy.ConstraintsSource
import app.lazy.ItemAnimation
import app.lazy.ItemSpan
import app.lazy.LineProvider
import app.lazy.MeasuredItem
import app.log.Logs
import app.observers.ObserverRegistry
import app.paths.PathResolver
import app.platform.ConfigurationCallbacks
import app.platform.ContentLambda
import app.platform.FrameClock
import app.platform.FrameDispatcher
import app.platform.ViewOwners
import app.platform.WrappedContent
import app.points.PointOffset
import app.runtime.KeyedLambda
import app.semantics.AccessibilityReceiver
import app.semantics.setDescription
import app.state.ObservedState
import app.state.ReadableState
import app.status.StateFlags
import app.tasks.NodeHolder
import app.transitions.ContentTransitionScope
import app.transitions.LayeredContent
import app.transitions.SizeChange
import app.transitions.SizeTransformHolder
import app.units.PackedConstraints
import app.units.PackedSize
import app.vectors.ItemVector
import app.viewsupport.ViewInsets
import app.viewsupport.ViewSupport
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job

/**
 * One-argument callback whose behaviour is selected by [kind]; [target] and [state]
 * are the values it captured.
 */
class DelegatingLambda(val target: Any?, val kind: Int, val state: Any?) : (Any?) -> Any? {
    /**
     * Stores the two-argument block as target and the default converter as state, and selects kind
     * 13.
     */
    constructor(block: (Any?, Any?) -> Unit) : this(block, 13, Converters.defaultConverter)

    /**
     * Kinds that only cause side effects return Unit, registering kinds return a disposer, and
     * kinds 7, 11, 19 and 26 return computed values.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val scope = p1 as PlacementContext
            // The z-index is read from the node each time the block runs, so a changed zIndex
            // takes effect on the next placement.
            scope.place(target as MeasuredElement, 0, 0, (state as LayerOrderNode).zIndex)
            Unit
        }
        // A null signal is skipped; the job is then cancelled without a cause.
        1 -> {
            (target as CancellationSignal?)?.cancel()
            (state as Job).cancel(null)
            Unit
        }
        // Binds the registration to the application context rather than the given context. Then,
        // under the arbiter's lock, it removes entries matched by SameRegistration, appends a new
        // entry and dispatches. The returned disposer undoes the registration.
        2 -> {
            val context = target as Context
            val callback = ArbiterCallback(state as ArbiterState, 5, context)
            val arbiter = Arbiter.shared
            val registration = Registration()
            registration.arbiter = arbiter
            registration.listener = callback
            registration.context = context.applicationContext
            val owner = registration.arbiter as Arbiter
            synchronized(owner) {
                owner.entries.removeAll(SameRegistration(registration, 0))
                // Post-increment gives the entry the current counter value: a counter of 4 yields
                // seq 4 and leaves the counter at 5.
                val seq = owner.counter++
                owner.entries.add(ArbiterEntry(registration, 0, seq))
                owner.dispatch()
            }
            RegistrationDisposer(0, registration)
        }
        // Kinds 3 and 4 differ only in which layer node type supplies the layer block.
        3 -> {
            val scope = p1 as PlacementContext
            scope.placeWithLayer(target as MeasuredElement, 0, 0, (state as BlockLayerNode).layerBlock)
            Unit
        }
        4 -> {
            val scope = p1 as PlacementContext
            scope.placeWithLayer(target as MeasuredElement, 0, 0, (state as SimpleLayerNode).layerBlock)
            Unit
        }
        5 -> {
            val receiver = p1 as AccessibilityReceiver
            // The enabled flag is read when the receiver is populated, and it picks which of the
            // two labels becomes the description.
            val enabled = StateFlags.isEnabled(state as ReadableState)
            val labels = target as StateLabels
            receiver.setDescription(if (enabled) labels.enabledLabel else labels.disabledLabel)
            Unit
        }
        6 -> {
            p1 as MotionEvent
            val interop = state as TouchInterop
            // A masked action of 0 is ACTION_DOWN. Only the down event sets whether the dispatcher
            // is Dispatching, based on the interop's return value; later events are forwarded
            // without changing that state.
            if (p1.actionMasked == 0) {
                (target as TouchDispatcher).state = when {
                    interop.onTouchEvent(p1) -> DispatchState.Dispatching
                    else -> DispatchState.NotDispatching
                }
            } else {
                interop.onTouchEvent(p1)
            }
            Unit
        }

        7 -> {
            val root = p1 as String
            // Combines the captured resolver, the argument as root and the captured string,
            // normalizes the result and returns its value.
            PathResolver.combine(target as PathResolver, root, state as String).normalized().value
        }

        8 -> {
            val args = p1 as Array<Any?>?
            val tree = Logs.root
            val hasError = args?.firstOrNull() is Throwable
            tree.log(target as String)
            val continuation = state as CancellableContinuation<Any?>
            // Resuming only while active avoids resuming a continuation that has already been
            // resumed or cancelled.
            if (continuation.isActive) continuation.resume(null)
            Unit
        }

        9 -> {
            val args = p1 as Array<Any?>?
            val continuation = target as CancellableContinuation<Any?>
            if (continuation.isActive) {
                // Resumes with the captured state, or with the first callback argument when state
                // is null. For example, state null and args [x] resume with x, and null args
                // resume with null.
                continuation.resume(state ?: args?.firstOrNull())
            }
            Unit
        }

        10 -> {
            val scope = p1 as PlacementContext
            // The float z-index state is read at placement time.
            scope.place(target as MeasuredElement, 0, 0, (state as LayeredContent).zIndexState.floatValue())
            Unit
        }
        11 -> {
            val segment = p1 as StateSegment
            val scope = target as ContentTransitionScope
            // A state with no recorded size counts as packed size 0.
            val initialSize = (scope.targetSizes[segment.initialState()] as ObservedState?)
                ?.let { (it.value as PackedSize).packed } ?: 0L
            val targetSize = (scope.targetSizes[segment.targetState()] as ObservedState?)
                ?.let { (it.value as PackedSize).packed } ?: 0L
            // A default spring spec is used when there is no size transform or when its factory
            // returns null.
            val sizeChange = (state as SizeTransformHolder).sizeTransform.value as SizeChange?
            sizeChange?.let {
                it.specFactory.invoke(PackedSize(initialSize), PackedSize(targetSize)) as MotionSpec?
            } ?: springSpec()
        }

        12 -> {
            val group = target as TransitionGroup
            val member = state as GroupMember
            // Adds the member and marks the group active; disposer variant 0 receives the same
            // group and member.
            group.members.add(member)
            group.active.value = true
            DisposeCallback(group, 0, member)
        }

        13 -> {
            p1 as RunningAnimation
            val value = p1.valueState.value
            // The converter's fromVector turns the velocity vector back into the value type before
            // both value and velocity are handed to the captured block.
            val velocity = (state as ValueConverter).fromVector.invoke(p1.velocityVector)
            (target as (Any?, Any?) -> Any?).invoke(value, velocity)
            Unit
        }

        14 -> {
            val transition = target as StateTransition
            val child = state as StateTransition
            // The child is added now and handed to disposer variant 1 with its parent.
            transition.childTransitions.add(child)
            DisposeCallback(transition, 1, child)
        }

        15 -> {
            val transition = target as StateTransition
            // Nothing is registered here; only disposer variant 2 is built for the entry.
            DisposeCallback(transition, 2, state as TransitionEntry)
        }

        16 -> {
            val transition = target as StateTransition
            val animation = state as TransitionAnimationState
            // The animation is added now and handed to disposer variant 3.
            transition.animations.add(animation)
            DisposeCallback(transition, 3, animation)
        }

        17 -> {
            val canvas = p1 as ContentCanvas
            // Content is drawn first, so the outline fill lands on top of it.
            canvas.drawContent()
            canvas.drawShapeOutline(target as ShapeOutline, state as FillBrush)
            Unit
        }

        // Runs as a completion handler: whatever the throwable, including null, the pending
        // request is removed from the holder's items.
        18 -> {
            p1 as Throwable?
            ((target as NodeHolder).items as ItemVector).remove(state as PendingRequest)
            Unit
        }

        19 -> {
            val delta = (p1 as PointOffset).packed
            val logic = target as ScrollLogic
            // With reverseDirection the delta is negated before dispatch and the consumed amount
            // is negated again on return, so callers see consumption in their own direction. For
            // example, a delta of (0,10) is dispatched as (0,-10), and a consumed (0,-4) comes
            // back as (0,4).
            val adjusted = if (logic.reverseDirection) PointOffset.scale(-1.0f, delta) else delta
            val consumed = logic.dispatchScroll(state as ScrollReceiver, adjusted, 2)
            PointOffset(if (logic.reverseDirection) PointOffset.scale(-1.0f, consumed) else consumed)
        }

        20 -> {
            val accumulator = target as DeltaAccumulator
            val pending = accumulator.pendingDelta
            // The field is cleared before the callback runs, so a delta added during the callback
            // starts a new batch. For example, 12.5 is delivered and the field already reads 0.
            accumulator.pendingDelta = 0f
            (state as (Float) -> Any?).invoke(pending)
            Unit
        }

        21 -> {
            val context = target as Context
            val callbacks = state as ConfigurationCallbacks
            // Callbacks go on the application context; disposer variant 4 keeps the original
            // context and callbacks.
            context.applicationContext.registerComponentCallbacks(callbacks)
            DisposeCallback(context, 4, callbacks)
        }

        22 -> {
            val dispatcher = target as FrameDispatcher
            val callback = state as Choreographer.FrameCallback
            // The removal holds dispatcher.lock so it does not interleave with other code
            // synchronized on that lock.
            synchronized(dispatcher.lock) {
                dispatcher.frameCallbacks.remove(callback)
            }
            Unit
        }

        // Removes the frame callback directly from the clock's Choreographer.
        23 -> {
            ((target as FrameClock).choreographer as Choreographer)
                .removeFrameCallback(state as Choreographer.FrameCallback)
            Unit
        }

        24 -> {
            val owners = p1 as ViewOwners
            val content = target as WrappedContent
            // Does nothing once disposed. The latest content block is always stored. The first
            // call records the lifecycle and adds the wrapper as its observer without setting
            // content here. Later calls set content immediately, but only if the lifecycle is at
            // least CREATED.
            if (!content.disposed) {
                val lifecycle = owners.lifecycleOwner.lifecycle
                val block = state as (Any?, Any?) -> Any?
                content.lastContent = block
                if (content.addedLifecycle == null) {
                    content.addedLifecycle = lifecycle
                    lifecycle.addObserver(content)
                } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    content.original.setContent(KeyedLambda(ContentLambda(content, block, 1), true, -2000640158))
                }
            }
            Unit
        }

        25 -> {
            val holder = target as InsetsHolder
            val count = holder.accessCount
            val view = state as View
            // Reference counted: only the first access installs the listener as insets listener,
            // attach-state listener and animation callback, requesting insets at once if the view
            // is already attached. Every call increments the count, so a second call sees 1, skips
            // setup and leaves 2.
            if (count == 0) {
                val listener = holder.listener
                ViewInsets.setApplyListener(view, listener)
                if (view.isAttachedToWindow) {
                    view.requestApplyInsets()
                }
                view.addOnAttachStateChangeListener(listener)
                ViewSupport.setAnimationCallback(view, listener)
            }
            holder.accessCount++
            DisposeCallback(holder, 5, view)
        }

        26 -> {
            val index = (p1 as Number).toInt()
            val line = (target as LineProvider).lineAt(index)
            // Maps a line index to (item index, child constraints) pairs. Items are numbered
            // consecutively from the line's first index, and each span's start is the running sum
            // of earlier spans. For example, firstIndex 6 with spans [1,2] gives (6,
            // constraints(0,1)) and (7, constraints(1,2)).
            val spans = line.spans
            val result = ArrayList<Pair<Int, PackedConstraints>>(spans.size)
            var itemIndex = line.firstIndex
            var start = 0
            for (i in 0 until spans.size) {
                val span = (spans[i] as ItemSpan).packed.toInt()
                val constraints = (state as ConstraintsSource).childConstraints(start, span)
                result.add(Pair(itemIndex, PackedConstraints(constraints)))
                itemIndex++
                start += span
            }
            result
        }

        27 -> {
            val scope = p1 as PlacementContext
            val items = target as List<*>
            for (i in 0 until items.size) {
                val item = items[i] as MeasuredItem
                // Int.MIN_VALUE means the item's layout size was never set, so placement fails
                // with IllegalArgumentException until position() has run.
                require(item.mainAxisLayoutSize != Int.MIN_VALUE) { "position() should be called first" }
                val placeables = item.placeables
                for (j in 0 until placeables.size) {
                    val placeable = placeables[j] as MeasuredElement
                    val vertical = item.isVertical
                    val mainAxisSize = if (vertical) placeable.height else placeable.width
                    // Packed offsets: x in the high 32 bits, y in the low 32 bits.
                    var offset = item.offset
                    val nodes = item.animator.nodes as KeyMap
                    if (nodes.size != 0) {
                        val animation = nodes.get(item.key) as ItemAnimation?
                    }
                    // Reverse layout mirrors only the main-axis coordinate as layoutSize minus
                    // offset minus size. For example, a vertical layout size of 1000, y of 100 and
                    // height of 50 gives y 850.
                    if (item.reverseLayout) {
                        val x = if (vertical) (offset shr 32).toInt()
                        else item.mainAxisLayoutSize - (offset shr 32).toInt() - mainAxisSize
                        val y = if (vertical) item.mainAxisLayoutSize - (offset and 0xffffffffL).toInt() - mainAxisSize
                        else (offset and 0xffffffffL).toInt()
                        offset = packOffset(x, y)
                    }
                    val visualOffset = item.visualOffset
                    // The visual offset is added per component on top of the possibly mirrored
                    // offset, and the result is repacked.
                    val position = packOffset(
                        (offset shr 32).toInt() + (visualOffset shr 32).toInt(),
                        (offset and 0xffffffffL).toInt() + (visualOffset and 0xffffffffL).toInt()
                    )
                    if (vertical) scope.placeAtWithLayer(placeable, position)
                    else scope.placeRelativeAtWithLayer(placeable, position)
                }
            }
            (state as ReadableState).value
            Unit
        }

        else -> {
            // Adds the captured state to the registry's observers; disposer variant 6 receives
            // both.
            val registry = target as ObserverRegistry
            registry.observers.add(state)
            DisposeCallback(registry, 6, state)
        }
    }
}
