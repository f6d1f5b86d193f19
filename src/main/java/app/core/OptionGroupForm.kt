/*
 * Builds the configuration sheet for one menu item and decodes an authentication result from JSON.
 * `renderOptionGroups` keeps its variant choices, add-on list, group selections and quantity in
 * state that is remembered per item id. On every recomposition it checks the group selections
 * against each group's options and bounds, and sums a price. It then hands the state holders, the
 * validity flag and the total to `PosModifierSheet`. `deserializeAuthenticationResult` reads
 * fields into a builder until the JSON object ends, and reads the nested device metadata the same
 * way.
 */
@file:JvmName("OptionGroupForm")

package app.core

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.locale2.HallState
import app.order.OrderSession
import app.pos.CdnMenuItem
import app.pos.PosMenuUtils
import app.pos.Violation
import app.pos.ui.PosModifierSheet
import aws.sdk.kotlin.services.cognitoidentityprovider.model.AuthenticationResultType
import aws.sdk.kotlin.services.cognitoidentityprovider.model.NewDeviceMetadataType
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import kotlin.math.roundToInt

/**
 * All four state holders are remembered with `item.id` as the key. Opening a different item
 * rebuilds the defaults, while recompositions for the same item keep the edits already made.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun renderOptionGroups(
    s: HallState,
    item: CdnMenuItem,
    selectedZipId: String?,
    onDismiss: () -> Unit,
    session: OrderSession?,
    onAddToCart: () -> Unit,
    addressInput: String?,
) {
    // Each variant starts on its default option, or on its first option when none is flagged
    val variantSelections = remember(item.id) {
        val selections = mutableStateMapOf<String, String>()
        for (variant in item.variants) {
            var option = variant.options.firstOrNull { it.isDefault }
            if (option == null) {
                option = variant.options.firstOrNull()
            }
            // A variant with no options gets no entry, so it adds nothing to `variantTotal`.
            if (option != null) {
                selections[variant.id] = option.id
            }
        }
        selections
    }
    val selectedAddons = remember(item.id) { mutableStateListOf<String>() }
    val groups = item.optionGroups
    // Preselect the available options of each named group, capped at the group's maximum
    val groupSelections = remember(item.id) {
        val selections = mutableStateMapOf<String, List<String>>()
        val defaults = LinkedHashMap<String, List<String>>()
        for (group in groups) {
            // Groups with an empty id are skipped here, in validation and in the modifier total.
            if (group.id.isEmpty()) {
                continue
            }
            val bounds = PosMenuUtils.bounds(group)
            // Example: options A (available), B (unavailable), A again and C (available), with max
            // 1, give [A, C] after `distinct`, then [A].
            var chosen: List<String> = group.options
                .filter { it.isAvailable && it.id.isNotEmpty() }
                .map { it.id }
                .distinct()
            val max = bounds.max
            if (max != null) {
                chosen = chosen.take(max)
            }
            // A group left with nothing gets no key, so validation reads it as an empty list and
            // its min still applies.
            if (chosen.isNotEmpty()) {
                defaults[group.id] = chosen
            }
        }
        selections.putAll(defaults)
        selections
    }

    // Check the current group selections against the groups' options and bounds
    val selected: Map<String, List<String>> = groupSelections
    // Violations are not remembered; they are rebuilt from the current selections on each
    // recomposition.
    val violations = ArrayList<Violation>()
    val namedGroups = groups.filter { it.id.isNotEmpty() }
    for (group in namedGroups) {
        val validIds = PosMenuUtils.optionIds(group)
        val seen = LinkedHashSet<String>()
        for (optionId in selected[group.id] ?: emptyList()) {
            // The repeat check runs first, so a repeated unknown id is reported as
            // `unknown_option` once and then as `duplicate_option`.
            if (!seen.add(optionId)) {
                violations.add(Violation(group.id, "duplicate_option", optionId))
            } else if (!validIds.contains(optionId)) {
                violations.add(Violation(group.id, "unknown_option", optionId))
            }
        }
        // Only distinct valid ids count toward the bounds. Example: [X, X, Z] with only X valid
        // gives `duplicate_option` X, `unknown_option` Z and a count of 1, which with min 2 adds
        // `below_min`.
        val validCount = seen.count { validIds.contains(it) }
        val bounds = PosMenuUtils.bounds(group)
        // A group gets at most one of `below_min` and `above_max`, and `below_min` is checked
        // first.
        if (validCount < bounds.min) {
            violations.add(Violation(group.id, "below_min", null))
        } else {
            val max = bounds.max
            if (max != null && validCount > max) {
                violations.add(Violation(group.id, "above_max", null))
            }
        }
    }
    val knownGroupIds = namedGroups.map { it.id }.toSet()
    // Selection keys that match no named group are reported only when their list is non-empty.
    // They are reported in sorted id order, so the violation order is stable.
    val unknownGroups = LinkedHashMap<String, List<String>>()
    for ((key, value) in selected) {
        if (!knownGroupIds.contains(key) && value.isNotEmpty()) {
            unknownGroups[key] = value
        }
    }
    for (groupId in unknownGroups.keys.sorted()) {
        violations.add(Violation(groupId, "unknown_group", null))
    }
    val isValid = violations.isEmpty()

    // Quantity starts at 1 for each item.
    val quantity = remember(item.id) { mutableStateOf(1) }

    var variantTotal = 0.0
    // Variant or option ids that are not found add 0 rather than failing.
    for ((variantId, optionId) in variantSelections) {
        variantTotal += item.variants.firstOrNull { it.id == variantId }
            ?.options
            ?.firstOrNull { it.id == optionId }
            ?.price ?: 0.0
    }
    val baseTotal = item.price + variantTotal
    var addonTotal = 0.0
    for (addonId in selectedAddons) {
        addonTotal += item.addons.firstOrNull { it.id == addonId }?.price ?: 0.0
    }
    val itemsTotal = baseTotal + addonTotal
    var modifierTotal = 0.0
    // Each option entry whose id is selected adds its price, whatever its availability. Selected
    // ids missing from the group add nothing. Example: two selected options at 0.333 give 0.666,
    // then 66.6, which rounds to 67, so 0.67 is added to `itemsTotal`.
    for (group in groups) {
        if (group.id.isEmpty()) {
            continue
        }
        val chosen = (groupSelections[group.id] ?: emptyList()).toSet()
        for (option in group.options) {
            if (chosen.contains(option.id)) {
                modifierTotal += option.price
            }
        }
    }
    // Modifier prices are rounded to cents before the rest is added
    val total = (modifierTotal * 100).roundToInt() / 100.0 + itemsTotal

    ModalBottomSheet(onDismissRequest = onDismiss) {
        // The sheet gets the state holders themselves, so changes made through them recompose this
        // function and recompute `isValid` and `total`.
        PosModifierSheet(
            item,
            s,
            session,
            variantSelections,
            selectedAddons,
            groupSelections,
            quantity,
            isValid,
            onAddToCart,
            selectedZipId,
            addressInput,
            total,
        )
    }
}

/**
 * Reading `value` inside composition subscribes the caller to later quantity changes.
 */
fun readQuantity(quantity: MutableState<Int>): Int = quantity.value

fun deserializeAuthenticationResult(deserializer: JsonDeserializer): AuthenticationResultType {
    val builder = AuthenticationResultType.Builder()
    val accessTokenField = SdkFieldDescriptor(SerialKind.String, JsonSerialName("AccessToken"))
    val expiresInField = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("ExpiresIn"))
    val idTokenField = SdkFieldDescriptor(SerialKind.String, JsonSerialName("IdToken"))
    val newDeviceMetadataField = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("NewDeviceMetadata"))
    val refreshTokenField = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RefreshToken"))
    val tokenTypeField = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TokenType"))
    val objectDescriptor = SdkObjectDescriptor.build {
        field(accessTokenField)
        field(expiresInField)
        field(idTokenField)
        field(newDeviceMetadataField)
        field(refreshTokenField)
        field(tokenTypeField)
    }
    val fields = deserializer.deserializeStruct(objectDescriptor)
    // The loop runs until `findNextFieldIndex` returns null at the end of the object. Unrecognised
    // fields are skipped, so extra JSON keys do no harm.
    loop@ while (true) {
        when (fields.findNextFieldIndex()) {
            accessTokenField.index -> builder.accessToken = fields.deserializeString()
            expiresInField.index -> builder.expiresIn = fields.deserializeInt()
            idTokenField.index -> builder.idToken = fields.deserializeString()
            newDeviceMetadataField.index -> {
                val deviceBuilder = NewDeviceMetadataType.Builder()
                val deviceGroupKeyField = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DeviceGroupKey"))
                val deviceKeyField = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DeviceKey"))
                val deviceDescriptor = SdkObjectDescriptor.build {
                    field(deviceGroupKeyField)
                    field(deviceKeyField)
                }
                // The nested object is read from the same deserializer, at the position of the
                // `NewDeviceMetadata` value. Its descriptors are rebuilt each time that field
                // appears.
                val deviceFields = deserializer.deserializeStruct(deviceDescriptor)
                device@ while (true) {
                    when (deviceFields.findNextFieldIndex()) {
                        deviceGroupKeyField.index -> deviceBuilder.deviceGroupKey = deviceFields.deserializeString()
                        deviceKeyField.index -> deviceBuilder.deviceKey = deviceFields.deserializeString()
                        null -> break@device
                        else -> deviceFields.skipValue()
                    }
                }
                // Metadata is assigned even when neither inner key was present, giving a built
                // object with both keys unset.
                builder.newDeviceMetadata = deviceBuilder.build()
            }
            refreshTokenField.index -> builder.refreshToken = fields.deserializeString()
            tokenTypeField.index -> builder.tokenType = fields.deserializeString()
            null -> break@loop
            else -> fields.skipValue()
        }
    }
    // Fields absent from the JSON stay unset on the built result.
    return builder.build()
}
