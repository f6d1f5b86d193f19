/*
 * Bundles many unrelated roles into one class: the integer kind, set by each constructor, picks
 * the role, and three untyped slots, primary, secondary and tertiary, hold that role's state.
 * Depending on kind, an instance is a RecyclerView child helper that hides children through a
 * Bucket of flags, a bounded camera frame queue, a proxy resolver and header plugin for an HTTP
 * client, a builder for work requests, transport contexts or token results, a sync-command store
 * over Room, a structure reader over a token stream, or a reflective no-argument allocator. Each
 * method casts the slots to the types its own constructor stored, so a method used on an instance
 * built for another kind meets slot values of the wrong type. Constructors fill the slots; a few
 * methods, such as setEngine, build, setBackendName, requestAudioFocus and onPointerEvent, later
 * replace them.
 */
package app.camera

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.CancellationSignal
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.audio.FocusChangeListener
import app.auth.ResponseCode
import app.auth.TokenResult
import app.callbacks.DelegatingCallback
import app.camera.capture.CaptureFrameInfo
import app.camera.core.CameraCancelledException
import app.camera.core.ImageFrame
import app.camera.executor.HandlerScheduledFuture
import app.camera.future.ResultFuture
import app.camera.pipeline.CaptureSession
import app.camera.ring.DiscardListener
import app.camera.surface.LinkTransform
import app.camera.surface.OutConfig
import app.camera.surface.SurfaceEdge
import app.camera.surface.SurfaceOutputs
import app.camera.tasks.BoundRunnable
import app.camera.tasks.IndexedRunnable
import app.completer.Completer
import app.completer.CompleterResolver
import app.db.RoomQuery
import app.decoding.DecodingException
import app.decoding.FieldDescriptor
import app.decoding.StructDescriptor
import app.decoding.StructureReader
import app.decoding.TokenReader
import app.decoding.core.FieldNames
import app.decoding.number.Decimal
import app.decoding.time.DateTime
import app.decoding.time.DateTimeFormat
import app.decoding.tokens.DocumentEnd
import app.decoding.tokens.FieldName
import app.decoding.tokens.IgnoredKey
import app.decoding.tokens.NullToken
import app.decoding.tokens.ObjectEnd
import app.decoding.tokens.PrimitiveDecoder
import app.encoders.ObjectEncoder
import app.encoding.EncoderConfig
import app.events.FlowSources
import app.events.stream.EventStream
import app.files.FileRecordDao
import app.files.StoreFileTask
import app.files.model.FileCategory
import app.futures.FutureCallback
import app.futures.FutureListener
import app.futures.Futures
import app.geometry.Offsets
import app.http.client.ClientOperation
import app.http.client.PipelineNode
import app.http.client.RequestBuilder
import app.http.client.RequestPlugin
import app.http.engine.DefaultEngineSetup
import app.http.engine.EmptyEngineSetup
import app.http.engine.EngineFactory
import app.http.engine.EngineState
import app.http.engine.HttpEngine
import app.http.engine.NoProxyRule
import app.http.engine.Proxies
import app.http.engine.Proxy
import app.http.engine.ProxyLoader
import app.http.engine.ProxyResolver
import app.http.headers.HeaderMap
import app.http.message.HeadersHolder
import app.http.pipeline.StageContext
import app.http.pipeline.StageOrder
import app.http.protocol.UrlProtocol
import app.http.proxy.ProxySettings
import app.http.target.RequestUrl
import app.input.CancelCallback
import app.input.DispatchState
import app.input.InteropFilter
import app.input.MotionEvents
import app.input.PointerChange
import app.input.PointerEvent
import app.input.dispatch.DispatchCallback
import app.layout.Coordinates
import app.logging.Logger
import app.net.ApiClient
import app.net.http.HttpClient
import app.recycler.Bucket
import app.recycler.CancelTask
import app.recycler.callback.ChildCallback
import app.reflect.ConstructorIdAllocator
import app.reflect.ObjectConstructor
import app.reflect.ObjectInputStreamAllocator
import app.reflect.UnsafeAllocator
import app.reflect.UnsafeInstanceAllocator
import app.reflect.UnsupportedAllocator
import app.session.Session
import app.state.SessionStore
import app.state.StateEvent
import app.state.StateMerger
import app.lan.StateStore
import app.storage.ReadTask
import app.storage.WriteTask
import app.stream.TaskRegistry
import app.stream.TokenStream
import app.sync.MarkFailedCallable
import app.sync.QueryCallable
import app.sync.ReplaceIdsBlock
import app.sync.SyncCommandDao
import app.sync.SyncCommandEntity
import app.sync.SyncIdEntity
import app.sync.UpsertCallable
import app.sync.model.CommandRef
import app.sync.model.CommandState
import app.sync.model.SyncCommand
import app.tasks.CancellationCallback
import app.tasks.TaskHandle
import app.transport.TransportContext
import app.transport.priority.Priority
import app.util.ConstantProvider
import app.work.Constraints
import app.work.WorkData
import app.work.WorkRequest
import app.work.spec.JobSpec
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.io.Serializable
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * Kind values fixed by the dedicated constructors are 3 child helper, 10 event stream, 12 frame
 * queue, 15 surface linking, 16 allocator, 18 work request, 20 session state, 21 pointer interop,
 * 22 sync commands, 23 store key parts, 24 file records, 25 API client and 29 structure reader;
 * the generic constructors take kind from the caller.
 */
@Suppress("UNCHECKED_CAST")
class FiscalServiceHolder : EncoderConfig, FutureCallback<Any?>, CompleterResolver, ProxyResolver, RequestPlugin,
    ObjectConstructor, StateStore, CancellationCallback, TokenReader, StructureReader {
    /**
     * Among the methods, only onSuccess, onFailure and toString branch on kind directly; the
     * others rely on the constructor having stored matching slot types.
     */
    val kind: Int
    /**
     * Role-specific slots; each constructor sets what they hold for its kind.
     */
    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null

    /**
     * Leaves all three slots null, so the caller must fill them before any method that casts them.
     */
    constructor(kind: Int, initializerLambda: Boolean) {
        this.kind = kind
    }

    /**
     * Pointer interop role: tertiary is the filter that receives dispatched events, and secondary
     * tracks dispatch state, starting as Unknown; primary, the layout coordinates, must be
     * assigned before onPointerEvent needs it, or that call throws IllegalStateException.
     */
    constructor(filter: InteropFilter) {
        this.kind = 21
        tertiary = filter
        secondary = DispatchState.Unknown
    }

    /**
     * Stores the three values as given; for kind 2, onSuccess and onFailure expect a ResultFuture
     * in primary, a Completer in secondary and a String label in tertiary.
     */
    constructor(first: Any?, second: Any?, third: Comparable<*>?, kind: Int) {
        this.kind = kind
        primary = first
        secondary = second
        tertiary = third
    }

    /**
     * Same as the constructor above with the parameter order rotated, and it accepts a third value
     * that is not Comparable.
     */
    constructor(third: Any?, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        tertiary = third
        primary = first
        secondary = second
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                val provider = ProxySettings.provider
                // Kind 8: the three proxy settings are lazy, so the provider is read only when
                // resolve first needs each one; resolve treats primary as the HTTP proxy,
                // secondary as the HTTPS proxy and tertiary as the no-proxy rules.
                primary = lazy(ProxyLoader(provider, 0))
                secondary = lazy(ProxyLoader(provider, 1))
                tertiary = lazy(ProxyLoader(provider, 2))
            }
            9 -> {
                // Kind 9: the engine state starts NOT_INITIALIZED, so the first setEngine call
                // moves it to INITIALIZED.
                primary = DefaultEngineSetup
                secondary = EngineFactory(this, 1)
                tertiary = EngineState.NOT_INITIALIZED
            }
            13 -> {
                // Kind 13: intercept uses secondary as headers that replace existing ones, primary
                // as headers that are appended, and tertiary as defaults added only when absent.
                primary = HeaderMap(1, false)
                secondary = HeaderMap(1, false)
                tertiary = HeaderMap(1, false)
            }
            19 -> {
                // Kind 19 leaves tertiary null.
                primary = emptyList<Any?>()
                secondary = emptyList<Any?>()
            }
            else -> {
                // Any other kind is an encoder registry: primary maps a class to its encoder,
                // secondary holds per-class entries that registerEncoder drops for a newly
                // registered class, and tertiary is a fallback.
                primary = HashMap<Any?, Any?>()
                secondary = HashMap<Any?, Any?>()
                tertiary = EncoderDefaults.fallback
            }
        }
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> {
                primary = context.applicationContext
                // If creating the tone generator or getting the vibrator throws, the slot becomes
                // null, and playTone then does nothing; from API 31 the vibrator comes from
                // VibratorManager, and older releases use the vibrator service directly.
                secondary = runCatching { ToneGenerator(3, 70) }.getOrNull()
                tertiary = runCatching {
                    if (Build.VERSION.SDK_INT >= 31) {
                        ((primary as Context).getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
                    } else {
                        (primary as Context).getSystemService("vibrator") as Vibrator
                    }
                }.getOrNull()
            }
            else -> {
                // Other kinds act as an audio-focus holder: primary is the AudioManager, tertiary
                // the focus listener, and secondary the current request, which stays null until
                // requestAudioFocus sets it.
                primary = context.applicationContext.getSystemService("audio") as AudioManager
                tertiary = FocusChangeListener()
            }
        }
    }

    /**
     * Kind 20: the exposed state merges the store's state with a pending list through StateMerger;
     * Eagerly starts collecting in scope at once, and the store's current value serves as the
     * initial value until the first merge.
     */
    constructor(store: SessionStore, scope: CoroutineScope) {
        this.kind = 20
        primary = store
        val pending = MutableStateFlow(emptyList<Any?>())
        secondary = pending
        val state = store.state
        tertiary = combine(state, pending, StateMerger(3, null)).stateIn(scope, SharingStarted.Eagerly, state.value)
    }

    /**
     * Kind 22: secondary is the clock that supplies timestamps in replaceIds and toCommand, and
     * the Json instance parses dependency lists in toCommand.
     */
    constructor(dao: SyncCommandDao) {
        this.kind = 22
        primary = dao
        secondary = { System.currentTimeMillis() }
        tertiary = Json { ignoreUnknownKeys = true }
    }

    constructor(dao: FileRecordDao, directory: File) {
        this.kind = 24
        primary = dao
        secondary = directory
        tertiary = Json { ignoreUnknownKeys = true }
    }

    /**
     * Kind 25: all trailing slashes are stripped from the base URL, so "v1//" is stored as "v1".
     */
    constructor(session: Session, api: ApiClient, http: HttpClient, baseUrl: String) {
        this.kind = 25
        primary = api
        secondary = http
        tertiary = baseUrl.trimEnd('/')
    }

    /**
     * Kind 10: values emitted into secondary are merged with all given sources into one stream;
     * the extra buffer of 16 lets that many emissions wait for slow collectors before emit
     * suspends or tryEmit returns false, and with no collector emissions are not kept.
     */
    constructor(sources: FlowSources) {
        this.kind = 10
        primary = Bucket(1)
        val events = MutableSharedFlow<Any?>(extraBufferCapacity = 16)
        secondary = events
        val flows = (listOf<Flow<Any?>>(events.asSharedFlow()) + sources).toTypedArray()
        tertiary = EventStream(merge(*flows), this, 0)
    }

    /**
     * Kind 12: a frame queue holding at most three items; secondary is a plain lock object shared
     * by enqueue and dequeue, and tertiary is the discard listener whose presence decides whether
     * evicted frames are closed.
     */
    constructor(listener: DiscardListener?) {
        this.kind = 12
        secondary = Any()
        primary = ArrayDeque<Any?>(3)
        tertiary = listener
    }

    /**
     * Kind 3: RecyclerView child helper; secondary flags hidden children by raw child index and
     * tertiary lists the hidden views.
     */
    constructor(callback: ChildCallback) {
        this.kind = 3
        primary = callback
        secondary = Bucket(0)
        tertiary = ArrayList<View>()
    }

    /**
     * Kind 18: a work-request builder with a random id, a spec naming the worker class, and a tag
     * set that starts with that class name.
     */
    constructor(workerClass: Class<*>) {
        this.kind = 18
        primary = UUID.randomUUID()
        val id = (primary as UUID).toString()
        val name = workerClass.name
        secondary = JobSpec(id = id, workerClassName = name)
        tertiary = mutableSetOf(workerClass.name)
    }

    /**
     * Kind 23: the check runs after the slots are set, so an empty store string makes the
     * constructor throw IllegalArgumentException.
     */
    constructor(store: String, name: String, fragment: String) {
        this.kind = 23
        this.primary = store
        this.secondary = name
        this.tertiary = fragment
        require(store.isNotEmpty()) { "userId should not be empty" }
    }

    /**
     * Kind 15: used by linkEdge and release; the camera is passed on only to links whose edge has
     * a camera transform.
     */
    constructor(camera: androidx.camera.core.impl.v_2, outputs: SurfaceOutputs) {
        this.kind = 15
        secondary = camera
        primary = outputs
    }

    /**
     * Kind 29: primary decodes primitive values, while secondary and tertiary drive field-by-field
     * reading in nextFieldIndex.
     */
    constructor(reader: TokenStream, descriptor: StructDescriptor, deserializer: PrimitiveDecoder) {
        this.kind = 29
        primary = deserializer
        secondary = reader
        tertiary = descriptor
    }

    /**
     * Kind 16: picks an allocator once per instance so that construct can create objects without
     * running a constructor; secondary is the class to create and tertiary is the type named in
     * error messages.
     */
    constructor(type: Class<*>, genericType: Type) {
        this.kind = 16
        secondary = type
        tertiary = genericType
        // Tries sun.misc.Unsafe first, then the ObjectStreamClass and ObjectInputStream hooks.
        val allocator: UnsafeAllocator = try {
            // Each strategy is probed through reflection; any failure, such as a missing class or
            // method or denied access, drops to the next one, and UnsupportedAllocator ends the
            // chain.
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val unsafeField = unsafeClass.getDeclaredField("theUnsafe")
            unsafeField.isAccessible = true
            val unsafe = unsafeField.get(null)
            val allocateInstance = unsafeClass.getMethod("allocateInstance", Class::class.java)
            UnsafeInstanceAllocator(allocateInstance, unsafe)
        } catch (e: Exception) {
            try {
                val getConstructorId =
                    ObjectStreamClass::class.java.getDeclaredMethod("getConstructorId", Class::class.java)
                getConstructorId.isAccessible = true
                // The constructor id is looked up once, for Any's class, and reused for every type
                // this allocator creates.
                val constructorId = getConstructorId.invoke(null, Any::class.java) as Int
                val newInstance = ObjectStreamClass::class.java.getDeclaredMethod(
                    "newInstance", Class::class.java, Int::class.javaPrimitiveType
                )
                newInstance.isAccessible = true
                ConstructorIdAllocator(constructorId, newInstance)
            } catch (e2: Exception) {
                try {
                    val newInstance = ObjectInputStream::class.java.getDeclaredMethod(
                        "newInstance", Class::class.java, Class::class.java
                    )
                    newInstance.isAccessible = true
                    ObjectInputStreamAllocator(newInstance)
                } catch (e3: Exception) {
                    UnsupportedAllocator()
                }
            }
        }
        primary = allocator
    }

    /**
     * Runs WriteTask on the IO dispatcher; contentType defaults to null.
     */
    suspend fun save(key: String, value: String, contentType: String? = null): Any? {
        return withContext(Dispatchers.IO, WriteTask(0, this, null, key, value, contentType))
    }

    suspend fun replaceIds(operationId: String, ids: Map<String, String>) {
        // Every row gets the same timestamp, read once from the clock in secondary.
        val now = (secondary as () -> Number).invoke().toLong()
        val entities = ArrayList<SyncIdEntity>(ids.size)
        for ((key, value) in ids) {
            entities.add(SyncIdEntity(now, operationId, key, value))
        }
        val dao = primary as SyncCommandDao
        // The rows and the operation id go to ReplaceIdsBlock inside Transactions.run; an empty
        // map still runs the block, with no rows.
        Transactions.run(dao.db, ReplaceIdsBlock(dao, operationId, entities, 0))
    }

    /**
     * Links one output edge, taken from a map entry of config to edge: the source edge supplies
     * the resolution, and the config supplies targets, crop, rotation and mirroring.
     */
    fun linkEdge(edge: SurfaceEdge, entry: Map.Entry<*, *>) {
        val output = entry.value as SurfaceEdge
        val resolution = edge.streamSpec.resolution
        val config = entry.key as OutConfig
        val targets = config.targets
        val cropRect = config.cropRect
        val rotationDegrees = config.rotationDegrees
        val mirroring = config.mirroring
        val camera = if (edge.hasCameraTransform) secondary as androidx.camera.core.impl.v_2 else null
        // Must run on the main thread; the link flag is checked and set before the asynchronous
        // transform, so a second call for the same output fails at once instead of racing the
        // first.
        Threads.checkMainThread()
        output.checkNotClosed()
        Preconditions.checkState("Consumer can only be linked once.", !output.consumerLinked)
        output.consumerLinked = true
        val settable = output.settableSurface
        // When the output's surface future completes, LinkTransform builds the link on the main
        // thread; the listener then reports the outcome to a DelegatingCallback around this
        // holder.
        val future = Futures.transformAsync(
            settable.surfaceFuture(),
            LinkTransform(output, settable, targets, resolution, cropRect, rotationDegrees, mirroring, camera),
            CameraExecutors.mainThread()
        )
        val callback = DelegatingCallback(12, this)
        val executor = CameraExecutors.mainThread()
        future.addListener(FutureListener(future, 0, callback), executor)
    }

    /**
     * Wraps any allocator failure in a RuntimeException that names the generic type and suggests
     * registering an InstanceCreator.
     */
    override fun construct(): Any? {
        try {
            return (primary as UnsafeAllocator).newInstance(secondary as Class<*>)
        } catch (e: Exception) {
            throw RuntimeException(
                "Unable to invoke no-args constructor for " + tertiary as Type +
                    ". Registering an InstanceCreator with Gson for this type may fix this problem.", e
            )
        }
    }

    /**
     * Removes the oldest item, because enqueue adds at the front; ArrayDeque.removeLast throws
     * NoSuchElementException when the queue is empty.
     */
    fun dequeue(): Any? {
        synchronized(secondary!!) {
            return (primary as ArrayDeque<Any?>).removeLast()
        }
    }

    /**
     * Maps the visible index to a raw offset and drops that offset's hidden flag from the bucket;
     * the holder is then marked with flag 256 before RecyclerView.b detaches the child, and
     * attachViewToParent clears the same bit.
     */
    fun detachViewFromParent(index: Int) {
        val offset = getOffset(index)
        (secondary as Bucket).remove(offset)
        val recyclerView = (primary as ChildCallback).recyclerView as RecyclerView
        val child = recyclerView.getChildAt(offset)
        if (child != null) {
            val holder = RecyclerView.getChildViewHolderInt(child)
            if (holder != null) {
                // A child that is already temporarily detached is rejected, unless its holder is
                // ignored.
                if (holder.isTmpDetached() && !holder.shouldIgnore()) {
                    throw IllegalArgumentException(
                        "called detach on an already detached child " + holder + recyclerView.exceptionLabel()
                    )
                }
                holder.addFlags(256)
            }
        }
        RecyclerView.b(recyclerView, offset)
    }

    /**
     * Forwards a pointer event to the interop filter unless another handler has consumed one of
     * its changes.
     */
    fun onPointerEvent(event: PointerEvent) {
        val changes = event.changes
        val size = changes.size
        val filter = tertiary as InteropFilter
        var anyConsumed = false
        // One consumed change is enough to treat the whole event as taken by another handler.
        for (index in 0 until size) {
            if ((changes[index] as PointerChange).isConsumed()) {
                anyConsumed = true
                break
            }
        }
        if (!anyConsumed) {
            val coordinates = primary as Coordinates?
                ?: throw IllegalStateException("layoutCoordinates not set")
            // Positions are shifted by the layout's origin in root coordinates; secondary is read
            // after the dispatch because the callback built with this holder may change it.
            MotionEvents.dispatch(event, coordinates.localToRoot(Offsets.ZERO), DispatchCallback(this, 6, filter), false)
            // While the filter is handling the gesture, every change is consumed so other handlers
            // skip it, and movement is suppressed unless the filter has disallowed intercept.
            if (secondary == DispatchState.Dispatching) {
                val changeCount = changes.size
                for (index in 0 until changeCount) {
                    (changes[index] as PointerChange).consume()
                }
                val flags = event.motionFlags
                if (flags != null) {
                    flags.suppressMovement = !filter.disallowIntercept
                }
            }
            // The dispatch state carries over to the next event while changes stay unconsumed.
            return
        }
        // When another handler consumes a change mid-gesture, the filter gets a cancel dispatch;
        // the state then resets to NotDispatching whether or not it was dispatching.
        if (secondary == DispatchState.Dispatching) {
            val coordinates = primary as Coordinates?
                ?: throw IllegalStateException("layoutCoordinates not set")
            MotionEvents.dispatch(event, coordinates.localToRoot(Offsets.ZERO), CancelCallback(filter, 0), true)
        }
        secondary = DispatchState.NotDispatching
    }

    /**
     * Runs StoreFileTask on the IO dispatcher; size may be null.
     */
    suspend fun storeFile(name: String, category: FileCategory, mimeType: String, size: Long?) {
        withContext(Dispatchers.IO, StoreFileTask(size, this, name, category, mimeType, null))
    }

    /**
     * Focus may be either locked-focused or passively focused, but exposure and white balance must
     * both have converged.
     */
    fun onFrame(frame: ImageFrame) {
        val info = frame.imageInfo
        val result = if (info is CaptureFrameInfo) info.captureResult else null
        // Only frames with settled focus, exposure and white balance are kept.
        if (result!!.q() != androidx.camera.core.impl.m_2.LOCKED_FOCUSED &&
            result.q() != androidx.camera.core.impl.m_2.PASSIVE_FOCUSED ||
            result.i() != androidx.camera.core.impl.k.CONVERGED ||
            result.l() != androidx.camera.core.impl.n_2.CONVERGED
        ) {
            tertiary!!
            // Frames that fail the check are closed right away and never queued.
            frame.close()
        } else {
            enqueue(frame)
        }
    }

    /**
     * Keeps at most three items, newest first: for a full queue [c, b, a], enqueue(d) evicts a and
     * leaves [d, c, b].
     */
    fun enqueue(item: Any?) {
        val evicted: Any?
        synchronized(secondary!!) {
            // dequeue runs while the lock is held; JVM monitors are reentrant, so it takes the
            // same lock again without blocking.
            evicted = if ((primary as ArrayDeque<Any?>).size >= 3) dequeue() else null
            (primary as ArrayDeque<Any?>).addFirst(item)
        }
        // The evicted item is closed outside the lock, and only when a discard listener was given;
        // without one it is just dropped.
        if (tertiary as DiscardListener? != null && evicted != null) {
            (evicted as ImageFrame).close()
        }
    }

    /**
     * Returns null when no row has the operation id; a found row goes through toCommand, which may
     * also mark it failed.
     */
    suspend fun findCommand(operationId: String): SyncCommand? {
        val dao = primary as SyncCommandDao
        val query = RoomQuery.acquire(1, "SELECT * FROM sync_commands WHERE operationId = ? LIMIT 1")
        query.bindString(1, operationId)
        val signal = CancellationSignal()
        val entity = RoomCoroutines.query(dao.db, signal, QueryCallable(dao, query, 0)) as SyncCommandEntity?
            ?: return null
        return toCommand(entity)
    }

    /**
     * An index past the visible children maps to -1, and getChildAt returns null for an index out
     * of range.
     */
    fun getChildAt(index: Int): View? {
        val offset = getOffset(index)
        return ((primary as ChildCallback).recyclerView as RecyclerView).getChildAt(offset)
    }

    /**
     * Counts visible children as raw children minus hidden views; for example, 5 children with 2
     * hidden gives 3.
     */
    fun getChildCount(): Int {
        return ((primary as ChildCallback).recyclerView as RecyclerView).childCount - (tertiary as ArrayList<View>).size
    }

    /**
     * Maps an index among visible children to a raw child index, skipping children flagged hidden
     * in the bucket; a negative or out-of-range index gives -1.
     */
    fun getOffset(index: Int): Int {
        if (index < 0) {
            return -1
        }
        val childCount = ((primary as ChildCallback).recyclerView as RecyclerView).childCount
        var offset = index
        while (offset < childCount) {
            val bucket = secondary as Bucket
            // diff is how many more visible children lie between offset and the target, so the
            // loop jumps ahead by that many slots. Example: with flags 1,1,0,0,0 and index 2, the
            // search starts at offset 2 with 2 hidden before it, so diff 2 moves it to 4; there 2
            // hidden still precede, diff is 0, and 4 is returned.
            val diff = index - (offset - bucket.countOnesBefore(offset))
            if (diff == 0) {
                // A hidden child shares the visible count of the next visible one, so hidden slots
                // at offset are stepped over.
                while (bucket.get(offset)) {
                    offset++
                }
                return offset
            }
            offset += diff
        }
        return -1
    }

    /**
     * Returns null when ReadTask yields no bytes; otherwise the bytes are decoded as UTF-8.
     */
    suspend fun read(key: String): String? {
        val bytes = withContext(Dispatchers.IO, ReadTask(this, key, null)) as ByteArray?
        return if (bytes != null) String(bytes, Charsets.UTF_8) else null
    }

    /**
     * The unfiltered accessors use raw indexes and ignore the hidden list.
     */
    fun getUnfilteredChildAt(index: Int): View? {
        return ((primary as ChildCallback).recyclerView as RecyclerView).getChildAt(index)
    }

    fun getUnfilteredChildCount(): Int {
        return ((primary as ChildCallback).recyclerView as RecyclerView).childCount
    }

    /**
     * Adds the view to the hidden list; if it has a holder, its accessibility importance is saved
     * in importantBeforeHidden and replaced with 4.
     */
    fun hideViewInternal(view: View) {
        (tertiary as ArrayList<View>).add(view)
        val callback = primary as ChildCallback
        val holder = RecyclerView.getChildViewHolderInt(view)
        if (holder != null) {
            val pendingState = holder.pendingAccessibilityState
            val itemView = holder.itemView
            // A pending importance not yet applied, meaning any value except -1, is what gets
            // saved; otherwise the view's current value is saved.
            if (pendingState != -1) {
                holder.importantBeforeHidden = pendingState
            } else {
                holder.importantBeforeHidden = itemView.importantForAccessibility
            }
            val recyclerView = callback.recyclerView as RecyclerView
            // While layout is being computed, the change is stored on the holder and queued in
            // RecyclerView's pending list instead of being applied to the view.
            if (recyclerView.isComputingLayout) {
                holder.pendingAccessibilityState = 4
                recyclerView.mPendingAccessibilityImportanceChange.add(holder)
            } else {
                itemView.importantForAccessibility = 4
            }
        }
    }

    /**
     * Runs block inside Transactions.run on the dao's database, passing this holder so the block
     * can call the other sync methods, and returns what the block produced.
     */
    suspend fun inTransaction(block: suspend (FiscalServiceHolder) -> Any?): Any {
        var result: Any? = null
        val dao = primary as SyncCommandDao
        Transactions.run(dao.db) { result = block(this@FiscalServiceHolder) }
        return result!!
    }

    /**
     * Adds a PipelineNode wrapping this holder to the client's request stages with
     * StageOrder.After.
     */
    fun install(operation: ClientOperation) {
        val pipeline = operation.client.requestStages as PipelineNode
        val order = StageOrder.After
        pipeline.register(PipelineNode(this), order)
    }

    /**
     * Linear search of the hidden list.
     */
    fun isHidden(view: View): Boolean {
        return (tertiary as ArrayList<View>).contains(view)
    }

    suspend fun toCommand(entity: SyncCommandEntity): SyncCommand {
        // The stored state string is compared with each state's wire value; if none matches, state
        // stays null.
        val state = CommandState.entries.firstOrNull { it.wire == entity.state }
        // Any parse failure, a value that is not a JSON array, or a non-primitive element yields
        // null dependencies.
        val dependsOn = runCatching {
            val array = (tertiary as Json).parseToJsonElement(entity.depsJson) as JsonArray
            array.map { it.jsonPrimitive.content }
        }.getOrNull()
        val storedError = entity.error
        // The first problem wins: a stored error, then an unknown state, then unreadable
        // dependencies; a row that already has an error keeps its text.
        val error = if (storedError != null) {
            storedError
        } else if (state == null) {
            "unknown state '${entity.state}'"
        } else if (dependsOn == null) {
            "unreadable deps"
        } else {
            null
        }
        // A newly found problem is written back through MarkFailedCallable with the current time,
        // while an error that is already stored is not written again.
        if (error != null && storedError == null) {
            val now = (secondary as () -> Number).invoke().toLong()
            val dao = primary as SyncCommandDao
            RoomCoroutines.execute(dao.db, MarkFailedCallable(dao, error, now, entity.operationId))
        }
        // A ref is built only when namespace, collection, document id and field are all non-empty;
        // an empty version or etag becomes null.
        var ref: CommandRef? = null
        val namespace = entity.refNamespace
        if (namespace != null && namespace.length != 0) {
            val collection = entity.refCollection
            if (collection != null && collection.length != 0) {
                val documentId = entity.refDocumentId
                if (documentId != null && documentId.length != 0) {
                    val field = entity.refField
                    if (field != null && field.length != 0) {
                        val version = entity.refVersion
                        val etag = entity.refEtag
                        ref = CommandRef(
                            namespace, collection, documentId, field,
                            if (version != null && version.length > 0) version else null,
                            if (etag != null && etag.length > 0) etag else null
                        )
                    }
                }
            }
        }
        // An unknown state falls back to PENDING and unreadable dependencies to an empty list, but
        // the error computed above still flags such commands.
        return SyncCommand(
            entity.operationId, entity.createdAt, entity.type, entity.route, entity.entityId, entity.idempotent,
            entity.envelopeJson, entity.payloadJson, dependsOn ?: emptyList(), ref, state ?: CommandState.PENDING,
            entity.attempts, entity.lastAttemptAt, entity.deviceId, entity.lastResponse, entity.traceId,
            entity.updatedAt, entity.nextRetryAt, error
        )
    }

    /**
     * The outputs are released only on the first call, because of the atomic flag; the main-thread
     * task is posted on every call.
     */
    fun release() {
        val outputs = primary as SurfaceOutputs
        if (!outputs.released.getAndSet(true)) {
            outputs.release(BoundRunnable(5, outputs), IndexedRunnable(13))
        }
        CameraExecutors.mainThread().execute(BoundRunnable(7, this))
    }

    /**
     * Builds the request and keeps it in secondary before asking for focus, so abandonAudioFocus
     * can hand back the same object; any exception is swallowed.
     */
    fun requestAudioFocus() {
        runCatching {
            val attributes = AudioAttributes.Builder().setUsage(16).setContentType(1).build()
            val request = AudioFocusRequest.Builder(3).setAudioAttributes(attributes)
                .setOnAudioFocusChangeListener(tertiary as FocusChangeListener).build()
            secondary = request
            (primary as AudioManager).requestAudioFocus(request)
        }
    }

    /**
     * An empty input returns an empty map without querying.
     */
    suspend fun loadIds(operationIds: Collection<String>): Serializable {
        if (operationIds.isEmpty()) {
            return emptyMap<String, String>() as Serializable
        }
        val ids = operationIds.toList()
        val dao = primary as SyncCommandDao
        val builder = StringBuilder()
        builder.append("SELECT * FROM sync_ids WHERE operationId IN (")
        val size = ids.size
        // Placeholders are appended for size ids and bound from index 1, so three ids bind
        // positions 1, 2 and 3.
        QueryPlaceholders.append(size, builder)
        val query = RoomQuery.acquire(size, builder.append(")").toString())
        var index = 1
        for (id in ids) {
            query.bindString(index, id)
            index++
        }
        val signal = CancellationSignal()
        val rows = RoomCoroutines.query(dao.db, signal, QueryCallable(dao, query, 2)) as Iterable<SyncIdEntity>
        // Maps each row's localId to its serverId; if two rows share a localId, the later row
        // wins.
        return rows.associate { it.localId to it.serverId } as Serializable
    }

    /**
     * A null name throws here instead of surfacing later in buildTransportContext.
     */
    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        primary = backendName
    }

    /**
     * Passes the event to the wrapped store in primary.
     */
    override fun dispatch(event: StateEvent) {
        (primary as StateStore).dispatch(event)
    }

    fun setEngine(engine: HttpEngine?) {
        // Only a call made while the state is NOT_INITIALIZED yields INITIALIZED; any later call
        // yields EXPLICIT_ENGINE.
        tertiary = when (tertiary as EngineState) {
            EngineState.NOT_INITIALIZED -> EngineState.INITIALIZED
            else -> EngineState.EXPLICIT_ENGINE
        }
        val factory: Any
        // A null engine resets the setup to EmptyEngineSetup and installs an EngineFactory; a
        // given engine is wrapped in a ConstantProvider, and primary keeps its current setup.
        if (engine == null) {
            primary = EmptyEngineSetup
            factory = EngineFactory(this, 0)
        } else {
            factory = ConstantProvider(1, engine)
        }
        secondary = factory
        if (engine != null) {
            engine.config
        }
    }

    /**
     * Replaces any encoder for the type, drops the type's entry from secondary, and returns this
     * for chaining.
     */
    override fun registerEncoder(type: Class<*>, encoder: ObjectEncoder): EncoderConfig {
        (primary as HashMap<Class<*>, ObjectEncoder>).put(type, encoder)
        (secondary as HashMap<Class<*>, Any?>).remove(type)
        return this
    }

    /**
     * The delay is converted to milliseconds, so 2 minutes gives 120000; the check rejects delays
     * so large that adding them to the current time would pass Long.MAX_VALUE.
     */
    fun setInitialDelay(duration: Long, timeUnit: TimeUnit) {
        (secondary as JobSpec).initialDelay = timeUnit.toMillis(duration)
        require(Long.MAX_VALUE - System.currentTimeMillis() > (secondary as JobSpec).initialDelay) {
            "The given initial delay is too large and will cause an overflow!"
        }
    }

    /**
     * Returns the eagerly shared combined flow built in the constructor.
     */
    override fun state(): StateFlow<Any?> {
        return tertiary as StateFlow<Any?>
    }

    /**
     * Closes the wrapped store in primary.
     */
    override fun close() {
        (primary as StateStore).close()
    }

    /**
     * The primitive read methods all delegate to the decoder in primary.
     */
    override fun readString(): String {
        return (primary as PrimitiveDecoder).readString()
    }

    /**
     * Only views actually in the hidden list are restored; the saved importance is applied now, or
     * queued while layout is being computed, and the saved slot is reset to 0.
     */
    fun unhideViewInternal(view: View) {
        if ((tertiary as ArrayList<View>).remove(view)) {
            val callback = primary as ChildCallback
            val holder = RecyclerView.getChildViewHolderInt(view)
            if (holder != null) {
                val importantBeforeHidden = holder.importantBeforeHidden
                val recyclerView = callback.recyclerView as RecyclerView
                if (recyclerView.isComputingLayout) {
                    holder.pendingAccessibilityState = importantBeforeHidden
                    recyclerView.mPendingAccessibilityImportanceChange.add(holder)
                } else {
                    holder.itemView.importantForAccessibility = importantBeforeHidden
                }
                holder.importantBeforeHidden = 0
            }
        }
    }

    /**
     * Skips the next value in the token stream in secondary.
     */
    override fun skipValue() {
        (secondary as TokenStream).skipValue()
    }

    /**
     * Does nothing when no row exists for the command's operation id.
     */
    suspend fun update(command: SyncCommand) {
        val dao = primary as SyncCommandDao
        val query = RoomQuery.acquire(1, "SELECT * FROM sync_commands WHERE operationId = ? LIMIT 1")
        query.bindString(1, command.operationId)
        val signal = CancellationSignal()
        val existing = RoomCoroutines.query(dao.db, signal, QueryCallable(dao, query, 0)) as SyncCommandEntity?
            ?: return
        val error = existing.error
        // Without a stored error, the whole row is replaced by the command's entity.
        if (error == null) {
            RoomCoroutines.execute(dao.db, UpsertCallable(dao, toEntity(command), 0))
            return
        }
        // A stored error is kept; only the retry bookkeeping comes from the command.
        val merged = SyncCommandEntity(
            existing.operationId, existing.createdAt, existing.type, existing.route, existing.entityId,
            existing.idempotent, existing.envelopeJson, existing.payloadJson, existing.depsJson,
            existing.refNamespace, existing.refCollection, existing.refDocumentId, existing.refField,
            existing.refVersion, existing.refEtag, existing.state, command.attempts, existing.lastAttemptAt,
            existing.deviceId, command.lastResponse, existing.traceId, existing.updatedAt, command.nextRetryAt,
            error
        )
        RoomCoroutines.execute(dao.db, UpsertCallable(dao, merged, 0))
    }

    override fun readInt(): Int {
        return (primary as PrimitiveDecoder).readInt()
    }

    override fun intercept(subject: Any?, context: StageContext): Any? {
        val request = subject as RequestBuilder
        // Headers in secondary replace any existing values for their names.
        for ((key, value) in (secondary as HeaderMap).entries as Map<String, List<String>>) {
            (request.headers as HeadersHolder).values.set(key, value)
        }
        // Each header in primary adds only the last value of its list.
        for ((key, value) in (primary as HeaderMap).entries as Map<String, List<String>>) {
            (request.headers as HeadersHolder).values.appendAll(value.last(), key)
        }
        // Headers in tertiary act as defaults and are added only when the request has no value for
        // the name yet; this loop runs last, so names set by either earlier loop are skipped.
        for ((key, value) in (tertiary as HeaderMap).entries as Map<String, List<String>>) {
            if (!(request.headers as HeadersHolder).values.contains(key)) {
                (request.headers as HeadersHolder).values.appendAll(value.last(), key)
            }
        }
        return request
    }

    override fun readBoolean(): Boolean {
        return (primary as PrimitiveDecoder).readBoolean()
    }

    override fun resolve(target: RequestUrl): Proxy {
        val httpProxy = primary as Lazy<Proxy?>
        val first = httpProxy.value
        val none = Proxies.NONE
        val httpsProxy = secondary as Lazy<Proxy?>
        // With neither proxy configured, the no-proxy rules are never loaded and NONE is returned.
        if (first != null || httpsProxy.value != null) {
            val rules = (tertiary as Lazy<Set<NoProxyRule>>).value
            // The target is excluded when any rule matches.
            val excluded = rules.any { rule ->
                val pattern = rule.hostPattern
                // A lone * excludes every host.
                if (pattern == "*") {
                    return@any true
                }
                val port = rule.port
                // A rule with a port applies only to targets on that port.
                if (port != null && target.port != port) {
                    return@any false
                }
                val host = target.host.toString()
                when {
                    // A trailing * matches by prefix and a leading * by suffix; for example,
                    // pattern "a.*" matches host "a.b".
                    pattern.endsWith("*") -> host.startsWith(pattern.removeSuffix("*"))
                    pattern.startsWith("*") -> host.endsWith(pattern.removePrefix("*"))
                    pattern.length > host.length -> false
                    else -> {
                        // Suffix rules only match whole domain labels.
                        val suffixMatches = host.endsWith(pattern)
                        // Example: pattern "b.c" matches host "b.c" itself, where before is -1,
                        // and "a.b.c", where a dot precedes it, but not "ab.c", where before is 0
                        // and host[0] is 'a'.
                        val before = host.length - pattern.length - 1
                        suffixMatches && (before < 0 || host[before] == '.')
                    }
                }
            }
            if (!excluded) {
                val protocol = target.protocol
                // Other protocols get no proxy, and a protocol whose proxy is unset falls back to
                // NONE.
                val proxy = if (protocol == UrlProtocol.HTTP) {
                    httpProxy.value
                } else if (protocol == UrlProtocol.HTTPS) {
                    httpsProxy.value
                } else {
                    null
                }
                return proxy ?: none
            }
        }
        return none
    }

    /**
     * Abandons focus only if a request is stored, then clears it; any exception is swallowed.
     */
    fun abandonAudioFocus() {
        runCatching {
            val request = secondary as AudioFocusRequest?
            if (request != null) {
                (primary as AudioManager).abandonAudioFocusRequest(request)
            }
            secondary = null
        }
    }

    /**
     * The task is removed from the registry under the registry's lock before its future is
     * cancelled, and cancel(false) lets a run already in progress finish.
     */
    override fun onCancelled(task: TaskHandle) {
        val registry = primary as TaskRegistry
        val key = secondary as String
        val future: Future<*> = tertiary as ScheduledFuture<*>
        synchronized(registry.tasks) {
            registry.tasks.remove(key)
        }
        future.cancel(false)
    }

    override fun readDecimal(): Decimal {
        return (primary as PrimitiveDecoder).readDecimal()
    }

    /**
     * Returns the next field's descriptor index, -1 for a name the descriptor lacks, or null at
     * object end, at document end or on a null token.
     */
    override fun nextFieldIndex(): Int? {
        val reader = secondary as TokenStream
        val token = reader.peek()
        var index: Int? = null
        // At object end the token is consumed; at document end it is left in the stream.
        if (token == ObjectEnd) {
            val next = reader.next()
            if (next.javaClass != ObjectEnd::class.java) {
                throw DecodingException("expected " + ObjectEnd::class + "; found " + next::class)
            }
        } else if (token != DocumentEnd) {
            if (token != NullToken) {
                val next = reader.next()
                if (next.javaClass != FieldName::class.java) {
                    throw DecodingException("expected " + FieldName::class + "; found " + next::class)
                }
                val name = (next as FieldName).name
                val descriptor = tertiary as StructDescriptor
                val field = descriptor.fields.firstOrNull {
                    FieldNames.serialNameOf(it as FieldDescriptor) == name
                } as FieldDescriptor?
                if (descriptor.ignoredKeys.contains(IgnoredKey(name))) {
                    reader.skipValue()
                    return nextFieldIndex()
                }
                index = field?.index ?: -1
            } else {
                val next = reader.next()
                if (next.javaClass != NullToken::class.java) {
                    throw DecodingException("expected " + NullToken::class + "; found " + next::class)
                }
            }
        }
        // Fields whose value is null are skipped.
        if (index != null && reader.peek() == NullToken) {
            val next = reader.next()
            if (next.javaClass != NullToken::class.java) {
                throw DecodingException("expected " + NullToken::class + "; found " + next::class)
            }
            return nextFieldIndex()
        }
        return index
    }

    /**
     * When the completer's cancellation future fires, CancelTask runs on CameraExecutors.direct();
     * the completer is then stored in the scheduled future, and a label naming the callable is
     * returned.
     */
    override fun attachCompleter(completer: Completer): Any {
        val cancel = CancelTask(4, this)
        val executor = CameraExecutors.direct()
        val cancellation = completer.cancellationFuture
        if (cancellation != null) {
            cancellation.addListener(cancel, executor)
        }
        (tertiary as HandlerScheduledFuture).completerRef.set(completer)
        return "HandlerScheduledFuture-" + (secondary as Callable<*>).toString()
    }

    override fun readLong(): Long {
        return (primary as PrimitiveDecoder).readLong()
    }

    /**
     * Kind 2 passes the result future and the completer to Futures.propagate; other kinds only
     * clear the capture session's pending future.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            2 -> {
                val executor = CameraExecutors.direct()
                Futures.propagate(true, primary as ResultFuture, secondary as Completer, executor)
            }
            else -> {
                (tertiary as CaptureSession).pendingFuture = null
            }
        }
    }

    /**
     * Adds a tag to the set that build passes to the request.
     */
    fun addTag(tag: String) {
        (tertiary as MutableSet<String>).add(tag)
    }

    override fun readDateTime(format: DateTimeFormat): DateTime {
        return (primary as PrimitiveDecoder).readDateTime(format)
    }

    /**
     * A negative index appends after all raw children; otherwise the visible index is mapped to a
     * raw offset. The bucket entry is inserted before the view is added, which keeps the hidden
     * flags lined up with raw positions.
     */
    fun addView(child: View, index: Int, hidden: Boolean) {
        val callback = primary as ChildCallback
        val offset = if (index < 0) {
            (callback.recyclerView as RecyclerView).childCount
        } else {
            getOffset(index)
        }
        (secondary as Bucket).insert(offset, hidden)
        if (hidden) {
            hideViewInternal(child)
        }
        (callback.recyclerView as RecyclerView).addView(child, offset)
        RecyclerView.getChildViewHolderInt(child)
    }

    /**
     * Loads every command in ascending seq order; each row goes through toCommand, so broken rows
     * are marked failed as they load.
     */
    suspend fun loadAll(): List<SyncCommand> {
        val dao = primary as SyncCommandDao
        val query = RoomQuery.acquire(0, "SELECT * FROM sync_commands ORDER BY seq ASC")
        val signal = CancellationSignal()
        val entities = RoomCoroutines.query(dao.db, signal, QueryCallable(dao, query, 1)) as Iterable<SyncCommandEntity>
        return entities.map { toCommand(it) }
    }

    override fun onFailure(t: Throwable) {
        when (kind) {
            2 -> {
                val completer = secondary as Completer
                // A cancellation becomes a CameraCancelledException labelled with tertiary; any
                // other failure completes the completer with null rather than an error.
                if (t is CancellationException) {
                    Preconditions.checkState(
                        null,
                        completer.setException(CameraCancelledException("${tertiary as String} cancelled.", t))
                    )
                } else {
                    completer.set(null)
                }
            }
            else -> {
                (tertiary as CaptureSession).pendingFuture = null
                // Other kinds clear the pending future, hand each queued item to secondary's l,
                // and then empty the list.
                val pending = primary as MutableList<androidx.camera.core.impl.i_2>
                if (!pending.isEmpty()) {
                    for (item in pending) {
                        (secondary as androidx.camera.core.impl.t_2).l(item)
                    }
                    pending.clear()
                }
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 3 reports the bucket and the number of hidden views.
            3 -> (secondary as Bucket).toString() + ", hidden list:" + (tertiary as ArrayList<View>).size
            else -> super.toString()
        }
    }

    /**
     * Reattaches a temporarily detached child: the bucket entry is inserted as in addView, the
     * child must be detached unless ignored, and the 0x100 bit set by detachViewFromParent is
     * cleared before RecyclerView.a attaches it.
     */
    fun attachViewToParent(child: View, index: Int, params: ViewGroup.LayoutParams, hidden: Boolean) {
        val callback = primary as ChildCallback
        val offset = if (index < 0) {
            (callback.recyclerView as RecyclerView).childCount
        } else {
            getOffset(index)
        }
        (secondary as Bucket).insert(offset, hidden)
        if (hidden) {
            hideViewInternal(child)
        }
        val holder = RecyclerView.getChildViewHolderInt(child)
        val recyclerView = callback.recyclerView as RecyclerView
        if (holder != null) {
            if (!holder.isTmpDetached() && !holder.shouldIgnore()) {
                throw IllegalArgumentException(
                    "Called attach on a child which is not detached: " + holder + recyclerView.exceptionLabel()
                )
            }
            holder.flags = holder.flags and 0x100.inv()
        }
        RecyclerView.a(recyclerView, child, offset, params)
    }

    /**
     * A missing generator means no tone is played; an exception only logs a warning.
     */
    fun playTone(toneType: Int, durationMs: Int) {
        val result = runCatching {
            val generator = secondary as ToneGenerator?
            generator?.startTone(toneType, durationMs)
        }
        if (result.exceptionOrNull() != null) {
            Logger.tree.warn()
        }
    }

    /**
     * Only the expiration timestamp is required; the token and response code may be null.
     */
    fun buildTokenResult(): TokenResult {
        val missing = if (secondary as Long? == null) {
            " tokenExpirationTimestamp"
        } else {
            ""
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return TokenResult(primary as String?, secondary as Long?, tertiary as ResponseCode?)
    }

    /**
     * Collects every missing name before failing, so with both missing the message is "Missing
     * required properties: backendName priority"; the byte array may be null.
     */
    fun buildTransportContext(): TransportContext {
        var missing = if (primary as String? == null) {
            " backendName"
        } else {
            ""
        }
        if (tertiary as Priority? == null) {
            missing = "$missing priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return TransportContext(primary as String, secondary as ByteArray?, tertiary as Priority)
    }

    fun build(): WorkRequest {
        // The request is built from the current id and spec before they are swapped, so later
        // setter calls on this builder change only the new JobSpec object.
        val request = WorkRequest(primary as UUID, secondary as JobSpec, tertiary as Set<String>)
        val constraints = (secondary as JobSpec).constraints
        // True when any content trigger or any battery, charging or idle requirement is set;
        // expedited work allows none of these and no initial delay.
        val hasUnsupportedConstraints = !(constraints.contentTriggers.isEmpty() &&
            !constraints.requiresBatteryNotLow && !constraints.requiresCharging && !constraints.requiresDeviceIdle)
        val spec = secondary as JobSpec
        if (spec.expedited) {
            if (hasUnsupportedConstraints) {
                throw IllegalArgumentException("Expedited jobs only support network and storage constraints")
            }
            if (spec.initialDelay > 0L) {
                throw IllegalArgumentException("Expedited jobs cannot be delayed")
            }
        }
        // The builder continues with a fresh id and a copy of the spec.
        val newId = UUID.randomUUID()
        primary = newId
        val id = newId.toString()
        val other = secondary as JobSpec
        secondary = JobSpec(
            id = id,
            state = other.state,
            workerClassName = other.workerClassName,
            inputMergerClassName = other.inputMergerClassName,
            input = WorkData(other.input),
            output = WorkData(other.output),
            initialDelay = other.initialDelay,
            intervalDuration = other.intervalDuration,
            flexDuration = other.flexDuration,
            constraints = Constraints(other.constraints),
            runAttemptCount = other.runAttemptCount,
            backoffPolicy = other.backoffPolicy,
            backoffDelay = other.backoffDelay,
            lastEnqueueTime = other.lastEnqueueTime,
            minimumRetention = other.minimumRetention,
            scheduleRequestedAt = other.scheduleRequestedAt,
            expedited = other.expedited,
            outOfQuotaPolicy = other.outOfQuotaPolicy,
            periodCount = other.periodCount,
            overrideGeneration = other.overrideGeneration,
            stopReason = other.stopReason
        )
        return request
    }

    fun createEngineCallback(): DelegatingCallback {
        // Takes the engine from secondary, an EngineFactory or the ConstantProvider set by
        // setEngine, and wraps it in a DelegatingCallback.
        return DelegatingCallback(8, (secondary as () -> Any?).invoke() as HttpEngine)
    }

    companion object {
        @JvmStatic
        fun toEntity(command: SyncCommand): SyncCommandEntity {
            val depsJson = command.dependsOn.map { JsonPrimitive(it) }.joinToString(",", "[", "]")
            val ref = command.ref
            return SyncCommandEntity(
                command.operationId, command.createdAt, command.type, command.route, command.entityId,
                command.idempotent, command.envelopeJson, command.payloadJson, depsJson,
                ref?.namespace, ref?.collection, ref?.documentId, ref?.field, ref?.version, ref?.etag,
                command.state.wire, command.attempts, command.lastAttemptAt, command.deviceId,
                command.lastResponse, command.traceId, command.updatedAt, command.nextRetryAt, command.error
            )
        }
    }
}
