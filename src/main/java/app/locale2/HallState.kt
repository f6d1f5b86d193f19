package app.locale2

import strings.Strings

/** The hall panel's strings (the POS string bundle callers import under this name). */
data class HallState(
    val title: String = "Hall",
    val errorMessage: String = "Something went wrong",
    val info: Info = Info(),
    val schemeTab: String = "Scheme",
    val reservationsTab: String = "Reservations",
    val callsTab: String = "Calls",
    val close: String = "Close",
    val noHalls: String = "No floor plan",
    val seat: String = "Seat",
    val openOrder: String = "Open order",
    val confirm: String = "Confirm",
    val complete: String = "Complete",
    val cancel: String = "Cancel",
    val noShow: String = "No-show",
    val noReservations: String = "No reservations",
    val newReservation: String = "New reservation",
    val guestName: String = "Guest name",
    val startTime: String = "Start (ISO time)",
    val partySize: String = "Guests",
    val create: String = "Create",
    val noCalls: String = "No waiter calls",
    val dismiss: String = "Dismiss",
    val payLabel: String = "Pay",
    val ordersTitle: String = "Orders",
    val counterTitle: String = "Counter",
    val pendingSync: String = "{n} waiting to sync",
    val syncStatus: String = "Offline",
    val pos: Pos = Pos(),
    val sheetTitle: String = "Order",
    val draftStrings: DraftStrings = DraftStrings(),
    val emptyText: String = "Nothing added yet",
    val totalLabel: String = "Total",
    val discountedTotalLabel: String = "With cash discount",
    // The label set LabelComposable draws by index (4 and 5 are the reservation form's phone and comment fields).
    val headerText: String = "Title",
    val noteText: String = "Phone",
    val infoText: String = "Comment",
    val captionText: String = "Caption",
    val statusText: String = "Status",
    val promptText: String = "Choose",
    val dialog: Dialog = Dialog(),
    val iconDescription: String = "Icon",
    val actionIconDescription: String = "Action",
    val actionLabel: String = "Action",
    val summaryText: String = "Summary",
    val footerText: String = "Footer",
    val errorText: String = "Error",
    val warningText: String = "Warning",
    // The checkout sheet (CheckoutSheet): the payment sheet's texts, and the three it adds.
    val payment: Strings = Strings(),
    val paymentMethodLabel: String = "Payment method",
    val onlineLabel: String = "Online",
    val cashDiscountLabel: String = "Cash discount",
) {
    val paymentTitle: String get() = payment.paymentTitle
    val cashLabel: String get() = payment.methodCash
    val cardLabel: String get() = payment.methodCard
    val tipLabel: String get() = payment.tipTitle
    val subtotalLabel: String get() = payment.orderTotal

    /** A confirmation dialog's texts (LabelComposable). */
    data class Dialog(
        val title: String = "Confirm",
        val message: String = "Are you sure?",
        val details: String = "Details",
        val confirm: String = "Confirm",
        val dismiss: String = "Cancel",
    )

    /** The draft block of the order sheet. */
    data class DraftStrings(val newBlockLabel: String = "New items")

    /** The tablet taking screen's texts (PosComponents). */
    data class Pos(
        val quickNote1: String = "No ice",
        val quickNote2: String = "No onion",
        val quickNote3: String = "Spicy",
        val quickNote4: String = "Not spicy",
        val quickNote5: String = "Well done",
        val quickNote6: String = "To go",
        val statusPending: String = "Pending",
        val statusPreparing: String = "Preparing",
        val statusReady: String = "Ready",
        val statusServed: String = "Served",
        val statusRejected: String = "Rejected",
        val draftTitle: String = "Draft ({n})",
        val heldLabel: String = "held",
        val sentItems: String = "Sent items ({n})",
        val addNote: String = "Add note",
        val lineNoteTitle: String = "Note",
        val notePlaceholder: String = "Your note",
        val save: String = "Save",
        val orderNotes: String = "Order note",
        val send: String = "Send",
        val undo: String = "Undo",
        val removed: String = "{name} removed",
        val remove: String = "Remove",
        val discard: String = "Discard",
        val discardTitle: String = "Discard the draft?",
        val discardText: String = "All items not yet sent are removed.",
        val items: String = "Items: {n}",
        val table: String = "Table",
        val allCategories: String = "All",
        val back: String = "Back",
        val guestCount: String = "Guests",
        val allGuests: String = "All",
        val guest: String = "Guest {n}",
        val sharedGuest: String = "Shared",
        val course: String = "Course {n}",
        val stoplist: String = "Not available",
        val quantity: String = "Quantity",
        val add: String = "Add",
        val info: String = "Info",
        val open: String = "Open",
        val search: String = "Search",
        val newOrder: String = "New order",
        val taxOnTopNote: String = "Tax is added at checkout",
    )

    data class Info(
        val errorText: String = "The hall could not be loaded",
        val freshnessTemplate: String = "Saved copy from {time}",
    )
}
