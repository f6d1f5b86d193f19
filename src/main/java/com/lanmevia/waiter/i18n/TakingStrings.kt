package com.lanmevia.waiter.i18n

import app.pos.DefaultStrings
import app.pos.PosStrings

/**
 * Strings for the order-taking screen, the ticket draft banner and the offline queue bar. Plain
 * `{name}` placeholders. Positional: the slot order matches `TakingStringsKt`'s tables.
 */
public data class TakingStrings(
    // menu
    public val menuCachedAt: String = "Menu from cache · {time}",
    public val menuCached: String = "Menu from cache",
    public val menuLoadFailed: String = "Couldn't load the menu",
    public val menuRetry: String = "Retry",
    // ticket
    public val appendToOrder: String = "add-on #{num}",
    public val sendCount: String = "Send {n}",
    public val sending: String = "Sending…",
    public val newUnsent: String = "New — not sent",
    public val alreadyInOrder: String = "Already in the order · {n}",
    public val unsentCount: String = "Not sent: {n}",
    public val lineStatusNew: String = "New",
    public val lineStatusPreparing: String = "Preparing",
    public val lineStatusReady: String = "Ready",
    public val lineStatusServed: String = "Served",
    public val lineStatusCancelled: String = "Cancelled",
    // draft banner
    public val draftBannerTitle: String = "Unfinished order",
    public val draftBannerTable: String = "Table {table}",
    public val draftBannerAppend: String = "add-on",
    public val draftBannerItems: String = "{n} items",
    public val draftContinue: String = "Continue",
    public val draftDelete: String = "Delete",
    public val draftDeleteAction: String = "Delete draft",
    public val draftDeleteConfirmTitle: String = "Delete the draft?",
    public val draftDeleteConfirmText: String = "The items you added will be lost. Nothing was sent to the kitchen.",
    public val itemRemoved: String = "Removed: {name}",
    public val itemRemovedUndo: String = "Undo",
    // notes
    public val notesTitle: String = "Requests",
    public val notesAdd: String = "Add a request…",
    public val notesCustomHint: String = "Your own text, up to 140 characters",
    public val notesApply: String = "Apply",
    public val notesClear: String = "Clear",
    public val orderNoteTitle: String = "Order note",
    public val presetNoOnion: String = "No onion",
    public val presetNoGarlic: String = "No garlic",
    public val presetSpicier: String = "Spicier",
    public val presetNotSpicy: String = "Not spicy",
    public val presetSauceOnSide: String = "Sauce on the side",
    public val presetToGo: String = "To go",
    // offline queue
    public val offlineQueueBar: String = "Queued: {n} · will be sent when the network is back",
    public val offlineQueueBarOnline: String = "Sending from the queue: {n}",
    public val offlineQueueBarNoAccess: String = "Queued: {n} · waiting for staff access to orders",
    public val offlineStuck: String = "Not sending: {order} — {reason}",
    public val offlineStuckOrder: String = "order {ref}",
    public val offlineStuckOrderTable: String = "{table} · order {ref}",
    public val offlineStuckRetry: String = "Retry",
    public val offlineStuckDelete: String = "Delete",
    public val offlineStuckDeleteTitle: String = "Delete the order from the queue?",
    public val offlineStuckDeleteText: String =
        "{order} didn't reach the kitchen. Once deleted, the guest's order is lost — enter it again if needed.",
    public val offlineStuckDeleteKeep: String = "Keep",
    // guests and courses
    public val guestsCount: String = "Guests: {n}",
    public val guestsFewer: String = "Fewer guests",
    public val guestsMore: String = "More guests",
    public val guestsAll: String = "All",
    public val guestShort: String = "G{n}",
    public val guestTable: String = "Table",
    public val courseN: String = "Course {n}",
    public val courseHeld: String = "waiting",
    // item info
    public val itemInfoTitle: String = "About the dish",
    public val itemInfoAdd: String = "Add",
    public val allergens: String = "Allergens",
    public val nutritionPerServing: String = "Nutrition per serving",
    public val kcal: String = "{n} kcal",
    public val protein: String = "Protein {n} g",
    public val fat: String = "Fat {n} g",
    public val carbs: String = "Carbs {n} g",
    public val cookTime: String = "Cooking time: {n} min",
    public val characteristics: String = "Characteristics",
    public val ingredients: String = "Ingredients",
    // the shared POS screens' texts in the same language
    public val pos: PosStrings = DefaultStrings.EN,
)
