/*
 * Wraps a window callback, forwarding every call to the delegate, and watches touch and back-key
 * input on the way through. While EmptyResult.isActive() is true, each touch event goes to
 * handleTouch first: one-finger sequences are classified on ACTION_UP as tap, long press or swipe
 * and recorded through EmptyResult.record with a hit-tested view description, while multi-finger
 * input feeds MultiTouchTracker. When that tracker's poll returns coordinates, or the delayed
 * longPressTask fires, cancelGesture sends a synthetic ACTION_CANCEL to the delegate and sets
 * consumed. dispatchTouchEvent then swallows the rest of the sequence. The handler runs on the
 * main looper, where window touch dispatch also runs.
 */
package app.telemetry

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ActionMode
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.Window
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * Wrapping [Window.Callback] that records taps, long presses, swipes and
 * back-key presses.
 *
 * Intercepts at the Window boundary, upstream of all view dispatch, so this
 * callback always runs first. When the multi-touch tracker reports a gesture,
 * the current touch sequence is cancelled for the host and swallowed until it
 * ends.
 */
internal class TouchTrackingCallback(
    private val delegate: Window.Callback,
    activity: Activity,
) : Window.Callback by delegate {
    /**
     * Held weakly so the activity is not kept alive by this callback; once cleared, hit testing
     * yields null and cancelGesture returns early.
     */
    private val activityRef = WeakReference(activity)
    /**
     * Radius is 30 scaled by screen density, e.g. 60 px at density 2.0.
     */
    private val tracker = MultiTouchTracker(
        maxPinchRadius = 30 * activity.resources.displayMetrics.density
    )
    /**
     * Slop is 1.5 times the system touch slop (an 8 px slop gives 12 px); the second argument is
     * the system long-press timeout in milliseconds.
     */
    private val gestures = TouchTracker(
        ViewConfiguration.get(activity).scaledTouchSlop * 1.5f,
        ViewConfiguration.getLongPressTimeout().toLong(),
    )
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Own copy from MotionEvent.obtain, recycled before each replacement and in cancelGesture.
     */
    private var pendingEvent: MotionEvent? = null
    /** Resolved target of the most recent single-finger gesture. */
    private var lastTarget: ViewInfo? = null
    /**
     * Runs 730 ms after a first multi-finger down unless removed first; it acts only if the
     * tracker is still pending. It resets the tracker before cancelling, so with no pendingEvent
     * the tracker is cleared but nothing is cancelled.
     */
    private val longPressTask = Runnable {
        if (tracker.pendingSinceMs >= 0) {
            tracker.reset()
            cancelGesture(pointerCoords(pendingEvent ?: return@Runnable))
        }
    }

    companion object {
        /** Return all pointers except the lifting one on ACTION_POINTER_UP. */
        internal fun pointerCoords(event: MotionEvent): FloatArray {
            // Flat array of x,y pairs; with three pointers and ACTION_POINTER_UP at actionIndex 1
            // the result is [x0, y0, x2, y2].
            val count = event.pointerCount
            val excludeIdx = if (event.actionMasked == MotionEvent.ACTION_POINTER_UP)
                event.actionIndex else -1
            val list = mutableListOf<Float>()
            for (i in 0 until count) {
                if (i == excludeIdx) continue
                list.add(event.getX(i))
                list.add(event.getY(i))
            }
            return FloatArray(list.size) { list[it] }
        }
    }

    override fun onSearchRequested(): Boolean = delegate.onSearchRequested()
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? =
        delegate.onWindowStartingActionMode(callback)
    override fun onSearchRequested(searchEvent: SearchEvent?): Boolean =
        delegate.onSearchRequested(searchEvent)
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? =
        delegate.onWindowStartingActionMode(callback, type)

    /**
     * Set when all further touch delivery must be blocked for the
     * current touch sequence.  Events are swallowed until ACTION_UP or CANCEL.
     */
    private var consumed = false

    /** Synthesize ACTION_CANCEL, clear state, mark consumed, report the pointers. */
    private fun cancelGesture(pointerCoords: FloatArray) {
        handler.removeCallbacks(longPressTask)
        // With the activity gone this returns before any state changes, so pendingEvent and
        // consumed stay as they were.
        val activity = activityRef.get() ?: return
        pendingEvent?.let { evt ->
            val cancelEvent = MotionEvent.obtain(evt).apply { action = MotionEvent.ACTION_CANCEL }
            try {
                delegate.dispatchTouchEvent(cancelEvent)
            } catch (_: Throwable) { /* host internals may throw */ }
            cancelEvent.recycle()
        }
        pendingEvent?.recycle(); pendingEvent = null
        consumed = true
        // Clearing the start time makes the later ACTION_UP return at the startTimeMs check
        // without recording a gesture.
        gestures.startTimeMs = -1L
        EmptyResult.applyCancel(activity, pointerCoords)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val delegate = delegate
        if (event == null) return delegate.dispatchTouchEvent(event)

        // Tracking failures are caught so delivery below still happens. If handleTouch sets
        // consumed during this event, the check below swallows this same event.
        if (app.telemetry.EmptyResult.isActive()) {
            try {
                handleTouch(event)
            } catch (_: Throwable) { /* touch detection must never break delivery — host internals may throw */ }
        }

        // Once consumed, swallow all touch events until the gesture
        // completes with ACTION_UP or ACTION_CANCEL.
        if (consumed) {
            // The ending UP or CANCEL is swallowed too; clearing the flag lets the next
            // ACTION_DOWN reach the host and the trackers.
            if (event.actionMasked == MotionEvent.ACTION_UP ||
                event.actionMasked == MotionEvent.ACTION_CANCEL) {
                consumed = false
            }
            return true
        }

        return delegate.dispatchTouchEvent(event)
    }

    /** Feed events to both gesture trackers. */
    private fun handleTouch(event: MotionEvent) {
        if (consumed) return  // swallowed — don't feed trackers

        // eventTime is uptime-based, so startTimeMs and durations share that clock; recorded
        // events use wall-clock time instead.
        val now = event.eventTime
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                tracker.reset()
                gestures.startTimeMs = now
                gestures.downX = event.x
                gestures.downY = event.y
                gestures.moved = false
                gestures.armed = false
                // Resolve what was tapped at finger-down time
                val root = activityRef.get()?.window?.decorView
                // Prefers the hit-test's ViewInfo, then describes the preferred view, then the
                // candidate view; any exception leaves no target.
                lastTarget = if (root != null) {
                    try {
                        val candidateView = Ref.ObjectRef<View?>()
                        val preferredView = Ref.ObjectRef<View?>()
                        val hitInfo = Ref.ObjectRef<ViewInfo?>()
                        AiSpec.hitTestDown(event.x, event.y,
                            candidateView, preferredView, hitInfo, root)
                        hitInfo.element
                            ?: (preferredView.element ?: candidateView.element)?.let { AiSpec.describeView(it) }
                    } catch (_: Throwable) { null }
                } else null
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Armed marks the sequence as multi-finger, so its ACTION_UP records nothing.
                gestures.armed = true
                // When track returns true, a copy of this event is kept and the 730 ms task is
                // rescheduled from now.
                val firstDown = tracker.track(pointerCoords(event), now)
                if (firstDown) {
                    pendingEvent?.recycle()
                    pendingEvent = MotionEvent.obtain(event)
                    handler.removeCallbacks(longPressTask)
                    handler.postDelayed(longPressTask, 730L)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                gestures.trackMove(event.x, event.y)
                // Multi-touch tracking on move runs only with three or more pointers or while the
                // tracker is pending; a false result from track drops the long-press task.
                if (event.pointerCount >= 3 || tracker.pendingSinceMs >= 0) {
                    val firstDown = tracker.track(pointerCoords(event), now)
                    if (firstDown) {
                        pendingEvent?.recycle()
                        pendingEvent = MotionEvent.obtain(event)
                    } else {
                        handler.removeCallbacks(longPressTask)
                    }
                    tracker.poll(now)?.let { cancelGesture(it) }
                }
            }
            // Lifting one of several fingers resets multi-touch state, but armed stays set, so the
            // final UP still records nothing.
            MotionEvent.ACTION_POINTER_UP -> {
                tracker.reset()
                handler.removeCallbacks(longPressTask)
            }
            MotionEvent.ACTION_UP -> {
                tracker.reset()
                handler.removeCallbacks(longPressTask)

                // ── Gesture completion ──
                val x = event.x; val y = event.y
                if (gestures.startTimeMs < 0) return
                gestures.trackMove(x, y)
                val dur = now - gestures.startTimeMs

                // The order matters: armed wins, then movement, then duration. A move with dx =
                // -120 and dy = 40 gives "left". An unmoved 600 ms hold with a 500 ms timeout
                // gives LONG. A moved sequence ending at the down point gives "left", because
                // equal magnitudes pick the horizontal branch.
                val gesture = when {
                    gestures.armed -> null
                    gestures.moved -> {
                        val dx = x - gestures.downX
                        val dy = y - gestures.downY
                        val dir = when {
                            kotlin.math.abs(dx) >= kotlin.math.abs(dy) -> if (dx > 0) "right" else "left"
                            else -> if (dy > 0) "down" else "up"
                        }
                        GestureEvent(GestureType.SWIPE, gestures.downX, gestures.downY, dir, dur)
                    }
                    dur >= gestures.timeoutMs -> GestureEvent(GestureType.LONG, gestures.downX, gestures.downY, null, dur)
                    else -> GestureEvent(GestureType.TAP, gestures.downX, gestures.downY, null, dur)
                }
                // Reset before returning so a repeated UP cannot record twice.
                gestures.startTimeMs = -1L
                if (gesture == null) return
                val now = System.currentTimeMillis()
                when (gesture.type) {
                    // Tap and long press reuse the target resolved at finger-down; the boolean
                    // marks the long press.
                    GestureType.TAP -> app.telemetry.EmptyResult.record(
                        AiSpec.buildEvent(now, lastTarget, false), immediate = true
                    )
                    GestureType.LONG -> app.telemetry.EmptyResult.record(
                        AiSpec.buildEvent(now, lastTarget, true), immediate = true
                    )
                    GestureType.SWIPE -> {
                        val root = activityRef.get()?.window?.decorView
                        // The swipe target is hit-tested at the down point, not the end point.
                        val target = if (root != null) {
                            try {
                                val hitView = Ref.ObjectRef<View?>()
                                val hitInfo = Ref.ObjectRef<ViewInfo?>()
                                AiSpec.hitTestSwipe(gesture.x, gesture.y, hitView, hitInfo, root)
                                hitInfo.element ?: hitView.element?.let { AiSpec.describeView(it) }
                            } catch (_: Throwable) { null }
                        } else null
                        val dir = gesture.direction ?: "?"
                        val tLabel = target?.let {
                            // Uses the role only when it is exactly "list", otherwise the label.
                            val role = it.role.takeIf { r -> r == "list" } ?: it.label
                            val d = it.detail()?.let { " [$it]" } ?: ""
                            "in $role$d"
                        }
                        // Builds text such as "swipe left in list [detail]", capped at 200
                        // characters, and records it with immediate false, unlike taps and long
                        // presses.
                        val msg = CellItem.truncate(200, listOfNotNull("swipe $dir", tLabel).joinToString(" "))
                        app.telemetry.EmptyResult.record(TraceEvent(now, "swipe", msg, msg), immediate = false)
                    }
                }
                // Reached only after a recorded gesture; when nothing is recorded, lastTarget
                // stays until the next ACTION_DOWN replaces it.
                lastTarget = null
            }
            MotionEvent.ACTION_CANCEL -> {
                tracker.reset()
                gestures.startTimeMs = -1L
                handler.removeCallbacks(longPressTask)
            }
        }
    }

    /**
     * Only a non-canceled BACK key-up is recorded, so each press logs once. This is not gated by
     * EmptyResult.isActive(), and every key event is still forwarded to the delegate.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Record back-button presses that reach the window callback.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK &&
            event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
            val now = System.currentTimeMillis()
            app.telemetry.EmptyResult.record(TraceEvent(now, "key", "key BACK", "key BACK"), immediate = true)
        }
        return delegate.dispatchKeyEvent(event)
    }
}
