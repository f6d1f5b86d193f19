/*
 * Packs several unrelated roles into one holder. The constructor chosen sets kind and decides what
 * the untyped state and lock slots hold. Those roles are an ImageReader behind a monitor, a task
 * queue that is drained outside its monitor, a depth-sorted node set with an optional check map, a
 * list of path segments, a pending-action queue with a map, and a completer paired with a
 * scheduled future. The careless flag changes meaning with the role: trailing slash, listener
 * detached, depth checking on, drain running, or null filtering. Role-specific methods cast the
 * slots to the types their role expects, so each may only be called on a holder built for that
 * role. The companion object holds static helpers for committing or clearing pending work and for
 * picking a fully specified dynamic range.
 */
package app.camera2

import android.hardware.camera2.CameraCharacteristics
import android.media.Image
import android.media.ImageReader
import android.text.TextUtils
import android.view.Surface
import app.camera.Logger
import app.camera.NodeStates
import app.camera.Preconditions
import app.core.SectionHeader
import app.orders2.Bridge
import callbacks.ImageSurface
import tasks.Dispatcher
import tasks.Task
import nodes.Node
import nodes.NodeState
import paths.DecodeSpec
import paths.EncodeSpec
import paths.EncodedResult
import encoding.Codecs
import ranges.RangeEntry
import ranges.RangeUtils
import source.Source
import layout.DepthSortedNodes
import layout.DepthSorter
import constraints.ConstraintSource
import queue.ActionQueue
import work.model.RenderContext
import executors.Executors
import text.SelectionLayoutInfo
import concurrent.Completer
import session.CameraInfo
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture

class ImageReaderHolder : androidx.camera.core.impl.P_2, ImageSurface {

    /**
     * Role tag set by every constructor. It is 0 for the ImageReader wrapper, 3 and 8 for their
     * dedicated constructors, and otherwise the value passed in; toString reads it to format kinds
     * 5 and 7.
     */
    @JvmField
    val kind: Int

    /**
     * Role payload. It holds the ImageReader, a task deque created lazily by enqueue, the segment
     * list, a lazy depth map, a pending-entry LinkedHashMap, or a Completer, depending on the
     * constructor.
     */
    @JvmField
    var state: Any? = null

    /**
     * Second role slot. It is a plain monitor for the ImageReader and task-queue roles; otherwise
     * it is the object that methods cast it to: a view, DepthSortedNodes, ActionQueue,
     * RenderContext, SelectionLayoutInfo or ScheduledFuture.
     */
    @JvmField
    val lock: Any?

    @JvmField
    var careless: Boolean = false

    /**
     * Stores all four slots exactly as given, so the caller must pass values whose types match the
     * casts made by the methods used for that kind.
     */
    constructor(careless: Boolean, state: Any?, lock: Any?, kind: Int) {
        this.kind = kind
        this.careless = careless
        this.state = state
        this.lock = lock
    }

    /**
     * Kind 3 pairs a Source with a RenderContext kept in lock, which hasEntryFor reads; careless
     * keeps its default false.
     */
    constructor(source: Source, serviceContext: RenderContext) {
        this.kind = 3
        this.state = source
        this.lock = serviceContext
    }

    /**
     * Kind 8 keeps the characteristics in state and the bridge built from them in lock.
     */
    constructor(info: CameraInfo) {
        this.kind = 8
        this.state = info
        this.lock = Bridge.fromCharacteristics(info)
        // careless becomes true only when the capability array contains 18; a missing array yields
        // false instead of throwing.
        val capabilities = info.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES) as IntArray?
        this.careless = capabilities?.contains(18) ?: false
    }

    /**
     * Kind 0 wraps an ImageReader. A private monitor serializes every reader call, and careless
     * starts true, the same value g() sets when it removes the listener.
     */
    constructor(reader: ImageReader) {
        this.kind = 0
        this.lock = Any()
        this.careless = true
        this.state = reader
    }

    /**
     * Builds the kinds that need fresh containers. Kind 2 gets only a monitor, 4 a segment list
     * with views, 5 a depth-sorted set with a lazy map, and any other value a pending-action queue
     * plus a map.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 ->  {
                this.lock = Any()
           }
            4 -> {
                val encodeList = ArrayList<Any?>()

                this.state = encodeList

                SectionHeader.view(
                    encodeList,
                    DecodeSpec.INSTANCE,
                    Codecs.segment::encodableFromDecoded)

                // lock keeps the view built over the same list that state refers to, using the
                // encoded-side converter.
                this.lock = SectionHeader.view(
                    encodeList,
                    EncodeSpec.INSTANCE,
                    Codecs.segment::encodableFromEncoded)

                // No trailing slash until parsePath sets the flag.
                careless = false
            }
            5 -> {
                // careless false leaves the map cross-check in addNode, removeNode and
                // containsNode switched off.
                careless = false

                // NONE creates the map on first read with no synchronization, so it must only be
                // reached from one thread; while careless is false it is never read.
                val lazy = lazy(LazyThreadSafetyMode.NONE) { mutableMapOf<androidx.compose.ui.node.a_2, Int>() }

                state = lazy

                // The depth-sorted set in lock holds the real membership and ordering; the lazy
                // map exists only to check it.
                this.lock = DepthSortedNodes(DepthSorter(1))
            }
            else -> {
                // Default kinds pair a map with an ActionQueue whose backing array starts with 16
                // slots; clearPending and commitTransaction cast to these types.
                this.state = LinkedHashMap<Any?, Any?>()
                this.lock = ActionQueue(arrayOfNulls<() -> Unit>(16))
            }
        }
    }

    companion object {
        /**
         * Runs every queued action in insertion order, then empties the queue and the map and
         * resets careless. If an action throws, the queue and map stay as they were, so actions
         * that already ran would run again on a later call.
         */
        @JvmStatic
        fun clearPending(holder: ImageReaderHolder) {
            val queue = holder.lock as ActionQueue
            val count = queue.size
            // The size check guards the do-while, which would otherwise invoke slot 0 of an empty
            // queue.
            if (count > 0) {
                val content = queue.content
                var index = 0
                do {
                    (content[index] as () -> Unit).invoke()
                } while (++index < count)
            }
            queue.clear()

            (holder.state as LinkedHashMap<*, *>).clear()
            holder.careless = false
        }

        /**
         * Sets each recorded node's committed state to the pending NodeState found through
         * NodeStates.forNode, then clears the map and resets careless. A node with no pending
         * entry throws partway through, leaving earlier nodes committed and the map not cleared.
         */
        @JvmStatic
        fun commitTransaction(holder: ImageReaderHolder) {
            val linkedHashMap = holder.state as LinkedHashMap<Node, *>

            for (node in linkedHashMap.keys) {

                val pending = (NodeStates.forNode(node).pending) as LinkedHashMap<*, *>
                val committedNodeState = pending.get(node) as NodeState?

                if (committedNodeState == null) {
                    throw IllegalStateException("committing a node that was not updated in the current transaction")
                }
                node.committed = committedNodeState
            }
                linkedHashMap.clear()
            holder.careless = false;
        }

        /**
         * Compares a requested range dr with a fully specified candidate. A dr kind of 0 or 2
         * accepts any candidate kind, except that 2 rejects 1; other kinds must match exactly. A
         * dr bits of 0 accepts any bits, and otherwise the bits must be equal. Example: dr(kind 2,
         * bits 0) accepts candidate(kind 3, bits 10), but dr(kind 3, bits 8) rejects it on bits.
         */
        @JvmStatic
        fun isCompatible(dr: Caps, candidate: Caps): Boolean {
            Preconditions.checkArgument(
                "Fully specified range is not actually fully specified.", candidate.isFullySpecified()
            )

            if (dr.kind == 2 && candidate.kind == 1) {
                return false
            }
            if (dr.kind != 2 && dr.kind != 0 && dr.kind != candidate.kind) {
                return false
            }

            return if (dr.bits != 0 && dr.bits != candidate.bits) {
                false
            } else true
        }

        /**
         * Rejects a candidate missing from constrainedDrs and logs both ranges at debug level;
         * otherwise it defers to isCompatible. Membership relies on Caps equals and hashCode.
         */
        @JvmStatic
        fun isCandidateValid(
            dr : Caps, candidate: Caps,
            constrainedDrs: HashSet<Caps>
        ): Boolean {
            if (!constrainedDrs.contains(candidate)) {
                Logger.debug("DynamicRangeResolver", "Candidate Dynamic range is " +
                            "not within constraints.\nDynamic range to resolve:" +
                            "\n  " + dr + "\nCandidate dynamic range:\n  " + candidate
                )
                return false
            }
            return isCompatible(dr, candidate)
        }

        private val NA = null

        /**
         * Narrows constraints in place to the ones the ConstraintSource behind constraintSource
         * also allows for dr. An empty answer from the source leaves constraints untouched. An
         * empty intersection throws IllegalArgumentException, and by that point retainAll has
         * already emptied constraints.
         */
        @JvmStatic
        fun applyConstraints(
            constraints: HashSet<Caps>,
            dr: Caps,
            constraintSource: Bridge
        ) {
            Preconditions.checkArgument(
                "Cannot update already-empty constraints.", !constraints.isEmpty()
            )

            val newConstraints = (constraintSource.delegate as ConstraintSource).constraintsFor(dr)
            if (newConstraints.isEmpty()) {
                return
            }
            // The copy is taken before retainAll so the error message can still list what was
            // allowed before the intersection.
            val oldConstraints = HashSet(constraints)
            constraints.retainAll(newConstraints)
            if (constraints.isEmpty()) {
                val constraintsJoiner: String = TextUtils.join(
                    "\n  ",
                    newConstraints
                )
                val oldConstraintsJoiner: String = TextUtils.join(
                    "\n  ",
                    oldConstraints
                )
                throw java.lang.IllegalArgumentException(
                    "Constraints of dynamic range cannot be combined with existing constraints." +
                            "\nDynamic range:\n  " + dr +
                            "\nConstraints:\n  " + constraintsJoiner +
                            "\nExisting constraints:\n  " + oldConstraintsJoiner
                )

            }

        }

        /**
         * Scans candidates in the set's insertion order and returns the first that is not kind 1,
         * is in constrainedDrs and is compatible with dr; it returns null if none qualifies.
         * Example: dr(kind 0, bits 10) against [kind 1 bits 10, kind 3 bits 8, kind 3 bits 10],
         * all constrained, skips the first, rejects the second on bits and returns the third.
         */
        @JvmStatic
        fun resolveCandidate(dr: Caps,  fullySpecifiedRanges: LinkedHashSet<Caps>,
                             constrainedDrs:  HashSet<Caps>): Caps?
        {
        if (dr.kind == 1) {
            // A kind-1 request resolves to null without checking any candidate.
            return NA
        }

        for (candidate in fullySpecifiedRanges) {
            Preconditions.checkNotNull(
                candidate,
                "Fully specified DynamicRange cannot be null."
            )
            Preconditions.checkArgument(
                "Fully specified DynamicRange must have fully defined encoding.",
                candidate.isFullySpecified()
            )
            if (candidate.kind == 1) {
                continue
            }
            if (isCandidateValid(dr, candidate, constrainedDrs)) {
                return candidate
            }
        }
        return NA
    }
}

    /**
     * Every reader accessor takes the same monitor as close(), so no query overlaps with closing
     * the reader.
     */
    override fun getHeight(): Int {
        synchronized(lock!!) { return (state as ImageReader).getHeight() }
    }
    override fun getWidth(): Int {
        synchronized(lock!!) { return (state as ImageReader).getWidth() }
    }
    override fun d() : Int {
        synchronized(lock!!) { return (state as ImageReader).getImageFormat()
        }
    }

    override fun h(): Int {
        synchronized(lock!!) { return (state as ImageReader).getMaxImages() }
    }
    override fun getSurface(): Surface {
        synchronized(lock!!) { return (state as ImageReader).getSurface() }
    }

    /**
     * Acquires the newest image under the monitor and wraps it. A RuntimeException whose message
     * is exactly "ImageReaderContext is not initialized" is swallowed and gives null, as an empty
     * reader does; any other exception is rethrown.
     */
    override fun c(): ImageProxy? {
        synchronized(lock!!) {
            var image: Image? = null
            try { image = (state as ImageReader).acquireLatestImage()
            } catch (e: RuntimeException) {
                if ("ImageReaderContext is not initialized" != e.message) { throw e }
            }
            if (image != null) return ImageProxyImpl(image)
        }
        return null
    }

    /**
     * Same as c(), but takes the next image in queue order instead of the newest one.
     */
    override fun i() : ImageProxy? {
        synchronized(lock!!) {
            var image: Image? = null
            try { image = (state as ImageReader).acquireNextImage()
            } catch (e: RuntimeException) {
                if ("ImageReaderContext is not initialized" != e.message) { throw e }
            }
            if (image != null)
                return ImageProxyImpl(image)
        }
        return null
    }

    /**
     * Clears careless and registers an AiSpec, built from this holder, the caller's executor and
     * the listener, as the reader's listener on Executors.main(); both steps happen under the
     * monitor.
     */
    override fun j(listener: androidx.camera.core.impl.O_2, executor: Executor) {
        synchronized(lock!!) {
            careless = false

            val imageListener = AiSpec(this, executor, listener)
            (state as ImageReader).setOnImageAvailableListener(imageListener, Executors.main())
        }
    }

    /**
     * Counterpart of j(): sets careless and detaches any listener from the reader under the same
     * monitor.
     */
    override fun g() {
        synchronized(lock!!) {
            careless = true
            (state as ImageReader).setOnImageAvailableListener(null, null)
        }
    }

    override fun close() {
        synchronized(lock!!) { (state as ImageReader).close()
        }
    }

    /**
     * Throws unless node.B() is true, then adds the node to the DepthSortedNodes. With careless
     * set, the first add records node.j0 in the lazy map, and a later add throws if j0 no longer
     * equals the recorded value.
     */
    fun addNode(node: androidx.compose.ui.node.a_2) {
        if (!node.B()) { throw IllegalStateException("DepthSortedSet.add called on an unattached node") }

        if (careless) {
            val sortOrderMap = state as Lazy<*>
            val precomputedOrderValue = (sortOrderMap.value as Map<*, *>).get(node) as Int?

            if (precomputedOrderValue == null) {
                val maps: MutableMap<androidx.compose.ui.node.a_2, Int> =
                    sortOrderMap.value as MutableMap<androidx.compose.ui.node.a_2, Int>
                maps[node] = node.j0
            }
            else if (precomputedOrderValue != node.j0) {
                throw IllegalStateException("invalid node depth")
            }
        }
        (lock as DepthSortedNodes).add(node)
    }

    /**
     * Removes the node from the sorted set first. With careless set, the map entry removed must
     * equal node.j0 when the set held the node, or be null when it did not. Example: a node absent
     * from the set but still in the map throws, because the map returns a value where null was
     * expected.
     */
    fun removeNode(node: androidx.compose.ui.node.a_2): Boolean {

        if (!node.B()) throw IllegalStateException("DepthSortedSet.remove called on an unattached node")
            val removed = (lock as DepthSortedNodes).remove(node)

        if (careless) {
            val sortOrder = state as Lazy<*>
            val removedOrderValue = (sortOrder.value as MutableMap<androidx.compose.ui.node.a_2?, Int?>).remove(node)
            val expectedOrderValue = if (removed) node.j0 else null
            if (removedOrderValue != expectedOrderValue) {
                throw IllegalStateException("invalid node depth")
            }
        }
        return removed
    }

    /**
     * With careless set, set membership must match map membership or the call throws.
     */
    fun containsNode(node: androidx.compose.ui.node.a_2): Boolean {
        val contains = (lock as DepthSortedNodes).contains(node)
        if (careless) {
            val expectedContains = ((state as Lazy<*>).value as Map<*, *>).containsKey(node)
            if (contains != expectedContains) {
                throw IllegalStateException("inconsistency in TreeSet")
            }
        }
        return contains
    }

    /**
     * Takes the first entry in the RenderContext list whose start covers id according to
     * RangeUtils.covers and returns its enabled flag. With no covering entry the result is false;
     * a later enabled entry is ignored when an earlier covering one is disabled.
     */
    fun hasEntryFor(id: Long): Boolean {

        val rangeEntry = ((lock as RenderContext).entries as List<*>)
            .firstOrNull { RangeUtils.covers((it as RangeEntry).start, id) } as RangeEntry?
         return rangeEntry?.enabled ?: false
    }

    /**
     * toList copies the segments, so later parsePath calls leave the result unchanged; it is
     * paired with the trailing-slash flag.
     */
    fun buildResult(): EncodedResult {
        return EncodedResult((state as ArrayList<*>).toList(), careless)
    }

    fun parseEncoded(encoded: String) {

        this.parsePath(
            encoded,
            Codecs.segment::encodableFromEncoded
        )
    }

    /**
     * Replaces the segment list with the converted segments of s and sets careless when s ends in
     * a slash. Example: "/a/b/" becomes "a/b", giving two segments and true; "a//b" gives three
     * segments, the middle one empty.
     */
    fun parsePath(s: String, convert: (String) -> Any?) {

        val path: ArrayList<Any?> = state as ArrayList<Any?>
        path.clear()

        // "" and "/" are handled first because the general path would split them into one empty
        // segment.
        if (s == "") {
            careless = false
            return
        } else if (s == "/") {
            careless = true
            return
        }

        // Only one leading slash is removed, so "//a" keeps an empty first segment.
        var string = s.removePrefix("/")
        careless = string.endsWith('/')
        if (careless) string = string.removeSuffix("/")

        for (segment in string.split('/')) {
            path.add(convert(segment))
        }
    }

    /**
     * Copies the result and, with careless set, drops every null. It then completes the Completer
     * in state with the copy and cancels the ScheduledFuture in lock with interruption allowed.
     */
    override fun onSuccess(result: Any?) {
        val resultList = result as List<*>
        val imageList = ArrayList<Any?>(resultList)
        if (careless) {
            imageList.removeAll(Collections.singleton(null))
        }
        (state as Completer)
            .complete(
            imageList
        )

        (lock as ScheduledFuture<*>).cancel(true)
    }

    /**
     * Any failure completes with an empty unmodifiable list rather than passing the throwable on,
     * and then cancels the future the same way.
     */
    override fun onFailure(t: Throwable) {
        (state as Completer).complete(Collections.unmodifiableList(
            Collections.emptyList<Any?>())
        )

        (lock as ScheduledFuture<*>).cancel(true)
    }
/**
 * Kind 5 delegates to the depth-sorted set. Kind 7 prints careless as the start-handle flag
 * together with the layout info in lock. Every other kind uses the default toString.
 */
override fun toString(): String {
    when(kind) {
        5 -> return (lock as DepthSortedNodes).toString()
        7 -> return ("SingleSelectionLayout(isStartHandle=" + careless + ", crossed=" +
                (lock as SelectionLayoutInfo).isCrossed() + ", info=\n\t" + (lock as SelectionLayoutInfo) +
                ')')
        else -> return super.toString()
    }
}

/**
 * Appends under the monitor, creating the deque on the first call, so state stays null until
 * something is enqueued.
 */
fun enqueue(task: Task) {
    synchronized(lock!!) {
        if (state == null) {
            state = ArrayDeque<Task>()
        }
        (state as ArrayDeque<Task>).add(task)
    }
}

/**
 * careless acts as a running flag, so only one drain loop runs at a time. A call made while a loop
 * is running, or before anything was ever enqueued, returns at once.
 */
fun drain(dispatcher: Dispatcher) {
    synchronized(lock!!) {
        if (state == null || careless) return

        careless = true
        }

    // Each task runs outside the lock, so enqueue is not blocked during execution. The flag is
    // cleared when the queue is found empty under the lock or when a task throws, so a task added
    // mid-run is still picked up by this loop.
    while (true) {
        val next: Task
        synchronized(lock!!) {
            // Clearing the flag and returning happen while the monitor is held, so no enqueue can
            // slip in between finding the queue empty and resetting the flag.
            next = (state as ArrayDeque<Task>).poll() ?: run {
                careless = false
                return
            }
        }
        try {
            next.execute(dispatcher)
        } catch (t: Throwable) {
            // Reset before rethrowing so a later drain can start; tasks still in the queue wait
            // until then.
            synchronized(lock!!) { careless = false }
            throw t
        }
        }
    }
}
