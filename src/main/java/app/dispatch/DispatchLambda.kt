/*
 * Runs one of many one-argument callbacks chosen by the integer kind, casting both the argument
 * and the captured target to the types that case expects before acting on them. The cases cover
 * recording snapshot reads, copying layer properties, completing futures, building a JSON request,
 * converting colours, sizing edge effects, drawing borders, applying scroll deltas and collecting
 * alignment lines. Apart from what lives in target, nothing is kept between calls. A kind paired
 * with the wrong target or argument fails at its first cast. Any kind outside 0 to 28 falls
 * through to the final branch, which posts to an update channel.
 */
package app.dispatch

import animation.RectDrawAction
import animation.SizeAnimationState
import async.ResultFuture
import branding.Brand
import brands.BrandItem
import brands.BrandSelector
import catalog.CatalogEntry
import catalog.EntryIndex
import channels.UpdateChannel
import collect.ItemCollector
import collection.ReadCountMap
import colors.LabColor
import colorspace.ColorModel
import colorspace.ColorSpaces
import config.StringTable
import content.ContentItem
import content.DrawPathAction
import conversions.SizeConversions
import corners.CornerMath
import drawcache.DrawCacheScope
import drawing.DrawHandle
import drawstyle.FillStyle
import drawstyle.PaintStyle
import drawstyle.StrokeStyle
import effects.DisposeHandle
import elements.ElementSession
import elements.TraversableElement
import errors.UnhandledBranchException
import events.EventSink
import flow.StateHolder
import geometry.FloatSize
import geometry.PackedOffset
import geometry.RoundedRect
import graphics.DrawCanvas
import graphics.LayerNode
import graphics.LayerScope
import graphics.MutablePath
import graphics.PackedColor
import graphics.RectOutline
import graphics.RoundedOutline
import graphics.ShapeOutline
import helpers.JsonBuilders
import helpers.Offsets
import helpers.RoundRects
import helpers.Sizes
import host.HostLayer
import host.HostView
import host.SnapshotNotifier
import http.BodyFactory
import http.RequestBuilder
import input.InputNode
import jobs.CancellableJob
import json.ArrayValue
import json.JsonValues
import json.ObjectBuilder
import measure.AlignmentKey
import measure.LayoutCoords
import measure.SlotHandle
import measure.SlotPool
import metrics.Dimensions
import metrics.PackedSize
import node.AlignmentOwner
import node.Coordinator
import node.LayerCallbacks
import node.LineCalculator
import node.NodeOwners
import node.NodeSnapshotObserver
import node.TraversalAction
import numbers.Bounds
import app.push.InstallationBody
import app.push.PushApiClient
import ranges.IndexRange
import results.LayoutResult
import results.ResultNode
import rounding.Rounding
import state.DisposableScope
import state.FloatState
import state.FloatStateImpl
import state.IntStateHolder
import state.ValueState
import tasks.PendingTask
import text.GroupLookup
import text.StringHelpers
import textinput.FieldNode
import app.voice.ActionRunner
import app.voice.VoiceController
import app.voice.VoiceUiState
import widgets.BorderCache
import widgets.BorderNode
import widgets.ClickableBase
import widgets.ClickableNode
import widgets.EdgeEffects
import widgets.NoBorderDraw
import widgets.PositionLocals
import widgets.PositionNode
import widgets.RoundedBorderDraw
import widgets.ScrollOffsetState
import futures.ResolvableResult
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.min
import java.util.concurrent.CancellationException

/**
 * Single-argument callback whose behaviour is selected by [kind] and which acts on [target].
 */
class DispatchLambda(
    val kind: Int,
    val target: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Returns Unit for the cases that only have side effects, and a Boolean, a built object or a
     * looked-up value for the rest, so the caller must know which kind it created to use the
     * result.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val observer = target as ReadObserver
                // While the observer is paused, the read is dropped and nothing is recorded.
                if (!observer.isPaused) {
                    // Holding the observer's lock keeps the current map, the current scope and the
                    // per-scope read map consistent while they are read and updated together.
                    synchronized(observer.lock) {
                        // Both currentMap and its currentScope must already be set when a read
                        // arrives; otherwise the !! throws.
                        val scopeMap = observer.currentMap!!
                        val scope = scopeMap.currentScope!!
                        val token = scopeMap.currentToken
                        var reads = scopeMap.currentScopeReads
                        // On the first read within a scope, a fresh read map is created and stored
                        // in both currentScopeReads and scopeToReads, so later reads in the same
                        // scope reuse it.
                        if (reads == null) {
                            reads = ReadCountMap()
                            scopeMap.currentScopeReads = reads
                            scopeMap.scopeToReads.put(scope, reads)
                        }
                        scopeMap.recordRead(value, token, scope, reads)
                    }
                }
                return Unit
            }
            1 -> {
                (value as InputNode).attach(target as EventSink)
                // Returns true after attaching, whatever attach did.
                return true
            }
            2 -> {
                val booleanValue = value as Boolean
                val controller = target as VoiceController
                val state: StateHolder = controller.uiState
                // requestPending is cleared before anything else, so the UI state shows the
                // request as finished even when value is false and proceed is skipped.
                state.replace(null, (state.value as VoiceUiState).copy(requestPending = false))
                if (booleanValue) {
                    VoiceController.proceed(controller)
                }
                return Unit
            }
            3 -> {
                val brand = value as Brand
                // Each call builds a new item that pairs the captured selector with the given
                // brand.
                return BrandItem(target as BrandSelector, brand)
            }
            4 -> {
                // Copies the node's layer properties into the scope, flagging each one that changed.
                val scope = value as LayerScope
                val node = target as LayerNode
                // Some properties go through update helpers, while the others are compared inline
                // and OR a distinct bit into changedFlags only when the value differs; this case
                // only adds bits and never clears them.
                scope.updateScaleX(node.scaleX)
                scope.updateScaleY(node.scaleY)
                scope.updateAlpha(node.alpha)
                val translationX = node.translationX
                if (scope.translationX != translationX) {
                    scope.changedFlags = scope.changedFlags or 8
                    scope.translationX = translationX
                }
                scope.updateTranslationY(node.translationY)
                scope.updateShadowElevation(node.shadowElevation)
                val rotationX = node.rotationX
                if (scope.rotationX != rotationX) {
                    scope.changedFlags = scope.changedFlags or 0x100
                    scope.rotationX = rotationX
                }
                val rotationY = node.rotationY
                if (scope.rotationY != rotationY) {
                    scope.changedFlags = scope.changedFlags or 0x200
                    scope.rotationY = rotationY
                }
                val rotationZ = node.rotationZ
                if (scope.rotationZ != rotationZ) {
                    scope.changedFlags = scope.changedFlags or 0x400
                    scope.rotationZ = rotationZ
                }
                val cameraDistance = node.cameraDistance
                if (scope.cameraDistance != cameraDistance) {
                    scope.changedFlags = scope.changedFlags or 0x800
                    scope.cameraDistance = cameraDistance
                }
                scope.updateTransformOrigin(node.transformOrigin)
                scope.updateShape(node.shape)
                val clip = node.clip
                if (scope.clip != clip) {
                    scope.changedFlags = scope.changedFlags or 0x4000
                    scope.clip = clip
                }
                if (null != null) {
                    scope.changedFlags = scope.changedFlags or 0x20000
                }
                scope.updateAmbientShadowColor(node.ambientShadowColor)
                scope.updateSpotShadowColor(node.spotShadowColor)
                val strategy = node.compositingStrategy
                // Strategies are compared through strategiesEqual rather than !=, and a mismatch
                // both sets bit 0x8000 and stores the new strategy.
                if (!ShapeOutline.strategiesEqual(scope.compositingStrategy, strategy)) {
                    scope.changedFlags = scope.changedFlags or 0x8000
                    scope.compositingStrategy = strategy
                }
                return Unit
            }
            5 -> {
                // Any Number is accepted and narrowed to Float, so an Int or a Double argument
                // also works; the target must really be a FloatStateImpl.
                val floatValue = (value as Number).toFloat()
                ((target as FloatState) as FloatStateImpl).setFloat(floatValue)
                return Unit
            }
            6 -> {
                val result = value as LayoutResult
                val node = target as ResultNode
                // The node is updated first, so the optional onResult callback sees a node that
                // already holds this result.
                node.update(result)
                val callback = node.onResult
                if (callback != null) {
                    callback.invoke(result)
                }
                return Unit
            }
            7 -> {
                val th = value as Throwable?
                val c = target as ResultFuture
                // A null throwable means normal completion, and the future must already be done at
                // that point; otherwise IllegalArgumentException is thrown.
                if (th == null) {
                    if (!c.future.isDone) throw IllegalArgumentException("Failed requirement.")
                } else if (th is CancellationException) {
                    // Cancellation is passed on by cancelling the future with interruption
                    // allowed.
                    c.future.cancel(true)
                } else {
                    val future: ResolvableResult = c.future
                    // The failure is reported using the throwable's cause when it has one,
                    // unwrapping a single level; for example, a wrapper around an IOException
                    // fails the future with the IOException itself.
                    future.setFailure(th.cause ?: th)
                }
                return Unit
            }
            8 -> {
                val th = value as Throwable?
                val task = target as PendingTask
                // The task is cancelled without interruption, whatever the argument holds.
                task.cancel(false)
                return Unit
            }
            9 -> {
                val entry = value as CatalogEntry
                val index = target as EntryIndex
                // Returns whether the index finds a match for the entry; the matched value itself
                // is discarded.
                val v = index.find(entry)
                if (v == null) {
                    return false
                } else {
                    return true
                }
            }
            10 -> {
                val action: TraversalAction
                // The first active element stops the traversal and sets the captured flag to
                // false; inactive elements let the walk continue and leave the flag untouched.
                if ((value as TraversableElement).isActive) {
                    (target as Ref.BooleanRef).element = false
                    action = TraversalAction.CancelTraversal
                } else {
                    action = TraversalAction.ContinueTraversal
                }
                return action
            }
            11 -> {
                val th = value as Throwable?
                val session = target as ElementSession
                // Any pending job is cancelled with the given throwable, which may be null, and
                // the reference is cleared in every case, so a second call finds nothing to
                // cancel.
                val job: CancellableJob? = session.pendingJob
                if (job != null) {
                    job.cancel(th)
                }
                session.pendingJob = null
                return Unit
            }
            12 -> {
                val it = value as String
                // Builds a POST request to the given URL whose JSON body comes from the captured
                // installation form.
                val oauthRedirectUri = RequestBuilder().also { builder -> builder.url(it) }
                val form = target as InstallationBody
                val fields = ObjectBuilder().apply {
                    // The five core fields are always written; appId, appVersion and locale are
                    // written only when they are non-null and not blank.
                    JsonBuilders.put(this, "surface", form.surface)
                    JsonBuilders.put(this, "platform", form.platform)
                    JsonBuilders.put(this, "provider", form.provider)
                    JsonBuilders.put(this, "token", form.token)
                    JsonBuilders.put(this, "ownerId", form.ownerId)
                    form.appId?.let { id ->
                        id.takeUnless { StringHelpers.isBlankText(it) }?.let { JsonBuilders.put(this, "appId", it) }
                    }
                    form.appVersion?.let { version ->
                        version.takeUnless { StringHelpers.isBlankText(it) }?.let { JsonBuilders.put(this, "appVersion", StringHelpers.truncate(64, it)) }
                    }
                    form.locale?.let { locale ->
                        locale.takeUnless { StringHelpers.isBlankText(it) }?.let { JsonBuilders.put(this, "locale", StringHelpers.truncate(16, it)) }
                    }
                    // When locationIds is empty, the key is left out entirely rather than sent as
                    // an empty array.
                    if (form.locationIds.isNotEmpty()) {
                        set("locationIds", ArrayValue(form.locationIds.map { JsonValues.of(it) }))
                    }
                }
                // The body is the serialized object tagged with the client's JSON media type; the
                // builder itself is returned so the caller can finish the request.
                oauthRedirectUri.post(BodyFactory.create(fields.build().toString(), PushApiClient.JSON_MEDIA_TYPE))
                return oauthRedirectUri
            }
            13 -> {
                val it = value as String
                val module = target as StringTable
                // Looks the key up in the table's values map; a missing key returns null.
                return module.values[it] as String?
            }
            14 -> {
                val it = (value as Number).toInt()
                val groups = target as GroupLookup
                // The number is narrowed to Int before the group is looked up.
                return groups.group(it)
            }
            15 -> {
                val range = value as IndexRange
                // Returns the part of the captured text covered by the range.
                return StringHelpers.slice(target as CharSequence, range)
            }
            16 -> {
                val sizeState = (target as SizeAnimationState).targetSizes[value] as ValueState?
                val packed = if (sizeState != null) (sizeState.value as PackedSize).packed else 0L
                return PackedSize(packed)
            }
            17 -> {
                val lab = value as LabColor
                // Each Lab component is clamped before the colour is built: lightness and alpha to
                // 0..1, and the a and b axes to -0.5..0.5. For example, a lightness of 1.3 becomes
                // 1.0 and an a of -0.8 becomes -0.5. The result is then converted from LAB into
                // the target colour model and returned packed.
                val packed = PackedColor.convert(
                    ShapeOutline.color(
                        Bounds.clamp(lab.lightness, 0.0f, 1.0f),
                        Bounds.clamp(lab.chromaA, -0.5f, 0.5f),
                        Bounds.clamp(lab.chromaB, -0.5f, 0.5f),
                        Bounds.clamp(lab.alpha, 0.0f, 1.0f),
                        ColorSpaces.LAB,
                    ),
                    target as ColorModel,
                )
                return PackedColor(packed)
            }
            18 -> {
                val it = value as Map.Entry<*, *>
                val obj = it.key
                val destroyFn = it.value as SlotHandle
                val destructor = target as SlotPool
                val current = destructor.slotIds.indexOf(obj)
                var dispose = false
                // A key is kept only if it sits among the first activeCount slot ids. A key
                // missing from the list, or at a later index, has its handle disposed; with
                // activeCount 3, a key at index 4 is disposed.
                if (current < 0 || current >= destructor.activeCount) {
                    destroyFn.dispose()
                    dispose = true
                }
                // True means this entry's handle was just disposed.
                return dispose
            }
            19 -> {
                val packed = (value as PackedSize).packed
                val floatSize = SizeConversions.toFloatSize(packed)
                val edgeEffects = target as EdgeEffects
                // The change is detected against the old container size before that size is
                // overwritten.
                val changed = !FloatSize.same(floatSize, edgeEffects.containerSize)
                edgeEffects.containerSize = SizeConversions.toFloatSize(packed)
                if (changed) {
                    // The packed size holds the width in its high 32 bits and the height in its
                    // low 32 bits; for example, 0x0000006400000064 unpacks to 100 by 100 and
                    // 0x00000064000000C8 to width 100, height 200.
                    val width = (packed shr 32).toInt()
                    val height = (packed and 4_294_967_295L).toInt()
                    edgeEffects.topEffect.setSize(width, height)
                    edgeEffects.bottomEffect.setSize(width, height)
                    // The left and right effects and mirrors receive the two dimensions swapped,
                    // height first.
                    edgeEffects.leftEffect.setSize(height, width)
                    edgeEffects.rightEffect.setSize(height, width)
                    edgeEffects.topMirror.setSize(width, height)
                    edgeEffects.bottomMirror.setSize(width, height)
                    edgeEffects.leftMirror.setSize(height, width)
                    edgeEffects.rightMirror.setSize(height, width)
                }
                // Effects are updated and a redraw requested only when the size actually changed.
                if (changed) {
                    edgeEffects.updateEffects()
                    edgeEffects.invalidateDraw()
                }
                return Unit
            }
            20 -> {
                val drawScope = value as DrawCacheScope
                val borderNode = target as BorderNode
                // A border width equal to zero keeps the 1-pixel default stroke instead of being
                // scaled.
                var strokeWidth = 1.0f
                var fillsArea = true
                val width = borderNode.width
                val result: DrawHandle
                // Falls back to the no-border draw when the scaled width is negative or the
                // smaller side of the draw area is not positive.
                if (drawScope.density() * width >= 0.0f && FloatSize.minDimension(drawScope.params.size()) > 0.0f) {
                    if (!Dimensions.same(borderNode.width, 0.0f)) {
                        val borderWidth = borderNode.width
                        // A non-zero width is converted to pixels and rounded up; for example, a
                        // width of 1.5 at density 2 gives 3 pixels.
                        strokeWidth = ceil(drawScope.density() * borderWidth)
                    }
                    val minDimension = FloatSize.minDimension(drawScope.params.size())
                    val two = 2f
                    // The inset is capped at half the smaller side, rounded up. For example, a
                    // 10-pixel stroke on a 12 by 40 area gives min(10, 6) = 6 and a halfInset of
                    // 3.
                    val inset = min(strokeWidth, ceil(minDimension / two))
                    val halfInset = inset / two
                    // The stroke is centred on the inset line, so the drawn rect starts at
                    // halfInset on each axis and is a full inset smaller than the area.
                    val topLeft = Offsets.of(halfInset, halfInset)
                    val borderSize = Sizes.of(
                        FloatSize.width(drawScope.params.size()) - inset,
                        FloatSize.height(drawScope.params.size()) - inset,
                    )
                    // The stroke covers the whole shape when twice its width exceeds the smaller side.
                    if (!(two * inset > FloatSize.minDimension(drawScope.params.size()))) {
                        // In the 12 by 40 example, 2 * 6 = 12 is not greater than 12, so the
                        // border is stroked rather than filled.
                        fillsArea = false
                    }
                    val outline = borderNode.shape.outlineFor(drawScope.params.size(), drawScope.params.layoutDirection, drawScope)
                    if (outline is RoundedOutline) {
                        val brush = borderNode.brush
                        val roundRect = outline.roundRect
                        // When the rounded rect is simple, only its top-left radius is used and no
                        // path is built.
                        if (RoundRects.isSimple(roundRect)) {
                            val cornerRadius = roundRect.topLeftRadius
                            val stroke = StrokeStyle(inset, 0.0f, 0, 0, 30)
                            result = drawScope.onDrawContent(
                                RoundedBorderDraw(fillsArea, brush, cornerRadius, halfInset, inset, topLeft, borderSize, stroke),
                            )
                        } else {
                            // The border path is cached on the node and reset on each draw, so
                            // repeated draws reuse a single path object.
                            if (borderNode.cache == null) {
                                borderNode.cache = BorderCache()
                            }
                            val cache = borderNode.cache!!
                            var path = cache.borderPath
                            if (path == null) {
                                path = ShapeOutline.newPath()
                                cache.borderPath = path
                            }
                            val borderPath = path as MutablePath
                            borderPath.reset()
                            borderPath.addRoundedRect(roundRect)
                            // For a stroked border, an inner rounded rect offset by inset, with
                            // each corner radius shrunk through CornerMath, is built and combined
                            // with the outer path into borderPath.
                            if (!fillsArea) {
                                val innerPath = ShapeOutline.newPath()
                                val innerWidth = roundRect.width() - inset
                                val innerHeight = roundRect.height() - inset
                                val topLeftRadius = CornerMath.shrink(inset, roundRect.topLeftRadius)
                                val topRightRadius = CornerMath.shrink(inset, roundRect.topRightRadius)
                                val bottomLeftRadius = CornerMath.shrink(inset, roundRect.bottomLeftRadius)
                                val bottomRightRadius = CornerMath.shrink(inset, roundRect.bottomRightRadius)
                                innerPath.addRoundedRect(
                                    RoundedRect(inset, inset, innerWidth, innerHeight, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius),
                                )
                                borderPath.combine(borderPath, innerPath, 0)
                            }
                            result = drawScope.onDrawContent(DrawPathAction(borderPath, 17, brush))
                        }
                    } else {
                        // Only rounded and plain rect outlines are handled; any other outline type
                        // throws UnhandledBranchException.
                        if (outline !is RectOutline) {
                            throw UnhandledBranchException(0)
                        }
                        val brush = borderNode.brush
                        // A filled rect covers the whole area starting at the origin, while a
                        // stroked one uses the inset rect and a stroke style of width inset.
                        val drawOffset = if (fillsArea) PackedOffset.ZERO else topLeft
                        val drawSize = if (fillsArea) drawScope.params.size() else borderSize
                        val style: PaintStyle = if (fillsArea) FillStyle.INSTANCE else StrokeStyle(inset, 0.0f, 0, 0, 30)
                        result = drawScope.onDrawContent(RectDrawAction(brush, drawOffset, drawSize, style, 1))
                    }
                } else {
                    result = drawScope.onDrawContent(NoBorderDraw.INSTANCE)
                }
                return result
            }
            21 -> {
                val position = (value as PackedOffset).packed
                val clickable: ClickableBase = target as ClickableNode
                // Clicks on a disabled node are ignored.
                if (clickable.enabled) {
                    clickable.onClick.invoke()
                }
                return Unit
            }
            22 -> {
                val it = value as LayoutCoords
                val positionNode = target as PositionNode
                var callback: Function1<Any?, Any?>? = null
                // Attachment is checked again after onPositioned runs. The parent callback from
                // PositionLocals is read and invoked only if the node is still attached at that
                // point.
                if (positionNode.isAttached) {
                    positionNode.onPositioned.invoke(it)
                    if (positionNode.isAttached) {
                        @Suppress("UNCHECKED_CAST")
                        callback = positionNode.readLocal(PositionLocals.PARENT_CALLBACK) as Function1<Any?, Any?>?
                    }
                    if (callback != null) {
                        callback.invoke(it)
                    }
                }
                return Unit
            }
            23 -> {
                val floatValue = (value as Number).toFloat()
                val scrollState = target as ScrollOffsetState
                // The target offset is the current integer offset plus the incoming delta plus the
                // fraction left over from earlier calls, then clamped to 0..maxOffset.
                val t = scrollState.offset.getInt() + floatValue + scrollState.accumulated
                val gTo = Bounds.clamp(t, 0.0f, scrollState.maxOffset.getInt().toFloat())

                val exact = t == gTo
                val state: IntStateHolder = scrollState.offset
                val delta = gTo - state.getInt()
                // Only the rounded step is applied to the integer state, and the remainder is
                // carried in accumulated. For example, offset 10, accumulated 0.3 and a delta of
                // 2.4 give a target of 12.7 and a step of 2.7; if that step rounds to 3, the
                // offset becomes 13 and -0.3 is carried.
                val roundToPx = Rounding.round(delta)
                state.setInt(state.getInt() + roundToPx)
                scrollState.accumulated = delta - roundToPx

                // When no clamping happened, the full incoming delta counts as consumed; otherwise
                // the distance actually moved is returned. For example, at offset 98 of 100 with
                // nothing carried, a delta of 5 reports 2.
                if (exact) return floatValue else return delta
            }
            24 -> {
                val owner = value as AlignmentOwner
                // An owner that is not placed contributes nothing; dirty line data is refreshed
                // before its positions are read.
                if (owner.isPlaced()) {
                    if (owner.lines().dirty) {
                        owner.refresh()
                    }

                    val entryIterator = owner.lines().positions.entries.iterator()
                    val calculator = target as LineCalculator

                    while (entryIterator.hasNext()) {
                        val item = entryIterator.next()
                        // Each line is first added at the owner's own inner coordinator, using its
                        // stored position.
                        LineCalculator.addLine(calculator, item.key as AlignmentKey, (item.value as Number).toInt(), owner.innerCoordinator())
                    }

                    // Walk up the coordinator chain, adding each ancestor's lines.
                    var parent: Coordinator = owner.innerCoordinator().wrappedBy!!
                    // The walk ends at the calculator owner's inner coordinator, so that
                    // coordinator must be somewhere up the chain, or a null wrappedBy makes the !!
                    // throw.
                    while (parent != calculator.owner.innerCoordinator()) {
                        for (line in calculator.linesOf(parent).keys) {
                            // Each ancestor's lines are added at the position the calculator
                            // reports for that ancestor.
                            LineCalculator.addLine(calculator, line, calculator.positionOf(parent, line), parent)
                        }
                        parent = parent.wrappedBy!!
                    }
                }
                return Unit
            }
            25 -> {
                val it = value as ContentItem
                val collector = target as ItemCollector
                collector.add(it)
                // Always returns true after adding the item.
                return true
            }
            26 -> {
                val canvas = value as DrawCanvas
                val layoutNodeWrapper = target as Coordinator
                // When attached, the draw runs through the host's snapshot observer with this
                // coordinator and ON_LAYER_CHANGE, and drawSkipped is cleared; a detached node
                // only sets drawSkipped.
                if (layoutNodeWrapper.layoutNode.isAttached()) {
                    val observer: NodeSnapshotObserver =
                        (NodeOwners.requireOwner(layoutNodeWrapper.layoutNode) as HostView).snapshotObserver
                    val sharedScope: LayerScope = Coordinator.sharedLayerScope
                    observer.observeReads(
                        layoutNodeWrapper,
                        LayerCallbacks.ON_LAYER_CHANGE,
                        ActionRunner(layoutNodeWrapper, 18, canvas),
                    )
                    layoutNodeWrapper.drawSkipped = false
                } else {
                    layoutNodeWrapper.drawSkipped = true
                }
                return Unit
            }
            27 -> {
                val coordinates = value as LayoutCoords
                (target as FieldNode).state.coordinates = coordinates
                return Unit
            }
            28 -> {
                val scope = value as DisposableScope
                // Returns a new dispose handle bound to the captured host layer.
                return DisposeHandle(1, target as HostLayer)
            }
            else -> {
                // compareAndSet lets only the caller that flips pending from false to true post to
                // the channel; later calls do nothing until pending is set back to false.
                val scheduled = SnapshotNotifier.pending.compareAndSet(false, true)
                if (scheduled) {
                    (target as UpdateChannel).post(Unit)
                }
                return Unit
            }
        }
    }
}
