/*
 * Maps a list position to a value through a branch fixed once by selector, and the instance itself
 * is the (Int) -> Any? function callers pass around. Selectors 0 to 10 (even), 13 and the odd ones
 * from 15 to 27 cast the element to one concrete type and read an id-like field. Selectors 1 to 9
 * (odd), 11, 12 and the even ones from 14 to 28 return null. Any other selector casts to
 * TransferCandidate.
 */
package app.sync3

import app.bill.TransferCandidate
import app.orders2.Order
import app.picking.PickLine
import app.picking.PickList
import app.picking.PickPlace
import app.queue.PrintJob
import app.receiving.InvoiceLine
import app.receiving.PurchaseOrderBasis
import app.repricing.AuditEntry
import app.repricing.RepricingEntry
import app.tsd.store.LineEntity

/**
 * Ключ или тип содержимого элемента списка по его индексу в [items]; [selector] выбирает список и поле.
 * Варианты с null — тип содержимого не задан.
 */
class ItemFieldSelector(
    private val selector: Int,
    private val items: List<*>,
) : (Int) -> Any? {

    /**
     * Each cast throws ClassCastException when the element is not of the expected type, so
     * selector and items have to be paired by the caller.
     */
    override fun invoke(index: Int): Any? = when (selector) {
        0 -> (items[index] as MoveSessionMeta).sessionId
        // Null branches still evaluate items[index], so an out-of-range index throws here too
        // rather than quietly yielding null.
        1 -> {
            items[index]
            null
        }
        2 -> (items[index] as PickLine).lineId
        3 -> {
            items[index]
            null
        }
        4 -> (items[index] as PickList).id
        5 -> {
            items[index]
            null
        }
        6 -> (items[index] as PickPlace).placeNo
        7 -> {
            items[index]
            null
        }
        8 -> (items[index] as PickLine).lineId
        9 -> {
            items[index]
            null
        }
        10 -> (items[index] as LineEntity).lineOpId
        11 -> {
            items[index]
            null
        }
        12 -> {
            items[index]
            null
        }
        13 -> {
            // Joins two fields with a slash, for example session "s1" and lineOpId "7" give
            // "s1/7".
            val line = items[index] as LineEntity
            line.sessionId + "/" + line.lineOpId
        }
        14 -> {
            items[index]
            null
        }
        15 -> (items[index] as RepricingEntry).productId
        16 -> {
            items[index]
            null
        }
        17 -> (items[index] as AuditEntry).lineOpId
        18 -> {
            items[index]
            null
        }
        // Selectors 19 and 21 read the same PrintJob id with different prefixes, so a job with id
        // 7 gives "f-7" here and "b-7" under 21, and the two keys differ in their first character.
        19 -> "f-" + (items[index] as PrintJob).id
        20 -> {
            items[index]
            null
        }
        21 -> "b-" + (items[index] as PrintJob).id
        22 -> {
            items[index]
            null
        }
        23 -> (items[index] as Order).id
        24 -> {
            items[index]
            null
        }
        25 -> (items[index] as InvoiceLine).index
        26 -> {
            items[index]
            null
        }
        27 -> (items[index] as PurchaseOrderBasis).id
        // Any selector above 28 or below 0 falls through to the final branch, which casts to
        // TransferCandidate and returns codeId.
        28 -> {
            items[index]
            null
        }
        else -> (items[index] as TransferCandidate).codeId
    }
}
