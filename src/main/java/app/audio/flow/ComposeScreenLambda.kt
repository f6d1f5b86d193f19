/*
 * Packs many small screen callbacks into one two-argument function object; `kind` picks the
 * branch, and `payload` and `extra` hold the captured values that each branch casts to its own
 * types. Most branches are composable bodies that take a Composer and changed flags. They skip
 * when nothing changed, and otherwise emit text, buttons, icons, top bars, rows or columns from
 * captured strings, states and callbacks. Other branches track pointer velocity, apply scroll
 * deltas, store frame sizes, measure lazy items and subcomposed constraint layouts, or build a
 * ProductCard from a product, a warehouse and stored lot JSON. The icon helpers build each vector
 * icon once and keep it in a shared static cache.
 */
package app.audio.flow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import app.audio.state.FrameSize
import app.compose.ComposeStatics
import app.compose.geometry.PointerOffset
import app.compose.gestures.ScrollReceiver
import app.compose.graphics.ColorValues
import app.compose.graphics.SolidFill
import app.compose.input.PointerChange
import app.compose.input.velocity.VelocityTrackerState
import app.compose.input.velocity.VelocityTracking
import app.compose.internal.ComposableLambdaHolder
import app.compose.internal.ComposableLambdas
import app.compose.layout.BoxConstraintsScope
import app.compose.layout.ColumnLayout
import app.compose.layout.ContentPadding
import app.compose.layout.RowLayout
import app.compose.layout.RowScopeImpl
import app.compose.lazy.CachedItem
import app.compose.lazy.ItemContentFactory
import app.compose.lazy.ItemMeasureScope
import app.compose.lazy.ItemProvider
import app.compose.lazy.SaveableHolderRef
import app.compose.measure.LayoutMaterializer
import app.compose.measure.LayoutPolicy
import app.compose.measure.LayoutResult
import app.compose.measure.SlotNodeState
import app.compose.measure.SubcomposeScope
import app.compose.saveable.SaveableHolder
import app.compose.saveable.SaveableHolderInit
import app.compose.saveable.SaveableRegistry
import app.compose.saveable.SaveableRegistryLocal
import app.compose.semantics.SemanticsModifiers
import app.compose.tokens.TopBarTokens
import app.compose.unit.LayoutConstraints
import app.compose.vector.ClosePath
import app.compose.vector.HorizontalLine
import app.compose.vector.MoveToCommand
import app.compose.vector.RelativeHorizontalLine
import app.compose.vector.RelativeVerticalLine
import app.compose.vector.VectorIcon
import app.compose.vector.VectorIconBuilder
import app.compose.vector.VectorPathBuilder
import app.core.LazyItemContent
import app.core.SaveableState
import app.core.Spacers
import app.dispatch.SwitchLambda
import app.dispatch2.ActionButtons
import app.dispatch2.AppBars
import app.dispatch2.AppColorTokens
import app.dispatch2.AppColors
import app.dispatch2.AppTypography
import app.dispatch2.ButtonSizes
import app.dispatch2.DateFormatterSpec
import app.dispatch2.DatePickerHeadline
import app.dispatch2.DatePickerPaddings
import app.dispatch2.DateSelectionState
import app.dispatch2.FrameSizeHolder
import app.dispatch2.IconViews
import app.dispatch2.ProgressIndicators
import app.dispatch2.Texts
import app.dispatch2.TopBarColors
import app.dispatch2.TypographyKey
import app.quavilio.Candidate
import app.quavilio.CourierSerializer
import app.quavilio2.QuavilioStrings
import app.i18n2.MessageBundle
import app.passkey.PasskeyItem
import app.auth2.AuthRequestBuilder
import app.passkey2.BrandPickerStrings
import app.passkey2.PasskeyButtonContent
import app.passkey2.PasskeyMessageSet
import app.passkey2.PasskeyScreenState
import app.photo.PhotoStrings
import app.scan2.ButtonLambda
import app.scan2.LotInfo
import app.scan2.ProductCard
import app.scan2.WarehouseStock
import app.semantics.SemanticsLambda
import app.settings.TitleTextLambda
import app.strings.StringBundle
import app.tsd.JsonObjects
import app.tsd.SnapshotMeta
import app.tsd.TsdProduct
import app.tsd.TsdWarehouse
import app.tsd.photo.PhotoSkipContent
import app.tsd.ui.CellPosition
import app.tsd.ui.CellsState
import app.tsd.ui.StateSetter
import app.ui.common.ComposeOutlines
import app.ui.effects.ItemEffectLambda
import app.ui.icons.MicIcon
import app.ui.icons.StopIcon
import app.ui.icons.VolumeOffIcon
import app.ui.icons.VolumeUpIcon
import app.ui.voice.ButtonTheme
import app.voice.ListeningState
import app.voice.VoiceUiState
import app.ui2.TestTagModifiers
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * The types that `payload` and `extra` must have depend entirely on `kind`, so an instance works
 * only when it is built with the pair its branch casts to. A wrong pair fails with a
 * ClassCastException the first time the branch runs, not at construction. Implementing Function2
 * lets one class stand in wherever a two-argument lambda is expected, such as composer plus flags,
 * scope plus constraints, or pointer change plus offset.
 */
class ComposeScreenLambda(
	@JvmField val payload: Any?,
	@JvmField val kind: Int,
	@JvmField val extra: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

	/**
	 * Takes the same three values with a String `extra` first and `payload` last, then forwards
	 * them in primary order. A call whose first argument is not a String, such as the one in kind
	 * 10, resolves to the primary constructor instead.
	 */
	constructor(extra: String, kind: Int, payload: Any?) : this(payload, kind, extra)

	/**
	 * Emits a text button whose click handler is the `() -> Unit` in `payload`. Its content is a
	 * ButtonLambda of variant 9 over the StringBundle in `extra`, wrapped through
	 * ComposableLambdas.composable.
	 */
	private fun drawActionButton(composer: Any?, changed: Any?): Any? {
		val composer = composer as Composer
		// When the changed flags match this pattern and the composer reports it is skipping, the
		// whole body is skipped with skipToGroupEnd. Every composable branch below repeats this
		// guard, so a recomposition with unchanged inputs emits nothing new.
		if (((changed as Number).toInt() and 0b1011) == 0b0010 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			val content = ComposableLambdas.composable(composer, 584675787, ButtonLambda(extra as StringBundle, 9))
			ActionButtons.textButton(payload as () -> Unit, null, false, null, null, null, null, null, null, content, composer, 805306368, 510)
		}
		return Unit
	}

	/**
	 * Shows the bundle's count template with "n" bound to the size of the list in `extra`. For
	 * example, a list of 3 entries formats with n = 3, and an empty list formats with n = 0.
	 */
	private fun drawItemCount(composer: Any?, changed: Any?): Any? {
		val composer = composer as Composer
		if (((changed as Number).toInt() and 0b1011) == 0b0010 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			val template = (payload as StringBundle).countTemplate
			val args = arrayOf<Pair<String, Any?>>("n" to (extra as List<*>).size)
			Texts.text(StringBundle.format(template, args), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
				0, 0, 131070)
		}
		return Unit
	}

	/**
	 * Builds a ProductCard for one product in a single warehouse: one WarehouseStock entry built
	 * from the given quantity, plus the lots parsed from the snapshot's lot JSON that belong to
	 * this product. It returns the card itself, not Unit, unlike the composable branches.
	 */
	private fun buildStockItems(card: Any?, qtyOnHand: Any?): Any? {
		val product = card as TsdProduct
		val quantity = qtyOnHand as Double?
		val warehouse = payload as TsdWarehouse?
		val warehouseId = warehouse?.id ?: ""
		val warehouseName = warehouse?.name
		val warehouseCode = warehouse?.code
		val meta = extra as SnapshotMeta?
		val lotsJson = meta?.lotsJson
		// Without snapshot meta, both the lot JSON and the timestamp are absent, so the card has
		// no lots and an updatedAt of 0.
		val updatedAt = meta?.updatedAt ?: 0L
		val attributes = JsonObjects.parseObject(product.attributes)
		// A null quantity becomes 0.0, which then fills both amount positions of the stock entry.
		val amount = quantity ?: 0.0
		// The flag is true only when the attributes parse to an object whose "alcohol" value reads
		// as boolean true. A missing key, a non-boolean value or unparsable attributes all give
		// false.
		val alcohol = if (attributes != null) JsonObjects.booleanOrNull("alcohol", attributes) == true else false
		// Exactly one stock entry is produced: the amount appears in the third and fifth positions
		// with 0.0 between them, and the product price and warehouse code come after.
		val stocks = listOf(WarehouseStock(warehouseId, warehouseName, amount, 0.0, amount, true, product.price, warehouseCode))
		// Passed to the card as the list that follows the lots; it is always empty here.
		val empty = emptyList<Any?>()
		// Lots are stored as a JSON array of objects keyed by product id
		val lotPairs: Iterable<Pair<String, LotInfo>> = if (lotsJson != null) {
			// A parse exception or a top-level value that is not an array both become null, which
			// yields no lots rather than an error.
			val array = runCatching { JsonObjects.json.parseToJsonElement(lotsJson) as? JsonArray }.getOrNull()
			if (array != null) {
				val result = ArrayList<Pair<String, LotInfo>>()
				for (element in array) {
					// Array elements that are not objects, or objects without a string
					// "productId", give a null entry and are dropped.
					val obj = element as? JsonObject
					val productId = if (obj != null) JsonObjects.stringOrNull(obj, "productId") else null
					val entry = if (obj != null && productId != null) {
						val warehouseRef = JsonObjects.stringOrNull(obj, "whId")
						val lotCode = JsonObjects.stringOrNull(obj, "lotCode")
						// Prefers "expiryDate" as given; otherwise it takes the first 10
						// characters of "expiresAt", so a 25-character timestamp is cut to 10.
						// With neither key present, the expiry is null.
						val expiry = JsonObjects.stringOrNull(obj, "expiryDate")
							?: JsonObjects.stringOrNull(obj, "expiresAt")?.take(10)
						val qty = JsonObjects.doubleOrNull("qty", obj)
						val unit = JsonObjects.stringOrNull(obj, "unit")
						productId to LotInfo(warehouseRef, lotCode, expiry, qty, unit)
					} else {
						null
					}
					if (entry != null) {
						result.add(entry)
					}
				}
				result
			} else {
				emptyList()
			}
		} else {
			emptyList()
		}
		// Only lots whose productId equals this product's id survive. With three parsed lots for
		// ids A, B and A and a product id of A, the card gets the first and third lots in their
		// array order.
		val lots = lotPairs.filter { it.first == product.id }.map { it.second }
		return ProductCard(product.id, product.name, product.description, product.barcodes, product.price, warehouseCode, product.weighted,
			product.marked, product.archived, alcohol, stocks, lots, empty, updatedAt)
	}

	/**
	 * Emits a text button tagged "tsd-photo-skip" for UI tests. The button runs the `payload`
	 * callback, and its content comes from the PhotoStrings in `extra`.
	 */
	private fun drawPhotoSkipButton(composer: Any?, changed: Any?): Any? {
		val composer = composer as Composer
		if (((changed as Number).toInt() and 0b1011) == 0b0010 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			val modifier = TestTagModifiers.testTag(Modifier, "tsd-photo-skip")
			val content = ComposableLambdas.composable(composer, -631225850, PhotoSkipContent(extra as PhotoStrings, 5))
			ActionButtons.textButton(payload as () -> Unit, modifier, false, null, null, null, null, null, null, content, composer, 805306416, 508)
		}
		return Unit
	}

	/**
	 * Despite its name, this lays out a horizontal row: it uses the row measure policy with Start
	 * arrangement and Top alignment. The children are the `Function3` in `extra`, invoked with the
	 * row scope.
	 */
	private fun drawHostColumn(composer: Any?, changed: Any?): Any? {
		val composer = composer as Composer
		if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			// The node modifier is built from ButtonSizes.minWidth and ButtonSizes.minHeight
			// together with the ContentPadding held in `payload`.
			val modifier = androidx.compose.foundation.layout.a_2.h(
				androidx.compose.foundation.layout.c_2.a(Modifier, ButtonSizes.minWidth, ButtonSizes.minHeight),
				payload as ContentPadding
			)
			composer.startReplaceableGroup(693286680)
			val measurePolicy = RowLayout.measurePolicy(Arrangement.Start, Alignment.Top, composer)
			composer.startReplaceableGroup(-1323940314)
			val compositeKeyHash = composer.currentCompositeKeyHash
			val localMap = composer.currentCompositionLocalMap
			val constructor = ComposeUiNode.Constructor
			val materializer = LayoutMaterializer.materializerOf(modifier)
			// When the composer's applier is not an Applier, this reports the problem through
			// ComposeStatics.invalidApplier before any node is emitted.
			if (composer.applier !is Applier<*>) {
				ComposeStatics.invalidApplier()
			}
			composer.startReusableNode()
			// On first insertion a new UI node is created from the constructor; on recomposition
			// the existing node in this slot is reused.
			if (composer.inserting) {
				composer.createNode(constructor)
			} else {
				composer.useNode()
			}
			// Measure policy and composition locals are written after the node is created or
			// reused, because they are set on whichever node is current.
			ComposeStatics.setNodeProperty(ComposeUiNode.SetMeasurePolicy, measurePolicy, composer)
			ComposeStatics.setNodeProperty(ComposeUiNode.SetResolvedCompositionLocals, localMap, composer)
			val setKeyHash = ComposeUiNode.SetCompositeKeyHash
			// The composite key hash is written only on insertion or when it differs from the
			// remembered value, which avoids redundant node updates.
			if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
				ComposeOutlines.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
			}
			ComposeOutlines.startLayoutContent(0, materializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)
			(extra as Function3<Any?, Any?, Any?, Any?>).invoke(RowScopeImpl.instance, composer, 6)
			ComposeOutlines.endLayout(composer, false, true, false, false)
		}
		return Unit
	}

	/**
	 * Shows the label in `extra` as text and attaches a semantics block built from both the label
	 * and the description in `payload`.
	 */
	private fun drawLabeledText(composer: Any?, changed: Any?): Any? {
		val composer = composer as Composer
		if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			composer.startReplaceableGroup(-694340528)
			val label = extra as String
			// Both strings are checked with composer.changed so that the remembered semantics
			// lambda is rebuilt whenever either one changes, and also on first composition when
			// the slot is Empty.
			val labelChanged = composer.changed(label)
			val description = payload as String
			val anyChanged = labelChanged or composer.changed(description)
			var rememberedValue = composer.rememberedValue()
			if (anyChanged || rememberedValue == Composer.Empty) {
				rememberedValue = SemanticsLambda(5, label, description)
				composer.updateRememberedValue(rememberedValue)
			}
			val properties = rememberedValue as Function1<*, *>
			composer.endReplaceableGroup()
			// The semantics modifier's boolean argument is passed as false together with the
			// remembered properties lambda.
			val modifier = SemanticsModifiers.semantics(Modifier, false, properties)
			Texts.text(extra as String, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
				131068)
		}
		return Unit
	}

	// Draws a Column with the given children into a fresh layout node
	private inline fun drawColumn(composer: Composer, content: () -> Unit) {
		// Emits a vertical column node, with Top arrangement and Start alignment, around
		// `content`. It follows the same create-or-reuse, set-properties, then content sequence as
		// the row above, but uses a plain Modifier.
		composer.startReplaceableGroup(-483455358)
		val measurePolicy = ColumnLayout.measurePolicy(Arrangement.Top, Alignment.Start, composer)
		composer.startReplaceableGroup(-1323940314)
		val compositeKeyHash = composer.currentCompositeKeyHash
		val localMap = composer.currentCompositionLocalMap
		val constructor = ComposeUiNode.Constructor
		val materializer = LayoutMaterializer.materializerOf(Modifier)
		if (composer.applier !is Applier<*>) {
			ComposeStatics.invalidApplier()
		}
		composer.startReusableNode()
		if (composer.inserting) {
			composer.createNode(constructor)
		} else {
			composer.useNode()
		}
		ComposeStatics.setNodeProperty(ComposeUiNode.SetMeasurePolicy, measurePolicy, composer)
		ComposeStatics.setNodeProperty(ComposeUiNode.SetResolvedCompositionLocals, localMap, composer)
		val setKeyHash = ComposeUiNode.SetCompositeKeyHash
		if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
			ComposeOutlines.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
		}
		ComposeOutlines.startLayoutContent(0, materializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)
		content()
		ComposeOutlines.endLayout(composer, false, true, false, false)
	}

	/**
	 * Builds the filled stop icon on first use and stores it in StopIcon.cached, so later calls
	 * return the same VectorIcon instance without rebuilding its path.
	 */
	private fun buildStopIcon(): VectorIcon {
		var icon = StopIcon.cached
		if (icon == null) {
			val builder = VectorIconBuilder("Filled.Stop", false)
			val fill = SolidFill(ColorValues.black)
			val nodes = ArrayList<Any>(32)
			nodes.add(MoveToCommand(6.0f, 6.0f))
			nodes.add(RelativeHorizontalLine(12.0f))
			nodes.add(RelativeVerticalLine(12.0f))
			nodes.add(HorizontalLine(6.0f))
			nodes.add(ClosePath.instance)
			VectorIconBuilder.addPath(builder, nodes, 0, fill)
			icon = builder.build()
			StopIcon.cached = icon
		}
		return icon
	}

	/**
	 * Builds the filled microphone icon once from a relative-curve path and caches it in
	 * MicIcon.cached for reuse by every later call.
	 */
	private fun buildMicIcon(): VectorIcon {
		var icon = MicIcon.cached
		if (icon == null) {
			val builder = VectorIconBuilder("Filled.Mic", false)
			val fill = SolidFill(ColorValues.black)
			val path = VectorPathBuilder()
			path.moveTo(12.0f, 14.0f)
			path.curveToRelative(1.66f, 0.0f, 2.99f, -1.34f, 2.99f, -3.0f)
			path.lineTo(15.0f, 5.0f)
			path.curveToRelative(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
			path.reflectiveCurveTo(9.0f, 3.34f, 9.0f, 5.0f)
			path.verticalLineToRelative(6.0f)
			path.curveToRelative(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f)
			path.close()
			path.moveTo(17.3f, 11.0f)
			path.curveToRelative(0.0f, 3.0f, -2.54f, 5.1f, -5.3f, 5.1f)
			path.reflectiveCurveTo(6.7f, 14.0f, 6.7f, 11.0f)
			path.lineTo(5.0f, 11.0f)
			path.curveToRelative(0.0f, 3.41f, 2.72f, 6.23f, 6.0f, 6.72f)
			path.lineTo(11.0f, 21.0f)
			path.horizontalLineToRelative(2.0f)
			path.verticalLineToRelative(-3.28f)
			path.curveToRelative(3.28f, -0.48f, 6.0f, -3.3f, 6.0f, -6.72f)
			path.horizontalLineToRelative(-1.7f)
			path.close()
			VectorIconBuilder.addPath(builder, path.nodes, 0, fill)
			icon = builder.build()
			MicIcon.cached = icon
		}
		return icon
	}

	/**
	 * Builds the volume-up icon once and caches it in VolumeUpIcon.cached. Here the builder's
	 * second argument is true, while the stop and microphone icons pass false.
	 */
	private fun buildVolumeUpIcon(): VectorIcon {
		var icon = VolumeUpIcon.cached
		if (icon == null) {
			val builder = VectorIconBuilder("AutoMirrored.Filled.VolumeUp", true)
			val fill = SolidFill(ColorValues.black)
			val path = VectorPathBuilder()
			path.moveTo(3.0f, 9.0f)
			path.verticalLineToRelative(6.0f)
			path.horizontalLineToRelative(4.0f)
			path.lineToRelative(5.0f, 5.0f)
			path.lineTo(12.0f, 4.0f)
			path.lineTo(7.0f, 9.0f)
			path.lineTo(3.0f, 9.0f)
			path.close()
			path.moveTo(16.5f, 12.0f)
			path.curveToRelative(0.0f, -1.77f, -1.02f, -3.29f, -2.5f, -4.03f)
			path.verticalLineToRelative(8.05f)
			path.curveToRelative(1.48f, -0.73f, 2.5f, -2.25f, 2.5f, -4.02f)
			path.close()
			path.moveTo(14.0f, 3.23f)
			path.verticalLineToRelative(2.06f)
			path.curveToRelative(2.89f, 0.86f, 5.0f, 3.54f, 5.0f, 6.71f)
			path.reflectiveCurveToRelative(-2.11f, 5.85f, -5.0f, 6.71f)
			path.verticalLineToRelative(2.06f)
			path.curveToRelative(4.01f, -0.91f, 7.0f, -4.49f, 7.0f, -8.77f)
			path.reflectiveCurveToRelative(-2.99f, -7.86f, -7.0f, -8.77f)
			path.close()
			VectorIconBuilder.addPath(builder, path.nodes, 0, fill)
			icon = builder.build()
			VolumeUpIcon.cached = icon
		}
		return icon
	}

	/**
	 * Builds the volume-off icon once and caches it in VolumeOffIcon.cached, using the same
	 * builder flag as the volume-up icon.
	 */
	private fun buildVolumeOffIcon(): VectorIcon {
		var icon = VolumeOffIcon.cached
		if (icon == null) {
			val builder = VectorIconBuilder("AutoMirrored.Filled.VolumeOff", true)
			val fill = SolidFill(ColorValues.black)
			val path = VectorPathBuilder()
			path.moveTo(16.5f, 12.0f)
			path.curveToRelative(0.0f, -1.77f, -1.02f, -3.29f, -2.5f, -4.03f)
			path.verticalLineToRelative(2.21f)
			path.lineToRelative(2.45f, 2.45f)
			path.curveToRelative(0.03f, -0.2f, 0.05f, -0.41f, 0.05f, -0.63f)
			path.close()
			path.moveTo(19.0f, 12.0f)
			path.curveToRelative(0.0f, 0.94f, -0.2f, 1.82f, -0.54f, 2.64f)
			path.lineToRelative(1.51f, 1.51f)
			path.curveTo(20.63f, 14.91f, 21.0f, 13.5f, 21.0f, 12.0f)
			path.curveToRelative(0.0f, -4.28f, -2.99f, -7.86f, -7.0f, -8.77f)
			path.verticalLineToRelative(2.06f)
			path.curveToRelative(2.89f, 0.86f, 5.0f, 3.54f, 5.0f, 6.71f)
			path.close()
			path.moveTo(4.27f, 3.0f)
			path.lineTo(3.0f, 4.27f)
			path.lineTo(7.73f, 9.0f)
			path.lineTo(3.0f, 9.0f)
			path.verticalLineToRelative(6.0f)
			path.horizontalLineToRelative(4.0f)
			path.lineToRelative(5.0f, 5.0f)
			path.verticalLineToRelative(-6.73f)
			path.lineToRelative(4.25f, 4.25f)
			path.curveToRelative(-0.67f, 0.52f, -1.42f, 0.93f, -2.25f, 1.18f)
			path.verticalLineToRelative(2.06f)
			path.curveToRelative(1.38f, -0.31f, 2.63f, -0.95f, 3.69f, -1.81f)
			path.lineTo(19.73f, 21.0f)
			path.lineTo(21.0f, 19.73f)
			path.lineToRelative(-9.0f, -9.0f)
			path.lineTo(4.27f, 3.0f)
			path.close()
			path.moveTo(12.0f, 4.0f)
			path.lineTo(9.91f, 6.09f)
			path.lineTo(12.0f, 8.18f)
			path.lineTo(12.0f, 4.0f)
			path.close()
			VectorIconBuilder.addPath(builder, path.nodes, 0, fill)
			icon = builder.build()
			VolumeOffIcon.cached = icon
		}
		return icon
	}

	/**
	 * Dispatches on `kind`. Kinds 10, 15 and 24 return a measured layout, a LayoutResult or a
	 * ProductCard, and every other branch returns Unit. Any kind that is not listed, including
	 * negative values, falls to the date-picker headline branch at the end.
	 */
	override fun invoke(a: Any?, b: Any?): Any? {
		val p1 = a; val p2 = b
				return when (kind) {
					// Shows the voice button's state indicator: a 22-unit circular progress in the
					// theme's primary color while processing, a stop icon while listening, and a
					// microphone icon for any other state.
					0 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							// Each state gets its own replaceable group, so switching between
							// states swaps whole groups instead of patching one in place. The
							// String in `extra` serves as the icon's content description in both
							// icon branches.
							when (payload as ListeningState) {
								ListeningState.Processing -> {
									composer.startReplaceableGroup(78457706)
									ProgressIndicators.circular(androidx.compose.foundation.layout.c_2.n(Modifier, 22),
										(composer.consume(AppColorTokens.local) as AppColors).primary, 2, 0L, 0, composer, 390, 24)
									composer.endReplaceableGroup()
								}
								ListeningState.Listening -> {
									composer.startReplaceableGroup(-1798577431)
									IconViews.icon(buildStopIcon(), extra as String, null, 0L, composer, 0, 12)
									composer.endReplaceableGroup()
								}
								else -> {
									composer.startReplaceableGroup(-1798575384)
									IconViews.icon(buildMicIcon(), extra as String, null, 0L, composer, 0, 12)
									composer.endReplaceableGroup()
								}
							}
						}
						Unit
					}
					// Both the icon and its label follow soundOn on the VoiceUiState in `payload`.
					// With sound on, this shows the volume-up icon with soundOnLabel; otherwise it
					// shows the volume-off icon with soundOffLabel.
					1 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							val state = payload as VoiceUiState
							val icon = if (state.soundOn) buildVolumeUpIcon() else buildVolumeOffIcon()
							val theme = extra as ButtonTheme
							IconViews.icon(
							icon,
							if (state.soundOn) theme.soundOnLabel else theme.soundOffLabel,
							null,
							0L,
							composer,
							0,
							12
							)
						}
						Unit
					}
					// Runs the content in `extra` only while the SlotNodeState in `payload` is
					// active. The flag is read from its state value on every pass.
					2 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							val active = (payload as SlotNodeState).active.value as Boolean
							(composer as ComposerImpl).c0(active)
							val activeChanged = composer.changed(active)
							// When the slot is inactive, the group's contents are deactivated
							// rather than removed; the changed result for the flag is passed
							// through to deactivateToEndGroup.
							if (active) {
								(extra as (Composer, Int) -> Unit).invoke(composer, 0)
							} else {
								composer.deactivateToEndGroup(activeChanged)
							}
							// This call closes the group in both branches, so it must remain
							// outside the if/else.
							composer.endReusableGroup()
						}
						Unit
					}
					// Emits a close button tagged "brand-picker-close" for UI tests. It runs the
					// `payload` callback, and its label content comes from the BrandPickerStrings
					// in `extra`.
					3 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							ActionButtons.textButton(
							payload as () -> Unit,
							TestTagModifiers.testTag(Modifier, "brand-picker-close"),
							false, null, null, null, null, null, null,
							ComposableLambdas.composable(composer, -939623582, BrandPickerLambda(5, extra as BrandPickerStrings)),
							composer,
							805306416,
							508
						)
						}
						Unit
					}
					// Fills the builder's name template with the passkey's name. For example, a
					// template of "Remove {name}?" with a passkey named "Laptop" shows "Remove
					// Laptop?".
					4 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							var text = (payload as AuthRequestBuilder).nameTemplate
							val args = arrayOf(("name" to (extra as PasskeyItem).name))
							// Replaces every "{key}" occurrence for each pair; here there is only
							// one pair, for "name".
							for (i in args.indices) {
								val pair = args[i]
								text = text.replace("{" + pair.first + "}", pair.second as String)
							}
							Texts.text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
						}
						Unit
					}
					// Emits a text button that runs the `payload` callback and shows content built
					// by PasskeyMessageSet variant 10 from the AuthRequestBuilder in `extra`.
					5 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							ActionButtons.textButton(
							payload as () -> Unit,
							null, false, null, null, null, null, null, null,
							ComposableLambdas.composable(composer, -1378713767, PasskeyMessageSet(extra as AuthRequestBuilder, 10)),
							composer,
							805306368,
							510
						)
						}
						Unit
					}
					// Emits a top bar whose title comes from the PasskeyScreenState in `payload`.
					// Its third slot is a SwitchLambda over the `() -> Unit` in `extra`.
					6 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							AppBars.topBar(
							ComposableLambdas.composable(composer, 1752874736, PasskeyButtonContent(payload as PasskeyScreenState, 0)),
							null,
							ComposableLambdas.composable(composer, -327708942, SwitchLambda(3, extra as () -> Unit)),
							null, null, null,
							composer,
							390,
							122
						)
						}
						Unit
					}
					// Pointer-drag handler: each change is fed to the velocity tracker and then
					// consumed. Its packed offset is stored in the shared LongRef so the caller
					// can read the latest position after the gesture step.
					7 -> { val change = p1 as PointerChange
						val offset = (p2 as PointerOffset).packedValue
						VelocityTracking.addPointerInputChange(payload as VelocityTrackerState, change)
						change.consume()
						(extra as Ref.LongRef).element = offset
						Unit
					}
					// Converts an absolute progress value into incremental scrolls. The FloatRef
					// holds the value already applied; only the difference is sent to scrollBy,
					// and the result plus the previous value becomes the new stored value. For
					// example, with previous = 10 and value = 25, scrollBy(15) runs; if it returns
					// 12, the ref becomes 22.
					8 -> { val value = (p1 as Number).toFloat()
						(p2 as Number).toFloat()
						val consumed = payload as Ref.FloatRef
						val previous = consumed.element
						consumed.element = (extra as ScrollReceiver).scrollBy(value - previous) + previous
						Unit
					}
					// Runs the captured content with the BoxConstraintsScope in `extra`. Kind 10
					// builds instances of this kind with the content in `payload`.
					9 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							(payload as Function3<Any?, Any?, Any?, Any?>).invoke(extra as BoxConstraintsScope, composer, 0)
						}
						Unit
					}
					// Measure block for a constraints-aware box: it wraps the incoming constraints
					// and subcompose scope in a BoxConstraintsScope and builds a kind 9 instance
					// to run the content inside that scope.
					10 -> { val scope = p1 as SubcomposeScope
						val constraints = (p2 as LayoutConstraints).value
						val boxScope = BoxConstraintsScope(constraints, scope)
						// This call resolves to the primary constructor, so the content holder
						// becomes `payload` and the box scope becomes `extra`, matching the casts
						// in kind 9.
						val content = ComposeScreenLambda(extra as ComposableLambdaHolder, 9, boxScope)
						// All content is subcomposed under the single slot id Unit. The resulting
						// measurables are then measured by the LayoutPolicy in `payload` against
						// the same constraints, and that measurement is returned.
						val measurables = scope.subcompose(Unit, ComposableLambdaHolder(content, true, -1945019079))
						(payload as LayoutPolicy).measure(scope, measurables, constraints)
					}
					// Emits a top bar titled with the String in `extra`. It uses the scheme's
					// surface and onSurface as container and title colors, and its actions slot is
					// the `Function3` in `payload`.
					11 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							val title = ComposableLambdas.composable(composer, -493409559, TitleTextLambda(extra as String, 1))
							val colorsLocal = AppColorTokens.local
							val containerColor = (composer.consume(colorsLocal) as AppColors).surface
							val titleColor = (composer.consume(colorsLocal) as AppColors).onSurface
							composer.startReplaceableGroup(2142919275)
							val unspecified = ColorValues.unspecified
							val scheme = composer.consume(colorsLocal) as AppColors
							// Default top bar colors are built only once per color scheme and
							// stored on scheme.topBarColors, so later compositions reuse them.
							var defaults = scheme.topBarColors
							if (defaults == null) {
								val containerToken = TopBarTokens.containerColor
								// The scrolled container color switches to the elevation-tinted
								// token only when the token container color equals the scheme's
								// surface; otherwise it repeats the container color.
								defaults = TopBarColors(
									AppColorTokens.fromToken(scheme, containerToken),
									if (ColorValues.same(AppColorTokens.fromToken(scheme, containerToken), scheme.surface))
										AppColorTokens.atElevation(scheme, TopBarTokens.scrolledContainerToken)
									else AppColorTokens.fromToken(scheme, containerToken),
									AppColorTokens.fromToken(scheme, TopBarTokens.leadingIconColor),
									AppColorTokens.fromToken(scheme, TopBarTokens.headlineColor),
									AppColorTokens.fromToken(scheme, TopBarTokens.trailingIconColor)
								)
								scheme.topBarColors = defaults
							}
							// The container and title colors fall back to the defaults only when
							// they are unspecified, and the remaining three slots take the
							// defaults.
							val colors = TopBarColors(
								if (containerColor == unspecified) defaults.containerColor else containerColor,
								if (unspecified != unspecified) unspecified else defaults.scrolledContainerColor,
								if (unspecified != unspecified) unspecified else defaults.navigationIconColor,
								if (titleColor == unspecified) defaults.titleColor else titleColor,
								if (unspecified == unspecified) defaults.actionIconColor else unspecified
							)
							composer.endReplaceableGroup()
							AppBars.topBar(title, null, null, payload as Function3<*, *, *, *>, null, colors, composer, 6, 86)
						}
						Unit
					}
					// Shows a cell name with its label when a different label exists. For example,
					// extra "A1" with labels["A1"] = "Shelf" shows "A1 · Shelf", while a missing
					// label, or one equal to "A1", shows just "A1".
					12 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							Texts.text(
								((payload as CellPosition).labels[extra as String]?.takeIf { it != extra as String }?.let { i: String -> "${extra as String} · ${i}" } ?: (extra as String)),
								null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
							)
						}
						Unit
					}
					// Shows the count template with "n" bound to the number of selected cells in
					// the current CellsState. Reading the State value here makes the text follow
					// selection changes.
					13 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							Texts.text(
							MessageBundle.format(
							(payload as MessageBundle).countTemplate,
							arrayOf<Pair<String, Any?>>("n" to ((extra as State<*>).value as CellsState).selected.size)
						),
							null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null,
							composer, 0, 3072, 122878
						)
						}
						Unit
					}
					// Composes one cached lazy-list item. It resolves the item's current index by
					// key and shows the item only if that key still exists in the provider.
					14 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							val factory = payload as ItemContentFactory
							val provider = factory.itemProvider.invoke() as ItemProvider
							val item = extra as CachedItem
							var index = item.lastKnownIndex
							val count = provider.itemCount()
							val key = item.key
							// The cached index may be stale after the data set changed
							if (index >= count || provider.keyAt(index) != key) {
								// For example, with a lastKnownIndex of 5 and only 4 items, the
								// index is looked up by key. A result of -1 means the key is gone;
								// the cached index is updated only when the key is found.
								index = provider.indexOf(key)
								if (index != -1) {
									item.lastKnownIndex = index
								}
							}
							val found = index != -1
							(composer as ComposerImpl).c0(found)
							val foundChanged = composer.changed(found)
							// A missing item deactivates its group instead of composing anything.
							// As in kind 2, the reusable group is closed after either branch.
							if (found) {
								LazyItemContent.show(provider, factory.saveableHolder, index, item.key, composer, 0)
							} else {
								composer.deactivateToEndGroup(foundChanged)
							}
							composer.endReusableGroup()
							// The disposable effect is keyed on the item key, so it restarts
							// whenever the key changes.
							ComposeStatics.disposableEffect(key, ItemEffectLambda(7, item), composer)
						}
						Unit
					}
					// Measure block for lazy items: it wraps the item factory and subcompose scope
					// in an ItemMeasureScope and hands it to the measure function in `extra` with
					// the same constraints, returning that function's LayoutResult.
					15 -> {
						val scope = p1 as SubcomposeScope
						val constraints = (p2 as LayoutConstraints).value
						val measureScope = ItemMeasureScope(payload as ItemContentFactory, scope)
						(extra as (Any?, Any?) -> Any?).invoke(measureScope, LayoutConstraints(constraints)) as LayoutResult
					}
					// Provides a saveable holder to the captured content. The holder is remembered
					// with no inputs and restored through SaveableHolder.saver.
					16 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							composer.startReplaceableGroup(15454635)
							val saveable = SaveableState.rememberSaveable(arrayOf<Any>(), SaveableHolder.saver, null, SaveableHolderInit.instance, composer, 4) as SaveableHolder
							// The registry is reassigned from the composition local on every pass,
							// so the holder always uses the registry currently in scope.
							saveable.registry = composer.consume(SaveableRegistryLocal.local) as SaveableRegistry
							composer.endReplaceableGroup()
							val holderRef = payload as SaveableHolderRef
							// The holder is published into the shared reference before the content
							// runs, so the content sees the current holder.
							holderRef.holder.value = saveable
							(extra as Function3<Any?, Any?, Any?, Any?>).invoke(holderRef, composer, 8)
						}
						Unit
					}
					// Shows the host template with "host" bound to the candidate's host.
					17 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							Texts.text(QuavilioStrings.format((payload as QuavilioStrings).hostTemplate, arrayOf<Pair<String, Any?>>("host" to (extra as Candidate).host)),
								null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
						}
						Unit
					}
					// Column with a summary string tagged "tsd-quavilio-act-summary", an 8-unit
					// spacer, and the footnote in the bodySmall style.
					18 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							drawColumn(composer) {
								Texts.text(extra as String, TestTagModifiers.testTag(Modifier, "tsd-quavilio-act-summary"), 0L, 0L, null, null, null, 0L, null, null,
									0L, 0, false, 0, 0, null, null, composer, 48, 0, 131068)
								Spacers.spacer(androidx.compose.foundation.layout.c_2.f(Modifier, 8), composer)
								Texts.text((payload as QuavilioStrings).footnote, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
									(composer.consume(TypographyKey.local) as AppTypography).bodySmall, composer, 0, 0, 65534)
							}
						}
						Unit
					}
					// Column with the summary template, where "n" is the number of courier items
					// and "reason" is the courier's reason, followed by an 8-unit spacer and the
					// footnote in bodySmall.
					19 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							drawColumn(composer) {
								val strings = payload as QuavilioStrings
								val courier = extra as CourierSerializer
								Texts.text(QuavilioStrings.format(strings.summaryTemplate, arrayOf<Pair<String, Any?>>("n" to courier.items.size, "reason" to courier.reason)),
									null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
								Spacers.spacer(androidx.compose.foundation.layout.c_2.f(Modifier, 8), composer)
								val style = (composer.consume(TypographyKey.local) as AppTypography).bodySmall
								Texts.text(strings.footnote, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0,
									0, 65534)
							}
						}
						Unit
					}
					// Emits a text button whose click handler is a StateSetter over the
					// MutableState in `payload`. The setter is remembered with no keys, so it is
					// created once for this position and reused on later recompositions.
					20 -> { val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							composer.startReplaceableGroup(1520808157)
							var rememberedValue = composer.rememberedValue()
							if (rememberedValue == Composer.Empty) {
								rememberedValue = StateSetter(payload as MutableState<*>, 24)
								composer.updateRememberedValue(rememberedValue)
							}
							val onClick = rememberedValue as () -> Unit
							composer.endReplaceableGroup()
							ActionButtons.textButton(onClick, null, false, null, null, null, null, null, null,
								ComposableLambdas.composable(composer, -1798228911, ButtonLambda(extra as StringBundle, 5)), composer, 805306374, 510)
						}
						Unit
					}
					// Shows the bundle's label for the key held in `extra`.
					21 -> {
						val composer = p1 as Composer
						val changed = (p2 as Number).toInt()
						if ((changed and 0b1011) == 0b0010 && composer.skipping) {
							composer.skipToGroupEnd()
						} else {
							Texts.text((payload as StringBundle).label(extra as String), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
								0, 0, null, null, composer, 0, 0, 131070)
						}
						Unit
					}
					22 -> drawActionButton(composer = p1, changed = p2)
					23 -> drawItemCount(composer = p1, changed = p2)
					// Here the two arguments are a product and a quantity, not a composer and
					// flags.
					24 -> buildStockItems(card = p1, qtyOnHand = p2)
					25 -> drawPhotoSkipButton(composer = p1, changed = p2)
					// Records the initial frame size: width and height go into the holder's float
					// states, and the width is also copied into the shared FloatRef.
					26 -> {
						val initialWidth = (p1 as Number).toFloat()
						val initialHeight = (p2 as Number).toFloat()
						val frame: FrameSize = (payload as FrameSizeHolder).frame
						(frame.width as MutableFloatState).floatValue = initialWidth
						(frame.height as MutableFloatState).floatValue = initialHeight
						(extra as Ref.FloatRef).element = initialWidth
						Unit
					}
					27 -> drawHostColumn(composer = p1, changed = p2)
					28 -> drawLabeledText(composer = p1, changed = p2)
					else -> { val c = p1 as Composer
						val changed = (p2 as Number).toInt()
						// This fallback checks a narrower changed mask than the other composable
						// branches before deciding to skip.
						if ((changed and 0b0011) == 0b0010 && c.skipping) c.skipToGroupEnd()
						else {
							// Shows the date-picker headline for the state's selected date and
							// display mode, formatted with the DateFormatterSpec in `extra` and
							// padded by the headline padding.
							val headline = DatePickerHeadline.instance
							val state = payload as DateSelectionState
							val selectedDate = state.selectedDateMillis()
							val displayMode = state.displayMode()
							val modifier = androidx.compose.foundation.layout.a_2.h(Modifier, DatePickerPaddings.headline)
							headline.show(selectedDate, displayMode, extra as DateFormatterSpec, modifier, c, 27648)
						}
						Unit
					} }
			}
}
