/*
 * Keeps seven untyped fields that each constructor fills for a different job: a camera factory, a
 * LAN entry syncer, a list change placer, a token builder, an account scope holder and an instance
 * provider. Each method casts the fields back to the types one particular constructor stored, so a
 * method only works on an instance built by that constructor. The camera path runs from the
 * constructor's filtered id list through getCameraInfo to createCamera. The sync path runs from
 * syncAsLeader into collectApplicable, which calls sendRequest and applyOutcome. Both sync methods
 * share the pending id set and the known values map.
 */
package app.camera

import android.accounts.Account
import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Handler
import androidx.camera.core.impl.b_2
import androidx.camera.core.impl.t_2
import androidx.camera.core.impl.y_2
import app.account.AccountOptions
import app.camera2.CameraChooser
import app.camera2.CameraConfigException
import app.camera2.CameraException
import app.camera2.compat.CameraAccessError
import app.camera2.compat.CameraRegistry
import app.camera2.impl.CameraBuilder
import app.camera2.impl.CameraInfoCache
import app.camera2.impl.CameraUtil
import app.camera2.state.CameraStateHub
import app.changes.ChangeComparator
import app.changes.ChangeItem
import app.changes.ChangeResult
import app.changes.UpdateParams
import app.collection.KeyedStore
import app.collection.ListStore
import app.core.SignInScreens
import app.defaults.SharedLambda
import platform.Responder
import app.geometry.Offsets
import platform.InitState
import app.init.InstanceProvider
import platform.LazyValue
import app.items.ItemRecord
import app.items.ItemUpdate
import app.lan.EntryState
import app.lan.LanEntry
import app.lan.LeaderRole
import app.lan.ProcessResult
import app.lan.SyncStore
import app.paint.Painter
import app.registration.RegistrationStatus
import app.registration.TokenResult
import app.ui.orders.EmptyState
import app.ui.orders.StateRef
import app.sync2.AnsweredResult
import app.sync2.AppliedResult
import app.sync2.CommandHandler
import app.sync2.CommandResult
import app.sync2.ConflictResult
import app.sync2.DeliveredResult
import app.sync2.DeliveryOutcome
import app.sync2.FailedResult
import app.sync2.LostResult
import app.sync2.NotDeliveredResult
import app.sync2.OutgoingCommand
import app.sync2.PollStatus
import app.sync2.RejectedResult
import app.sync2.RetryableResult
import app.sync2.SendError
import app.sync2.UnauthorizedError
import app.sync2.UncertainResult
import app.timing.TimingHelper
import app.ui.dispatch.ConfigBuilder
import app.ui.dispatch.ConfigImpl
import app.ui.dispatch.OptionsBuilder
import app.ui.dispatch.OptionsImpl
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlinx.coroutines.sync.Mutex

@Suppress("UNCHECKED_CAST")
class SessionCoordinator {
    /**
     * Every field is typed Any?, and its meaning depends on the constructor that ran. For example,
     * mutex holds a camera info map, a coroutine Mutex, a scratch list, an options object or a
     * bare instance.
     */
    @JvmField var store: Any? = null
    @JvmField var transport: Any? = null
    @JvmField var selfOrigin: Any? = null
    @JvmField var originFilter: Any? = null
    @JvmField var pending: Any? = null
    @JvmField var knownValues: Any? = null
    @JvmField var mutex: Any? = null

    /**
     * Reads the camera id list and narrows it with the chooser when one is given. It then drops
     * ids whose capabilities lack backward compatibility and stores the survivors in pending.
     * Last, it links a CameraStateHub to a y_2 that is added to the hub's listeners.
     */
    @Throws(CameraConfigException::class)
    constructor(context: Context, threadConfig: b_2, chooser: CameraChooser?) {
        // The cache must exist before the chooser branch calls getCameraInfo.
        mutex = HashMap<String, CameraInfoCache>()
        transport = threadConfig
        val registry = CameraRegistry.from(context, threadConfig.b)
        originFilter = registry
        knownValues = CameraUtil.create(context)
        val cameraIds = try {
            val ids = ArrayList<String>()
            val manager = registry.impl
            // The access exception is rewrapped as CameraAccessError so that the outer catch turns
            // it into a CameraConfigException.
            val idArray = try {
                (manager.cameraManager as CameraManager).cameraIdList
            } catch (e: CameraAccessException) {
                throw CameraAccessError(e)
            }
            val idList = Arrays.asList(*idArray)
            // With no chooser, every id is kept in the manager's order.
            if (chooser == null) {
                for (id in idList) {
                    ids.add(id)
                }
            } else {
                // If findCameraId throws IllegalStateException, excludedId becomes null, which no
                // id string matches, so no id is skipped.
                val excludedId = try {
                    SignInScreens.findCameraId(registry, chooser.lensFacing(), idList)
                } catch (e: IllegalStateException) {
                    null
                }
                val infos = ArrayList<CameraInfoCache>()
                for (id in idList) {
                    if (id == excludedId) {
                        continue
                    }
                    infos.add(getCameraInfo(id))
                }
                // The chooser's filtered list, not idList, decides which ids are kept and in what
                // order.
                val iterator = chooser.filter(infos).iterator()
                while (iterator.hasNext()) {
                    ids.add((iterator.next() as t_2).d())
                }
            }
            ids
        } catch (e: CameraAccessError) {
            throw CameraConfigException(CameraException(e))
        } catch (e: CameraException) {
            throw CameraConfigException(e)
        }

        val available = ArrayList<String>()
        for (id in cameraIds) {
            // Ids "0" and "1" skip the capability check and are always kept, and so is every id
            // under a robolectric build fingerprint. For example, with ids ["0", "2"], where "2"
            // lacks the capability, available ends as ["0"].
            if (id != "0" && id != "1") {
                if ("robolectric" != Build.FINGERPRINT) {
                    // A failure to read characteristics aborts construction instead of skipping
                    // just that id.
                    val capabilities: IntArray? = try {
                        (originFilter as CameraRegistry).getCharacteristics(id)
                            .get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
                    } catch (e: CameraAccessError) {
                        throw CameraConfigException(CameraException(e))
                    }
                    // Only cameras that report the backward-compatible capability are kept.
                    var backwardCompatible = false
                    // Null capabilities count as not compatible, so that id is warned about and
                    // dropped.
                    if (capabilities != null) {
                        for (capability in capabilities) {
                            if (capability == 0) {
                                backwardCompatible = true
                                break
                            }
                        }
                    }
                    if (!backwardCompatible) {
                        CodeState.warn(
                            "Camera2CameraFactory",
                            "Camera " + id + " is filtered out because its capabilities do not contain REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE."
                        )
                        continue
                    }
                }
                available.add(id)
                continue
            }
            available.add(id)
        }

        // This list is what createCamera checks ids against.
        pending = available
        val coordinator = CameraStateHub(originFilter as CameraRegistry)
        store = coordinator
        val stateRegistry = y_2(coordinator)
        selfOrigin = stateRegistry
        (coordinator.listeners as ArrayList<Any?>).add(stateRegistry)
    }

    /**
     * Sync setup: the peer filter accepts everything and pending holds ids of entries whose
     * outcome is still unknown. knownValues maps an entry id to the values it produced, and the
     * Mutex keeps syncAsLeader runs from overlapping.
     */
    constructor(store: SyncStore, transport: CommandHandler, selfOrigin: String) {
        this.store = store
        this.transport = transport
        this.selfOrigin = selfOrigin
        this.originFilter = { _: Any? -> true }
        this.pending = HashSet<String>()
        this.knownValues = HashMap<String, String>()
        this.mutex = Mutex()
    }

    /**
     * Kind 6 builds the keyed-store layout that lookupEntry reads. Any other kind builds the item
     * info map, the stale key set and the four scratch lists that applyChanges uses. In that case
     * transport stays null, which applyChanges treats as having no previous keys.
     */
    constructor(kind: Int) {
        when (kind) {
            6 -> {
                store = KeyedStore()
                transport = EmptyState
                selfOrigin = ListStore()
                originFilter = ArrayList<Any?>()
                pending = ArrayList<Any?>()
                knownValues = ArrayList<Any?>()
                mutex = ArrayList<Any?>()
            }
            else -> {
                store = LinkedHashMap<Any?, ChangeResult?>()
                selfOrigin = LinkedHashSet<Any?>()
                originFilter = ArrayList<Any?>()
                pending = ArrayList<Any?>()
                knownValues = ArrayList<Any?>()
                mutex = ArrayList<Any?>()
            }
        }
    }

    /**
     * A null scopes argument becomes an empty set. Otherwise transport keeps an unmodifiable view
     * of the caller's set, while selfOrigin gets an unmodifiable copy taken now.
     */
    constructor(account: Account?, scopes: Set<*>?, packageName: String?, className: String?) {
        val defaultOptions = AccountOptions.DEFAULT
        store = account
        val scopeSet: Set<Any?> = if (scopes == null) Collections.emptySet() else Collections.unmodifiableSet(scopes)
        transport = scopeSet
        val optionalApis = Collections.emptyMap<Any?, Any?>()
        pending = packageName
        knownValues = className
        mutex = defaultOptions
        val requiredScopes = HashSet<Any?>(scopeSet)
        // The optional API map is always empty, so this branch never runs.
        val iterator = optionalApis.values.iterator()
        if (iterator.hasNext()) {
            iterator.next()
            throw NullPointerException()
        }
        selfOrigin = Collections.unmodifiableSet(requiredScopes)
    }

    /**
     * pending starts as NOT_INITIALIZED so that setInstance can tell its first call apart, and
     * transport holds the callback that setInstance runs with a non-null instance.
     */
    constructor(provider: InstanceProvider, onInstance: (Any?) -> Any?) {
        val fallback = SharedLambda(27)
        store = provider
        transport = onInstance
        selfOrigin = fallback
        originFilter = provider
        pending = InitState.NOT_INITIALIZED
        knownValues = LazyValue(this, 1)
    }

    constructor()

    /**
     * Places items that appear or disappear between layout passes. It works out which tracked keys
     * are stale, positions added items before the first or after the last current item, and merges
     * them into items. The scratch fields are cleared at the end so they are empty for the next
     * call.
     */
    fun applyChanges(itemCount: Int, start: Int, end: Int, items: ArrayList<ChangeItem>, paramsHolder: UpdateParams, excessNew: Boolean, usePublishDuration: Boolean, expandNonMinimal: Boolean) {
        // Read before transport is overwritten so that comparisons below use the key order from
        // the previous call.
        val previousKeys = transport as StateRef?
        val keys = paramsHolder.provider.keyIndex
        transport = keys

        val count = items.size
        for (index in 0 until count) {
            val item = items[index]
            val painterCount = item.painters.size
            for (painterIndex in 0 until painterCount) {
                (item.painters[painterIndex] as Painter).refresh()
            }
        }

        val itemInfos = store as LinkedHashMap<Any?, ChangeResult?>
        // With nothing tracked there is nothing to place, and transport is set to EmptyState
        // instead of the new key index.
        if (itemInfos.isEmpty()) {
            itemInfos.clear()
            transport = EmptyState
            return
        }
        val firstItem = items.firstOrNull()
        val firstIndex = firstItem?.index
        // The far edge used by moving-away items, and by added-after items when usePublishDuration
        // is false.
        val mainAxisEnd = if (excessNew) end else start
        if (excessNew) {
            Offsets.make(0, itemCount)
        } else {
            Offsets.make(itemCount, 0)
        }
        // Animation is off only when usePublishDuration is false and expandNonMinimal is true.
        val animate = usePublishDuration || !expandNonMinimal

        // Keys known before this pass that are not part of the new items.
        val staleKeys = selfOrigin as LinkedHashSet<Any?>
        // Starts from every tracked key, and the loop removes each current item's key. For
        // example, tracked {a, b, c} with items a and c leaves {b}, and itemInfos is also left
        // holding only b.
        staleKeys.addAll(itemInfos.keys)
        val itemTotal = items.size
        for (index in 0 until itemTotal) {
            val item = items[index]
            staleKeys.remove(item.key)
            val painters = item.painters
            val painterCount = painters.size
            for (painterIndex in 0 until painterCount) {
                (painters[painterIndex] as Painter).refresh()
            }
            itemInfos.remove(item.key)
        }

        val movingAway = pending as ArrayList<ChangeItem>
        val movingIn = originFilter as ArrayList<ChangeItem>
        // Moving items are handled only when animating and when a previous key order exists, with
        // each list sorted by that old order.
        if (animate && previousKeys != null) {
            if (movingIn.size > 1) {
                movingIn.sortWith(ChangeComparator(previousKeys, 2))
            }
            if (movingIn.size > 0) {
                val item = movingIn[0]
                // A moving-in item starts one item size before the origin: a size of 40 gives -40.
                // Vertical items pass it as the second argument and horizontal items as the first.
                val offset = 0 - item.size
                itemInfos.getValue(item.key)
                val position = item.offsetAt(0)
                if (item.vertical) {
                    TimingHelper.record(0, offset, 1, position)
                } else {
                    TimingHelper.record(offset, 0, 2, position)
                }
                throw NullPointerException()
            }
            if (movingAway.size > 1) {
                movingAway.sortWith(ChangeComparator(previousKeys, 0))
            }
            if (movingAway.size > 0) {
                val item = movingAway[0]
                val size = item.size
                itemInfos.getValue(item.key)
                val position = item.offsetAt(0)
                if (item.vertical) {
                    TimingHelper.record(0, mainAxisEnd, 1, position)
                } else {
                    TimingHelper.record(mainAxisEnd, 0, 2, position)
                }
                throw NullPointerException()
            }
        }

        val addedAfter = mutex as ArrayList<ChangeItem>
        val addedBefore = knownValues as ArrayList<ChangeItem>
        // A stale key that still has an index in the new key set gets that item flagged. A key
        // with no index is dropped from itemInfos.
        for (key in staleKeys) {
            val index = keys.indexOf(key)
            if (index != -1) {
                paramsHolder.itemAt(index).flagged = true
                itemInfos.getValue(key)
                throw NullPointerException()
            }
            itemInfos.remove(key)
        }

        if (addedBefore.size > 1) {
            // Added-before items are sorted by the new key order.
            addedBefore.sortWith(ChangeComparator(keys, 3))
        }
        val beforeCount = addedBefore.size
        var accumulatedBefore = 0
        for (index in 0 until beforeCount) {
            val item = addedBefore[index]
            // Each item sits its cumulative size before the reference point. With sizes 30 and 20
            // and a first offset of 100, usePublishDuration gives 70 and then 50; without it, the
            // offsets are -30 and -50.
            accumulatedBefore += item.size
            item.position(if (usePublishDuration) items.first().offset - accumulatedBefore else 0 - accumulatedBefore, start, end)
            if (animate) {
                animateItem(item)
                throw NullPointerException()
            }
        }

        if (addedAfter.size > 1) {
            addedAfter.sortWith(ChangeComparator(keys, 1))
        }
        val afterCount = addedAfter.size
        var accumulatedAfter = 0
        for (index in 0 until afterCount) {
            val item = addedAfter[index]
            val offset: Int
            // The offset is taken before this item's own size is added. For a last item at 200
            // with size 50, added sizes 30 and 20 land at 250 and 280. Without usePublishDuration
            // they land at mainAxisEnd and mainAxisEnd + 30.
            if (usePublishDuration) {
                val lastItem = items.last()
                offset = lastItem.offset + lastItem.size + accumulatedAfter
            } else {
                offset = mainAxisEnd + accumulatedAfter
            }
            accumulatedAfter += item.size
            item.position(offset, start, end)
            if (animate) {
                animateItem(item)
                throw NullPointerException()
            }
        }

        // Offsets decrease along addedBefore, so reversing it puts them in ascending order before
        // the list is prepended.
        addedBefore.reverse()
        items.addAll(0, addedBefore)
        items.addAll(addedAfter)
        // These lists and the stale set are fields reused on every call, so they must be emptied
        // here.
        movingIn.clear()
        movingAway.clear()
        addedBefore.clear()
        addedAfter.clear()
        staleKeys.clear()
    }

    /**
     * Three fields are required. Each missing name is appended with a leading space, so a missing
     * status and expiry give "Missing required properties: registrationStatus expiresInSecs". The
     * other four fields may stay null.
     */
    fun build(): TokenResult {
        var missing = if (selfOrigin == null) " registrationStatus" else ""
        if (store == null) {
            missing = missing + " expiresInSecs"
        }
        if (knownValues == null) {
            missing = missing + " tokenCreationEpochInSecs"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        // Arguments are passed in the order transport, selfOrigin, originFilter, pending, store,
        // knownValues, mutex.
        return TokenResult(
            transport as String?, selfOrigin as RegistrationStatus?, originFilter as String?,
            pending as String?, store as Long?, knownValues as Long?, mutex as String?
        )
    }

    @Throws(CameraException::class)
    fun createCamera(id: String): CameraBuilder {
        // Only ids that survived the constructor's filtering can be built.
        if (!(pending as ArrayList<String>).contains(id)) {
            throw IllegalArgumentException("The given camera id is not on the available camera id list.")
        }
        // This draws on the same cache the constructor filled, so repeated calls for one id share
        // one CameraInfoCache.
        val cameraInfo = getCameraInfo(id)
        val threadConfig = transport as b_2
        val executor: Executor = threadConfig.a
        val coordinator = store as CameraStateHub
        val stateRegistry = selfOrigin as y_2
        val registry = originFilter as CameraRegistry
        val handler: Handler = threadConfig.b
        val cameraUtil = knownValues as CameraUtil
        return CameraBuilder(registry, id, cameraInfo, coordinator, stateRegistry, executor, handler, cameraUtil)
    }

    @Throws(CameraException::class)
    fun getCameraInfo(cameraId: String): CameraInfoCache {
        // The first lookup of an id builds a CameraInfoCache and stores it, and later lookups
        // return that object. A CameraAccessError during building is rethrown as CameraException
        // and nothing is cached.
        val cache = mutex as HashMap<String, CameraInfoCache>
        try {
            var cameraInfo = cache[cameraId]
            if (cameraInfo == null) {
                cameraInfo = CameraInfoCache(cameraId, originFilter as CameraRegistry)
                cache[cameraId] = cameraInfo
            }
            return cameraInfo
        } catch (e: CameraAccessError) {
            throw CameraException(e)
        }
    }

    /** Records the outcome of an entry; returns null while the outcome is still uncertain. */
    suspend fun applyOutcome(entry: LanEntry, outcome: DeliveryOutcome): EntryState? {
        // Applied values are merged into knownValues so that later entries depending on this id
        // carry them in their commands. Rejections and conflicts both become REJECTED. An
        // uncertain outcome returns before the pending removal, so the entry stays pending.
        val state = when (outcome) {
            is AppliedResult -> {
                (knownValues as HashMap<String, String>).putAll(outcome.values)
                EntryState.APPLIED
            }
            is RejectedResult, is ConflictResult -> EntryState.REJECTED
            is UncertainResult -> return null
        }
        (pending as HashSet<String>).remove(entry.id)
        (store as SyncStore).update(listOf(LanEntry.withState(entry, state)))
        return state
    }

    /**
     * The block fills the builder, and the frozen options replace whatever store held.
     */
    fun configure(block: (OptionsBuilder) -> Unit) {
        val builder = OptionsBuilder()
        block.invoke(builder)
        store = OptionsImpl(builder)
    }

    /** Delivers every applicable entry whose dependencies are settled and counts the results. */
    suspend fun collectApplicable(excludedOrigins: LinkedHashSet<String>): ProcessResult {
        var skipped = 0
        // Entries are indexed by id so that dependency states can be looked up directly.
        val entriesById = (store as SyncStore).entries.value.associateBy { it.id }
        // A candidate must be active, not bridge-only, from another origin, outside the excluded
        // origins and accepted by the peer filter. Sorting by dependency count puts entries with
        // no dependencies ahead of those with one, with ties broken by origin and then id.
        val candidates = entriesById.values.filter { entry ->
            entry.isActive() && entry.mode != "bridge-only" &&
                entry.origin != selfOrigin && !excludedOrigins.contains(entry.origin) &&
                (originFilter as (Any?) -> Boolean).invoke(entry.peer)
        }.sortedWith(compareBy<LanEntry>({ it.dependencies.size }, { it.origin }, { it.id }))
        // States settled in this run take precedence over stored ones. A dependency applied
        // earlier in the loop therefore no longer counts as OPEN for later entries.
        val outcomes = HashMap<String, EntryState>()
        var applied = 0
        var rejected = 0
        for (entry in candidates) {
            val waitsForOpen = entry.dependencies.any { id ->
                (outcomes[id] ?: entriesById[id]?.state) == EntryState.OPEN
            }
            val hasRejected = entry.dependencies.any { id ->
                (outcomes[id] ?: entriesById[id]?.state) == EntryState.REJECTED
            }
            // A rejected dependency or a still-open dependency both lead to a skip, without any
            // send.
            if (hasRejected) {
                skipped++
                continue
            }
            if (waitsForOpen) {
                skipped++
                continue
            }
            // Only dependencies with a known value are included, and the others are simply left
            // out of the map.
            val values = entry.dependencies.mapNotNull { id ->
                (knownValues as HashMap<String, String>)[id]?.let { id to it }
            }.toMap()
            val command = OutgoingCommand(entry.toCommand(), values)

            // A pending entry is first polled for an earlier answer. An answer is applied without
            // sending again, and NOT_FOUND clears the pending mark and falls through to delivery.
            // A fatal failure or FORBIDDEN ends the run with this entry counted as skipped and the
            // fourth flag set, while a non-fatal failure just skips the entry.
            if ((pending as HashSet<String>).contains(entry.id)) {
                val status = sendRequest(command)
                if (status is AnsweredResult) {
                    val state = applyOutcome(entry, status.outcome)
                    if (state == null) {
                        skipped++
                    } else {
                        outcomes[entry.id] = state
                        if (state == EntryState.APPLIED) {
                            applied++
                        } else {
                            rejected++
                        }
                    }
                    continue
                }
                if (status == PollStatus.NOT_FOUND) {
                    (pending as HashSet<String>).remove(entry.id)
                } else if (status is FailedResult) {
                    if (status.fatal) {
                        return ProcessResult(applied, rejected, skipped + 1, true)
                    }
                    skipped++
                    continue
                } else if (status == PollStatus.FORBIDDEN) {
                    return ProcessResult(applied, rejected, skipped + 1, true)
                }
            }

            // Cancellation is rethrown so that coroutine cancellation propagates. Any other
            // exception becomes a SendError, which is handled as retryable below.
            val delivery = try {
                (transport as CommandHandler).deliver(command)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                SendError(e.message ?: "error")
            }
            // An uncertain delivered outcome puts the entry back in pending so that the next run
            // polls before resending.
            if (delivery is DeliveredResult) {
                val state = applyOutcome(entry, delivery.outcome)
                if (state == null) {
                    (pending as HashSet<String>).add(entry.id)
                    skipped++
                } else {
                    outcomes[entry.id] = state
                    if (state == EntryState.APPLIED) {
                        applied++
                    } else {
                        rejected++
                    }
                }
                continue
            }
            // Unauthorized or lost results stop the run with the counts so far, this entry counted
            // as skipped and the flag set.
            if (delivery is UnauthorizedError || delivery is LostResult) {
                return ProcessResult(applied, rejected, skipped + 1, true)
            }
            // Send errors and retryable results mark the entry pending for polling next time. A
            // not-delivered result is only counted as skipped.
            if (delivery is SendError || delivery is RetryableResult) {
                (pending as HashSet<String>).add(entry.id)
                skipped++
            } else if (delivery is NotDeliveredResult) {
                skipped++
            }
        }
        return ProcessResult(applied, rejected, skipped)
    }

    /** Runs [collectApplicable] only as leader and only when no other run holds the lock. */
    suspend fun syncAsLeader(excludedOrigins: LinkedHashSet<String>): ProcessResult {
        // Non-leaders get an empty result. tryLock makes an overlapping call return at once
        // instead of waiting, and finally releases the lock even on exception or cancellation.
        if ((store as SyncStore).leaderState.value.role != LeaderRole.LEADER) {
            return ProcessResult()
        }
        if (!(mutex as Mutex).tryLock()) {
            return ProcessResult()
        }
        try {
            return collectApplicable(excludedOrigins)
        } finally {
            (mutex as Mutex).unlock()
        }
    }

    fun lookupEntry(update: ItemUpdate) {
        // The !! throws when no record exists for the key.
        val record = (store as KeyedStore).get(update.key)!! as ItemRecord
        throw NullPointerException()
    }

    fun animateItem(item: ChangeItem) {
        val itemInfos = store as LinkedHashMap<Any?, ChangeResult?>
        // getValue throws NoSuchElementException when the key is not tracked.
        itemInfos.getValue(item.key)
        throw NullPointerException()
    }

    fun configureConfig(block: (ConfigBuilder) -> Unit) {
        val builder = ConfigBuilder()
        block.invoke(builder)
        // Unlike configure, the built config is stored in mutex.
        mutex = ConfigImpl(builder)
    }

    /**
     * Poll exceptions other than cancellation become non-fatal FailedResult values, so
     * collectApplicable skips the entry instead of ending the run.
     */
    suspend fun sendRequest(command: OutgoingCommand): CommandResult {
        return try {
            (transport as CommandHandler).poll(command)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            FailedResult(e.message ?: "error", false)
        }
    }

    fun setInstance(instance: Any?) {
        // Only a call made from NOT_INITIALIZED gives INITIALIZED, and every other call gives
        // EXPLICIT_INSTANCE.
        val newState = when (pending as InitState) {
            InitState.NOT_INITIALIZED -> InitState.INITIALIZED
            else -> InitState.EXPLICIT_INSTANCE
        }
        pending = newState
        mutex = instance

        val next: Any
        // A null instance points originFilter back at the provider and installs a fresh LazyValue.
        // A non-null instance is wrapped in a Responder.
        if (instance == null) {
            originFilter = store as InstanceProvider
            next = LazyValue(this, 0)
        } else {
            next = Responder(13, instance)
        }
        knownValues = next

        // The callback runs last, after the state, instance and wrapper are stored.
        if (instance != null) {
            (transport as (Any?) -> Any?).invoke(instance)
        }
    }

    fun setStatus(status: RegistrationStatus?) {
        // A null status is rejected here, so build's registrationStatus check can only fail if
        // this method was never called.
        if (status == null) {
            throw NullPointerException("Null registrationStatus")
        }
        selfOrigin = status
    }
}
