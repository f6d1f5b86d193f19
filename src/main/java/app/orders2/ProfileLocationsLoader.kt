package app.orders2

import app.core.JsonFields
import app.staff.LocationsResponse
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * Two-phase location loading from the user profile.
 *
 * Phase 1 — Read [UserProfile] to obtain the [UserProfileLocation] map and filter it by the staff's location ids.
 * Phase 2 — Read each allowed location's [LocationProfile] doc, falling back to the defaults.
 */
class ProfileLocationsLoader(
	private val client: ApiClient,
	private val fetcher: suspend (String) -> String?,
	private val query: LocationsResponse,
) {
	private val json = Json { ignoreUnknownKeys = true }

	/**
	 * Loads location documents for the staff scope. Returns null when:
	 * - no location ids can be resolved
	 * - the profile is missing and the staff scope gives no usable empty result
	 * - the profile is missing and none of the location docs could be read
	 */
	suspend fun CoroutineScope.load(): List<LocationInfo>? {
		val uid = client.sessions.getOwnerId()

		// ── Phase 1: read users/{uid}/userprofile.json ──
		val profileJson = fetcher("users/$uid/userprofile.json")
		// A profile that fails to decode counts the same as a missing one.
		val profile = profileJson?.let { runCatching { json.decodeFromString(UserProfile.serializer(), it) }.getOrNull() }
		// A profile without a locations map gives empty defaults, not null, so the profile branch
		// still decides the ids.
		val defaults = profile?.let { it.locations ?: emptyMap() }
		val allowedIds = query.locationIds
		val ids = when {
			defaults != null -> {
				val keys = defaults.keys.toList()
				// The match ignores case, but the ids keep the spelling of the profile keys.
				if (allowedIds != null) keys.filter { key -> allowedIds.any { it.equals(key, ignoreCase = true) } } else keys
			}
			// A restricted scope without a profile resolves no ids, so the load returns null.
			query.restricted -> null
			else -> (allowedIds ?: listOf(query.locationId)).distinct()
		} ?: return null

		if (defaults == null && ids.isEmpty()) {
			if (query.restricted) return null
			// Without a profile, an empty id list is accepted only when the staff scope gives an
			// explicitly empty list.
			if (query.locationIds?.isEmpty() != true) return null
		}

		// ── Phase 2: read every location's profile in parallel ──
		val loaded = AtomicInteger()
		// Each location loads concurrently, and the counter records how many docs were readable.
		val pending = ids.map { id ->
			async { loadLocation(uid, id, defaults?.get(id) ?: UserProfileLocation(), loaded) }
		}
		val locations = pending.mapNotNull { it.await() }
		// Without a profile, a non-empty id list must yield at least one readable location doc
		return if (defaults != null || ids.isEmpty() || loaded.get() != 0) locations else null
	}

	private suspend fun loadLocation(uid: String, id: String, defaults: UserProfileLocation, loaded: AtomicInteger): LocationInfo? {
		val profileJson = fetcher("users/$uid/locations/$id/profile.location.json")
		val profile = profileJson?.let { runCatching { json.decodeFromString(LocationProfile.serializer(), it) }.getOrNull() }
		if (profile == null) {
			val name = defaults.name ?: defaults.domainName ?: id
			val code = (defaults.domainName ?: id).uppercase(Locale.ROOT)
			// An unreadable doc gives a disabled location with GEL currency, zero fee and no
			// rates.
			return LocationInfo(id, name, code, "GEL", null, null, 0.0, null, false, null, false, null, emptyList(), CancelPolicy(false, false, false))
		}
		loaded.incrementAndGet()

		val name = profile.name ?: profile.domainName ?: defaults.name ?: defaults.domainName ?: id
		val code = (profile.domainName ?: defaults.domainName ?: id).uppercase(Locale.ROOT)
		val settings = profile.settings
		val currency = settings?.currency ?: "GEL"
		// The fee counts only when enabled and positive, so feeEnabled true with fee -1 gives 0.0.
		val fee = settings?.takeIf { it.dualPricingEnabled == true }?.dualPricingPercent?.takeIf { it > 0.0 } ?: 0.0
		val payments = settings?.payments
		val hasActiveProvider = payments?.onlineEnabled == true &&
			(payments.providers ?: emptyMap()).values.any { it.enabled == true }

		val tax = (settings?.commerce as? JsonObject)?.get("tax") as? JsonObject
		val taxRatesArray = tax?.get("rates") as? JsonArray
		val taxInclusive = (tax?.get("inclusive") as? JsonPrimitive)?.booleanOrNull == true
		// Tax is added on top only when rates exist and prices are not tax-inclusive.
		val taxEnabled = taxRatesArray != null && taxRatesArray.isNotEmpty() && !taxInclusive

		// A numeric text such as "12345.6" rounds to 12346. A zero, negative or non-numeric value
		// gives no limit.
		val cashLimit = ((settings?.debt as? JsonObject)?.get("limitMinor") as? JsonPrimitive)
			?.content?.toDoubleOrNull()
			?.takeIf { it.isFinite() && it > 0.0 }
			?.let { Math.round(it) }

		// Percentages outside (0, 100) are ignored
		val rates = ((settings?.suggestedTipPercentages as? JsonArray) ?: emptyList())
			.mapNotNull { (it as? JsonPrimitive)?.content?.toDoubleOrNull() }
			.filter { it.isFinite() && it > 0.0 && it < 100.0 }
			.map { Math.round(it).toInt() }

		val cancellation = settings?.posVoidControl as? JsonObject
		val cancelPolicy = if (cancellation == null) CancelPolicy(false, false, false) else CancelPolicy(
			JsonFields.boolOf("requireReason", cancellation) == true,
			JsonFields.boolOf("requirePin", cancellation) == true,
			JsonFields.boolOf("wasteChoice", cancellation) == true,
		)

		return LocationInfo(
			id,
			name,
			code,
			currency,
			settings?.country,
			settings?.businessType,
			fee,
			settings?.returnReasons,
			settings?.guestOrdersBeforeAcceptance == true,
			hasActiveProvider,
			taxEnabled,
			cashLimit,
			rates,
			cancelPolicy,
		)
	}
}
