/*
 * Stores the arguments of one pending composable call and replays that call when the Compose
 * runtime invokes the object with a Composer. A constructor picks the target through caseId and
 * spreads the arguments over four untyped slots and one Boolean. invoke reads the same slots back,
 * casts them to the target's parameter types and calls the composable with the captured changed
 * bits. Slot order differs from case to case, so a constructor and its branch in invoke must be
 * changed together. Cases 0, 1, 4 and 5 can only be created through the two constructors that take
 * caseId directly.
 */
package app.passkey2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.camera.showPickTabs
import app.core.CodeEntryScreen
import app.core.ItemsList
import app.core.ReservationForm
import app.core.renderItemContent
import app.dispatch2.ActionButtons
import app.dispatch2.ButtonStyle
import app.inventory.LabelSet
import app.locale2.HallState
import app.picking.PickIdHandler
import app.picking.PickList
import app.picking2.MessageSet
import app.receiving2.MessageBundle
import app.obveren.SessionState
import app.stocktake.StocktakeRepository
import app.stocktake.StocktakeState
import kotlin.jvm.internal.Lambda

/**
 * Restart lambda for recomposition: [caseId] selects which composable is invoked again
 * with the captured arguments.
 */
class BranchComposable : Lambda<Unit>, Function2<Composer, Int, Unit> {
	/**
	 * Values 0 to 5 each select their own branch in invoke. Every other value, including the 6 set
	 * by the HallState constructor, runs ReservationForm.
	 */
	@JvmField val caseId: Int
	/**
	 * Untyped slot whose meaning depends on caseId. A value of the wrong type fails with a
	 * ClassCastException only when invoke runs, not when the object is built.
	 */
	@JvmField val first: Any?
	@JvmField val second: Any?
	@JvmField val third: Any?
	@JvmField val fourth: Any?
	@JvmField val flag: Boolean
	/**
	 * Holds the changed bits the caller passed on the first run. invoke uses these instead of its
	 * p2 argument.
	 */
	@JvmField val changedFlags: Int
	
	constructor(
		first: Any?,
		second: Any?,
		third: Any?,
		fourth: Any?,
		flag: Boolean,
		changed: Int,
		caseId: Int,
	) : super(2) {
		this.caseId = caseId
		this.first = first
		this.second = second
		this.third = third
		this.fourth = fourth
		this.flag = flag
		changedFlags = changed
	}
	
	/**
	 * Stores the same fields as the constructor above. It differs only in taking flag before
	 * fourth, so the two are told apart by argument order.
	 */
	constructor(
		first: Any?,
		second: Any?,
		third: Any?,
		flag: Boolean,
		fourth: Any?,
		changed: Int,
		caseId: Int,
	) : super(2) {
		this.caseId = caseId
		this.first = first
		this.second = second
		this.third = third
		this.flag = flag
		this.fourth = fourth
		changedFlags = changed
	}
	
	/**
	 * Fixes caseId 3 for showPickTabs. onSelectList goes to third and dispatch to fourth, which is
	 * the order invoke reads them back.
	 */
	constructor(
		pickMessages: MessageSet,
		activePickList: PickList?,
		enabled: Boolean,
		onSelectList: PickIdHandler,
		dispatch: PickIdHandler,
		changed: Int,
	) : super(2) {
		caseId = 3
		first = pickMessages
		second = activePickList
		flag = enabled
		third = onSelectList
		fourth = dispatch
		changedFlags = changed
	}
	
	/**
	 * caseId 6 has no branch of its own and runs through else. actionInsets is stored in second
	 * and locations in third, which is not their parameter order.
	 */
	constructor(
		hallState: HallState,
		locations: List<*>,
		showDialog: Boolean,
		onConfirm: Function1<app.pos.StorageLocation, Unit>,
		actionInsets: Function0<Unit>,
		changed: Int,
	) : super(2) {
		caseId = 6
		first = hallState
		third = locations
		flag = showDialog
		fourth = onConfirm
		second = actionInsets
		changedFlags = changed
	}
	
	/**
	 * Fixes caseId 2 for ActionButtons. content goes to third and style to fourth, swapped against
	 * the parameter list.
	 */
	constructor(
		enabled: Boolean,
		buttonShape: RoundedCornerShape,
		onScanAgainClick: Function0<Unit>,
		style: ButtonStyle,
		content: ComposableLambda,
		changed: Int,
	) : super(2) {
		caseId = 2
		flag = enabled
		first = buttonShape
		second = onScanAgainClick
		fourth = style
		third = content
		changedFlags = changed
	}
	
	override fun invoke(p1: Composer, p2: Int) {
		when (caseId) {
			0 -> {
				val composer = p1
				val changed = changedFlags
				// Sets the lowest bit of the captured bits before updateChangedFlags adjusts them,
				// so a captured 0b0110 goes in as 0b0111. Every branch repeats this step.
				val updated = updateChangedFlags(flags = changed or 1)
				// A null first slot fails the cast to the non-null CodeEntryItem here, at
				// recomposition time rather than at construction.
				CodeEntryScreen(
					item = first as CodeEntryItem,
					actionInsets = second as Function0<Unit>,
					onConfirm = third as Function3<app.inventory.InventoryActionDto, app.inventory.ItemDto, String, Unit>,
					isScanning = flag,
					onBarcodeScanned = fourth as Function3<app.inventory.InventoryActionDto, app.inventory.ItemDto, String, Unit>,
					composer = composer,
					changed = updated,
				)
				
			}
			// first holds the SliderDefaults receiver, and Track is called on it with positional
			// arguments, with flag in the enabled position.
			1 -> {
				val composer = p1
				val changed = changedFlags
				val updated = updateChangedFlags(flags = changed or 1)
				(first as SliderDefaults).Track(
					second as SliderState,
					third as Modifier,
					fourth as SliderColors,
					flag,
					composer,
					updated,
				)
				
			}
			2 -> {
				val composer = p1
				val changed = changedFlags
				val updated = updateChangedFlags(flags = changed or 1)
				ActionButtons(
					enabled = flag,
					buttonShape = first as RoundedCornerShape,
					onScanAgainClick = second as Function0<Unit>,
					style = fourth as ButtonStyle,
					content = third as ComposableLambda,
					composer = composer,
					changed = updated,
				)
				
			}
			3 -> {
				val composer = p1
				val changed = changedFlags
				val updated = updateChangedFlags(flags = changed or 1)
				showPickTabs(
					pickMessages = first as MessageSet,
					activePickList = second as PickList?,
					enabled = flag,
					onSelectList = third as PickIdHandler,
					dispatch = fourth as PickIdHandler,
					composer = composer,
					changed = updated,
				)
				
			}
			// A null fourth slot fails the cast to the non-null String, so case 4 needs an action
			// label.
			4 -> {
				val composer = p1
				val changed = changedFlags
				val updated = updateChangedFlags(flags = changed or 1)
				ItemsList(
					messages = first as MessageBundle,
					items = second as List<*>,
					formats = third as Map<*, *>,
					qrPrinting = flag,
					actionLabel = fourth as String,
					composer = composer,
					changed = updated,
				)
				
			}
			5 -> {
				val composer = p1
				val changed = changedFlags
				val updated = updateChangedFlags(flags = changed or 1)
				renderItemContent(
					session = first as SessionState,
					labels = second as LabelSet,
					repository = third as StocktakeRepository,
					displayState = fourth as StocktakeState,
					enabled = flag,
					composer = composer,
					changed = updated,
				)
				
			}
			else -> {
				val composer = p1
				val changed = changedFlags
				val updated = updateChangedFlags(flags = changed or 1)
				// Reads locations from third and actionInsets from second, mirroring the HallState
				// constructor.
				ReservationForm(
					hallState = first as HallState,
					locations = third as List<*>,
					showDialog = flag,
					onConfirm = fourth as Function1<app.pos.StorageLocation, Unit>,
					actionInsets = second as Function0<Unit>,
					composer = composer,
					changed = updated,
				)
				
			}
			
		}
		
	}
}
