package com.lanmevia.waiter.attention

import app.orders2.ActiveOrderTracker
import app.orders2.StatusUtils

/**
 * Interprets a stream of order facts into classified events, keeping a
 * per-order `seen` memory so each moment is announced once. Includes the
 * waiter-call [ActiveOrderTracker].
 *
 * Thread-safe.
 */
class OrderEventTracker {

  private val lock = Any()
  private val seen = HashMap<String, Seen>()
  private val calls = ActiveOrderTracker()
  private var seeded = false

  /**
   * Classify one set of facts. [source] is how they arrived. [lastStatus]
   * substitutes for a status the facts don't carry.
   */
  fun classify(
    f: OrderEventFacts,
    source: EventSource,
    lastStatus: String? = null,
  ): ClassifiedEvent = synchronized(lock) {
    val prev = seen[f.orderId]
    // A blank status counts as absent, so lastStatus or the previous status applies.
    val status = f.status?.takeIf { !it.isBlank() } ?: lastStatus?.takeIf { !it.isBlank() }
    // Terminal statuses are never announced.
    val terminal = status != null && status in StatusUtils.terminalStatuses
    // A "placed" order is not announced yet. Its new-order moment fires on the first later event
    // after the stored status was "placed".
    val placedNow = status == "placed"

    val readyItems = f.items?.filter { it.workflowStatus == "ready" }
    // The first time lines arrive, they only set a baseline. A line counts as newly ready only
    // against a line set already known.
    val newItems = if (readyItems != null && prev != null && prev.linesKnown) {
      readyItems.filter { it.lineId !in prev.readyLines }
    } else {
      emptyList()
    }

    // A terminal order always reports its call as inactive.
    val callActive = calls.markActive(
      f.orderId, f.waiterCallAt, f.waiterCallActive && !terminal,
    )

    // Announce each moment once, and never for a terminal order.
    val isNewOrder = !terminal && !placedNow && (prev == null || !prev.newAnnounced) && (
      f.eventType == "order:new" ||
        (source == EventSource.WS && prev == null && seeded) ||
        prev?.status == "placed"
    )
    val isReadyMoment = f.eventType == "order:ready" || f.eventType == "order:awaiting_pickup"
    val isOrderReady = !terminal && (prev == null || !prev.readyAnnounced) && (
      isReadyMoment || (prev != null && isReadyStatus(status))
    )

    // One kind per event, with the waiter call outranking everything else.
    val kind = when {
      callActive -> AttentionKind.WAITER_CALL
      isNewOrder -> AttentionKind.NEW_ORDER
      newItems.isNotEmpty() -> AttentionKind.ITEM_READY
      isOrderReady -> AttentionKind.ORDER_READY
      else -> AttentionKind.OTHER_UPDATE
    }

    // Memory update. Baselines mirror the same rules (anything suppressed at
    // first sight counts as already handled) so the first delta is honest.
    seen[f.orderId] = Seen(
      status = status ?: prev?.status,
      // Sources that don't carry lines must not overwrite a known line set
      // with "all pending" — that would announce a finished item as ready.
      readyLines = readyItems?.map { it.lineId }?.toSet() ?: prev?.readyLines.orEmpty(),
      linesKnown = readyItems != null || (prev?.linesKnown ?: false),
      newAnnounced = (prev?.newAnnounced ?: false) || kind == AttentionKind.NEW_ORDER || !placedNow,
      // Cleared once the order leaves a ready state, so a later ready moment is announced again.
      readyAnnounced = (status == null || isReadyStatus(status) || isReadyMoment) &&
        ((prev?.readyAnnounced ?: false) || isOrderReady || (prev == null && isReadyStatus(status))),
    )

    ClassifiedEvent(
      kind,
      newItems.mapNotNull { it.name?.takeIf { n -> n.isNotBlank() } },
    )
  }

  /** Drop all order memory. */
  fun clear() = synchronized(lock) {
    seen.clear()
    // Lock order is lock then calls.lock, the same as classify's markActive call.
    calls.clear()
    seeded = false
  }

  /**
   * Seed the order→status baselines for orders that are already known, so
   * they are not announced as new.
   */
  fun seed(known: List<Pair<String, String?>>) = synchronized(lock) {
    for ((orderId, status) in known) {
      // Existing memory wins. Seeding never resets what classify has already recorded.
      if (orderId !in seen) {
        seen[orderId] = Seen(
          status = status,
          readyLines = emptySet(),
          linesKnown = false,
          newAnnounced = true, // known orders count as already announced
          readyAnnounced = isReadyStatus(status),
        )
      }
    }
    // Until seeding, an unknown order arriving over WS is not taken as new, because it may simply
    // predate the session.
    seeded = true
  }

  data class Seen(
    val status: String?,
    val readyLines: Set<String>,
    /** False until a source has carried line facts for this order. */
    val linesKnown: Boolean,
    val newAnnounced: Boolean,
    val readyAnnounced: Boolean,
  )

  private fun isReadyStatus(s: String?) = s == "ready" || s == "awaiting_pickup"
}
