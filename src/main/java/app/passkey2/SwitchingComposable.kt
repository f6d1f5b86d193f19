/*
 * Stores the arguments of one pending composable call and replays that call when the Compose
 * runtime invokes the object with a Composer. Six constructors each fix a different caseId from 0
 * to 5 and spread their arguments over five untyped slots and one Boolean, mostly out of parameter
 * order. invoke casts the slots back in the matching order and calls the target with the captured
 * changed bits. Because every constructor sets one of 0 to 5, each instance reaches exactly one
 * branch, with 5 handled by else. Only these casts tie a slot to a type, so a constructor and its
 * branch must be edited together.
 */
package app.passkey2

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.SliderImpl
import androidx.compose.material3.SliderState
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import app.core.PosComponents
import app.core.QrScannerComposables
import app.dispatch2.TopBar
import app.locale2.HallState
import app.pos.CategoryNav
import app.pos.CategoryTreeIndex
import app.scan2.ShowActionChooser
import kotlin.jvm.internal.Lambda

/**
 * Restart lambda for recomposition: [caseId] selects which composable is invoked again
 * with the captured arguments.
 */
class SwitchingComposable : Lambda<Unit>, Function2<Composer, Int, Unit> {
	@JvmField val caseId: Int
	/**
	 * Holds the Modifier in cases 0, 2 and 4, but a CategoryTreeIndex in case 5, an action button
	 * in case 3 and a StringBundle in case 1. Its type is known only together with caseId.
	 */
	@JvmField val first: Any?
	@JvmField val second: Any?
	@JvmField val flag: Boolean
	/**
	 * May be null in cases 2 and 3, where it carries onClick or subtitle. Those branches cast it
	 * to a nullable type, so null passes through.
	 */
	@JvmField val third: Any?
	@JvmField val fourth: Any?
	@JvmField val fifth: Any?
	@JvmField val changedFlags: Int
	
	/**
	 * caseId 4 for SliderImpl. The thumb and track lambdas go to fourth and fifth in that order,
	 * and invoke passes them positionally in the same order.
	 */
	constructor(
		modifier: Modifier,
		sliderState: SliderState,
		enabled: Boolean,
		interactionSource: MutableInteractionSource,
		thumb: Function3<SliderState, Composer, Int, Unit>,
		track: Function3<SliderState, Composer, Int, Unit>,
		changed: Int,
	) : super(2) {
		caseId = 4
		first = modifier
		second = sliderState
		flag = enabled
		third = interactionSource
		fourth = thumb
		fifth = track
		changedFlags = changed
	}
	
	/**
	 * caseId 2 for TriStateCheckbox. modifier is stored in first and state in second, so invoke
	 * swaps them back when passing positional arguments.
	 */
	constructor(
		state: ToggleableState,
		onClick: Function0<Unit>?,
		modifier: Modifier,
		enabled: Boolean,
		colors: CheckboxColors,
		interactionSource: MutableInteractionSource,
		changed: Int,
	) : super(2) {
		caseId = 2
		second = state
		third = onClick
		first = modifier
		flag = enabled
		fourth = colors
		fifth = interactionSource
		changedFlags = changed
	}
	
	/**
	 * caseId 1 for ShowActionChooser. onActionSelected and onScanDifferent land in second and
	 * third, while matchingItems and actions take fourth and fifth.
	 */
	constructor(
		barcode: app.strings.StringBundle,
		matchingItems: List<*>,
		enabled: Boolean,
		actions: Function0<Unit>,
		onActionSelected: Function1<app.inventory.ClickAction<app.inventory.ItemDto>, Unit>,
		onScanDifferent: Function1<String, Unit>,
		changed: Int,
	) : super(2) {
		caseId = 1
		first = barcode
		fourth = matchingItems
		flag = enabled
		fifth = actions
		second = onActionSelected
		third = onScanDifferent
		changedFlags = changed
	}
	
	/**
	 * caseId 5 reaches the else branch of invoke. A null selectedItemId is kept, because fifth is
	 * cast to String? there.
	 */
	constructor(
		hallState: HallState,
		categoryNav: CategoryNav,
		treeIndex: CategoryTreeIndex,
		selectedItemId: String?,
		enabled: Boolean,
		onItemSelected: Function2<app.inventory.ItemDto, Int, Unit>,
		changed: Int,
	) : super(2) {
		caseId = 5
		second = hallState
		third = categoryNav
		first = treeIndex
		fifth = selectedItemId
		flag = enabled
		fourth = onItemSelected
		changedFlags = changed
	}
	
	/**
	 * caseId 3 for TopBar. title is the only composable slot the branch casts to non-null, so a
	 * null title fails when invoke runs.
	 */
	constructor(
		title: ComposableLambda,
		subtitle: ComposableLambda?,
		actionButton: ComposableLambda?,
		actionButtonAlt: ComposableLambda?,
		hasBorder: Boolean,
		onActionClick: Function0<Unit>,
		changed: Int,
	) : super(2) {
		caseId = 3
		second = title
		third = subtitle
		first = actionButton
		fourth = actionButtonAlt
		flag = hasBorder
		fifth = onActionClick
		changedFlags = changed
	}
	
	/**
	 * caseId 0 for ScannerView. invoke casts actionLabel in fifth to a non-null String.
	 */
	constructor(
		enabled: Boolean,
		onBarcodeScanned: Function1<String, Unit>,
		modifier: Modifier,
		state: ScannerState,
		onError: Function1<String, Unit>,
		actionLabel: String,
		changed: Int,
	) : super(2) {
		caseId = 0
		flag = enabled
		second = onBarcodeScanned
		first = modifier
		fourth = state
		third = onError
		fifth = actionLabel
		changedFlags = changed
	}
	
	/**
	 * p2 is not read. Every branch uses changedFlags with the lowest bit set through changed or 1
	 * before updateChangedFlags, so a captured 4 becomes 5.
	 */
	override fun invoke(p1: Composer, p2: Int) {
		when (caseId) {
			0 -> {
				val composer = p1
				val changed = changedFlags
				val updated = updateChangedFlags(flags = changed or 1)
				QrScannerComposables.ScannerView(
					enabled = flag,
					onBarcodeScanned = second as Function1<String, Unit>,
					modifier = first as Modifier,
					state = fourth as ScannerState,
					onError = third as Function1<String, Unit>,
					actionLabel = fifth as String,
					composer = composer,
					changed = updated,
				)
				
			}
			1 -> {
				val composer = p1
				val changed = changedFlags
				val updated = updateChangedFlags(flags = changed or 1)
				ShowActionChooser(
					barcode = first as app.strings.StringBundle,
					matchingItems = fourth as List<*>,
					enabled = flag,
					actions = fifth as Function0<Unit>,
					onActionSelected = second as Function1<app.inventory.ClickAction<app.inventory.ItemDto>, Unit>,
					onScanDifferent = third as Function1<String, Unit>,
					composer = composer,
					changed = updated,
				)
				
			}
			2 -> {
				val composer = p1
				val changed = changedFlags
				val updated = updateChangedFlags(flags = changed or 1)
				// This is a positional call, so the cast order here, not the slot names, decides
				// which argument TriStateCheckbox receives.
				TriStateCheckbox(
					second as ToggleableState,
					third as Function0<Unit>?,
					first as Modifier,
					flag,
					fourth as CheckboxColors,
					fifth as MutableInteractionSource,
					composer,
					updated,
				)
				
			}
			3 -> {
				val composer = p1
				val changed = changedFlags
				val updated = updateChangedFlags(flags = changed or 1)
				TopBar(
					title = second as ComposableLambda,
					subtitle = third as ComposableLambda?,
					actionButton = first as ComposableLambda?,
					actionButtonAlt = fourth as ComposableLambda?,
					hasBorder = flag,
					onActionClick = fifth as Function0<Unit>,
					composer = composer,
					changed = updated,
				)
				
			}
			4 -> {
				val composer = p1
				val changed = changedFlags
				val updated = updateChangedFlags(flags = changed or 1)
				// Also positional. The slots from first to fifth follow the constructor's
				// parameter order, with flag in third position.
				SliderImpl(
					first as Modifier,
					second as SliderState,
					flag,
					third as MutableInteractionSource,
					fourth as Function3<SliderState, Composer, Int, Unit>,
					fifth as Function3<SliderState, Composer, Int, Unit>,
					composer,
					updated,
				)
				
			}
			else -> {
				val composer = p1
				val changed = changedFlags
				val updated = updateChangedFlags(flags = changed or 1)
				// Reached for caseId 5, the value only the HallState constructor sets.
				PosComponents.showCategoryStrip(
					hallState = second as HallState,
					categoryNav = third as CategoryNav,
					treeIndex = first as CategoryTreeIndex,
					selectedItemId = fifth as String?,
					enabled = flag,
					onItemSelected = fourth as Function2<app.inventory.ItemDto, Int, Unit>,
					composer = composer,
					changed = updated,
				)
				
			}
			
		}
		
	}
}
