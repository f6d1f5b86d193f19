/*
 * Converts VoiceCommand values to and from any kotlinx.serialization format by hand, in the same
 * shape the serialization plugin would generate: a 52-element descriptor, a matching child
 * serializer array, and index-based decode and encode routines. All four parts share one
 * numbering, from element 0 for action to 51 for accountStatus. An element's position in the
 * descriptor, its slot in childSerializers, its branch in deserialize and its encode call in
 * serialize must therefore stay aligned. Decoding accepts elements in any order and builds the
 * VoiceCommand once the structure ends; encoding writes action first, then each optional element
 * that is non-null or that the format asks to emit as a default.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.voice

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * A singleton, so the descriptor is built once and can name this same object as its owning
 * generated serializer through the `this` argument below.
 */
object VoiceCommandSerializer : GeneratedSerializer<VoiceCommand> {
    /**
     * The 52 passed here is the number of elements the descriptor reserves, and it must equal the
     * count of addElement calls below; adding a property means raising it and extending
     * childSerializers, the decode branches and the encode calls at the same new index.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.voice.VoiceCommand", this, 52).also {
            // Only action is registered with false, so the descriptor reports it as required;
            // every other element passes true, meaning it may be absent from the input and then
            // stays null in deserialize.
            it.addElement("action", false)
            // Each name is the key a format such as JSON reads and writes, and the call order
            // fixes the index: confirmation becomes 1, error 2, and so on down to accountStatus at
            // 51.
            it.addElement("confirmation", true)
            it.addElement("error", true)
            it.addElement("answer", true)
            it.addElement("featureName", true)
            it.addElement("itemId", true)
            it.addElement("itemName", true)
            it.addElement("categoryName", true)
            it.addElement("categoryId", true)
            // newPrice takes index 9 and is one of only two Double elements; the other is
            // serviceFeeValue at 24, which is why childSerializers places d at those two slots.
            it.addElement("newPrice", true)
            it.addElement("newStatus", true)
            it.addElement("description", true)
            it.addElement("tab", true)
            it.addElement("newItemName", true)
            it.addElement("newCategoryName", true)
            it.addElement("targetCategoryId", true)
            it.addElement("targetCategoryName", true)
            it.addElement("orderNumber", true)
            it.addElement("orderStatusUpdate", true)
            it.addElement("quantity", true)
            // candidates at 20 is the first element whose serializer is not built in this file but
            // taken from VoiceCommand.childSerializers; locationCandidates (21), workingHours (28)
            // and languages (35) are the others.
            it.addElement("candidates", true)
            it.addElement("locationCandidates", true)
            it.addElement("locationId", true)
            it.addElement("locationName", true)
            it.addElement("serviceFeeValue", true)
            it.addElement("serviceFeeType", true)
            it.addElement("serviceFeeEnabled", true)
            it.addElement("settingsTab", true)
            it.addElement("workingHours", true)
            it.addElement("phone", true)
            it.addElement("email", true)
            it.addElement("address", true)
            it.addElement("socialMedia", true)
            it.addElement("locationGeneral", true)
            it.addElement("trackingCode", true)
            it.addElement("languages", true)
            it.addElement("targetLanguage", true)
            it.addElement("page", true)
            it.addElement("intent", true)
            it.addElement("target", true)
            it.addElement("value", true)
            it.addElement("confirm", true)
            it.addElement("exceptionAction", true)
            it.addElement("exceptionDate", true)
            it.addElement("exceptionIsClosed", true)
            it.addElement("exceptionTimeFrom", true)
            it.addElement("exceptionTimeTo", true)
            it.addElement("deviceCodeName", true)
            it.addElement("deviceCodeTargetPage", true)
            it.addElement("preview", true)
            it.addElement("mutationReceipt", true)
            // accountStatus is the last element, index 51, which is 52 minus one and so fills the
            // capacity given to the descriptor.
            it.addElement("accountStatus", true)
        }

    /**
     * The array entries are typed KSerializer<*>, so the four borrowed entries are cast to
     * KSerializer<Any> before `.nullable` can be applied; the suppression covers those unchecked
     * casts.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        // a supplies serializers for the list and map element types, which need type arguments;
        // only slots 20, 21, 28 and 35 are read from it.
        val a = VoiceCommand.childSerializers
        // These four nullable wrappers are reused for most slots; slot 0 alone uses the plain
        // StringSerializer because action cannot be null.
        val s: KSerializer<String?> = StringSerializer.nullable
        val d: KSerializer<Double?> = DoubleSerializer.nullable
        val i: KSerializer<Int?> = IntSerializer.nullable
        val b: KSerializer<Boolean?> = BooleanSerializer.nullable
        // The array position is the element index, and the trailing comments give the range each
        // row covers; for example, the row for 8-14 holds categoryId as s, newPrice as d, then
        // five more strings. One extra or missing entry in a row shifts every later element onto
        // the wrong serializer.
        return arrayOf(
            StringSerializer, // 0 action
            s, s, s, s, s, s, s, // 1-7
            s, d, s, s, s, s, s, // 8-14
            s, s, s, OrderStatusUpdateSerializer.nullable, i, // 15-19
            (a[20] as KSerializer<Any>).nullable, (a[21] as KSerializer<Any>).nullable, // 20-21
            s, s, d, s, b, s, // 22-27
            (a[28] as KSerializer<Any>).nullable, s, s, s, SocialMediaSerializer.nullable, LocationGeneralUpdateSerializer.nullable, TrackingCodeSerializer.nullable, // 28-34
            (a[35] as KSerializer<Any>).nullable, s, s, s, s, s, b, // 35-41
            s, s, b, s, s, s, s, // 42-48
            VoiceFieldPreviewSerializer.nullable, // 49 preview
            VoiceMutationReceiptSerializer.nullable, // 50 mutationReceipt
            s, // 51 accountStatus
        )
    }

    /**
     * Fills one local per element while the decoder reports indexes, then passes them all to the
     * VoiceCommand constructor; the suppression covers the casts of the four borrowed serializers.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): VoiceCommand = decoder.decodeStructure(descriptor) {
        // Read only at indexes 20, 21, 28 and 35; all other branches name their serializer
        // directly.
        val d = VoiceCommand.childSerializers
        // Every local starts as null, so an element the input leaves out reaches the constructor
        // as null; action is the one exception, handled when the object is built.
        var action: String? = null; var confirmation: String? = null; var error: String? = null
        var answer: String? = null; var featureName: String? = null; var itemId: String? = null
        var itemName: String? = null; var categoryName: String? = null; var categoryId: String? = null
        var newPrice: Double? = null; var newStatus: String? = null; var description: String? = null
        var tab: String? = null; var newItemName: String? = null; var newCategoryName: String? = null
        var targetCategoryId: String? = null; var targetCategoryName: String? = null
        var orderNumber: String? = null; var orderStatusUpdate: OrderStatusUpdate? = null
        var quantity: Int? = null
        var candidates: List<VoiceItemCandidate>? = null
        var locationCandidates: List<VoiceLocationCandidate>? = null
        var locationId: String? = null; var locationName: String? = null
        var serviceFeeValue: Double? = null; var serviceFeeType: String? = null; var serviceFeeEnabled: Boolean? = null
        var settingsTab: String? = null
        var workingHours: Map<String, Map<String, Any?>>? = null
        var phone: String? = null; var email: String? = null; var address: String? = null
        var socialMedia: SocialMedia? = null; var locationGeneral: LocationGeneralUpdate? = null; var trackingCode: TrackingCode? = null
        var languages: List<LanguageConfig>? = null
        var targetLanguage: String? = null; var page: String? = null; var intent: String? = null
        var target: String? = null; var value: String? = null; var confirm: Boolean? = null
        var exceptionAction: String? = null; var exceptionDate: String? = null; var exceptionIsClosed: Boolean? = null
        var exceptionTimeFrom: String? = null; var exceptionTimeTo: String? = null
        var deviceCodeName: String? = null; var deviceCodeTargetPage: String? = null
        var preview: VoiceFieldPreview? = null
        var mutationReceipt: VoiceMutationReceipt? = null
        var accountStatus: String? = null
        // The loop is driven by the decoder rather than by the descriptor order, so keys may
        // arrive in any order; if the same key appears twice, the later decoded value overwrites
        // the local.
        while (true) {
            // The index is bound to i so that the else branch can report exactly which index was
            // not recognised.
            when (val i = decodeElementIndex(descriptor)) {
                // decodeStringElement reads a non-null string, matching the plain StringSerializer
                // at slot 0 of childSerializers.
                0 -> action = decodeStringElement(descriptor, 0)
                // The nullable decode accepts an explicit null as well as a value and receives the
                // current local as the previous value; for instance, a "confirmation": null entry
                // leaves the local null.
                1 -> confirmation = decodeNullableSerializableElement(descriptor, 1, StringSerializer, confirmation)
                2 -> error = decodeNullableSerializableElement(descriptor, 2, StringSerializer, error)
                3 -> answer = decodeNullableSerializableElement(descriptor, 3, StringSerializer, answer)
                4 -> featureName = decodeNullableSerializableElement(descriptor, 4, StringSerializer, featureName)
                5 -> itemId = decodeNullableSerializableElement(descriptor, 5, StringSerializer, itemId)
                6 -> itemName = decodeNullableSerializableElement(descriptor, 6, StringSerializer, itemName)
                7 -> categoryName = decodeNullableSerializableElement(descriptor, 7, StringSerializer, categoryName)
                8 -> categoryId = decodeNullableSerializableElement(descriptor, 8, StringSerializer, categoryId)
                // Decoded with DoubleSerializer, so the format must supply a number; a price of
                // 12.5 arrives as the Double 12.5.
                9 -> newPrice = decodeNullableSerializableElement(descriptor, 9, DoubleSerializer, newPrice)
                10 -> newStatus = decodeNullableSerializableElement(descriptor, 10, StringSerializer, newStatus)
                11 -> description = decodeNullableSerializableElement(descriptor, 11, StringSerializer, description)
                12 -> tab = decodeNullableSerializableElement(descriptor, 12, StringSerializer, tab)
                13 -> newItemName = decodeNullableSerializableElement(descriptor, 13, StringSerializer, newItemName)
                14 -> newCategoryName = decodeNullableSerializableElement(descriptor, 14, StringSerializer, newCategoryName)
                15 -> targetCategoryId = decodeNullableSerializableElement(descriptor, 15, StringSerializer, targetCategoryId)
                16 -> targetCategoryName = decodeNullableSerializableElement(descriptor, 16, StringSerializer, targetCategoryName)
                17 -> orderNumber = decodeNullableSerializableElement(descriptor, 17, StringSerializer, orderNumber)
                // A nested structure handled entirely by OrderStatusUpdateSerializer; this loop
                // only stores the finished object.
                18 -> orderStatusUpdate = decodeNullableSerializableElement(descriptor, 18, OrderStatusUpdateSerializer, orderStatusUpdate)
                19 -> quantity = decodeNullableSerializableElement(descriptor, 19, IntSerializer, quantity)
                // The cast checks only that d[20] is a KSerializer; the list's element type is
                // erased at run time and is not verified here.
                20 -> candidates = decodeNullableSerializableElement(descriptor, 20, d[20] as KSerializer<List<VoiceItemCandidate>>, candidates)
                21 -> locationCandidates = decodeNullableSerializableElement(descriptor, 21, d[21] as KSerializer<List<VoiceLocationCandidate>>, locationCandidates)
                22 -> locationId = decodeNullableSerializableElement(descriptor, 22, StringSerializer, locationId)
                23 -> locationName = decodeNullableSerializableElement(descriptor, 23, StringSerializer, locationName)
                24 -> serviceFeeValue = decodeNullableSerializableElement(descriptor, 24, DoubleSerializer, serviceFeeValue)
                25 -> serviceFeeType = decodeNullableSerializableElement(descriptor, 25, StringSerializer, serviceFeeType)
                26 -> serviceFeeEnabled = decodeNullableSerializableElement(descriptor, 26, BooleanSerializer, serviceFeeEnabled)
                27 -> settingsTab = decodeNullableSerializableElement(descriptor, 27, StringSerializer, settingsTab)
                // The map serializer for workingHours is whatever VoiceCommand.childSerializers
                // holds at 28; the inner values are typed Any?, so their handling depends entirely
                // on that serializer.
                28 -> workingHours = decodeNullableSerializableElement(descriptor, 28, d[28] as KSerializer<Map<String, Map<String, Any?>>>, workingHours)
                29 -> phone = decodeNullableSerializableElement(descriptor, 29, StringSerializer, phone)
                30 -> email = decodeNullableSerializableElement(descriptor, 30, StringSerializer, email)
                31 -> address = decodeNullableSerializableElement(descriptor, 31, StringSerializer, address)
                32 -> socialMedia = decodeNullableSerializableElement(descriptor, 32, SocialMediaSerializer, socialMedia)
                33 -> locationGeneral = decodeNullableSerializableElement(descriptor, 33, LocationGeneralUpdateSerializer, locationGeneral)
                34 -> trackingCode = decodeNullableSerializableElement(descriptor, 34, TrackingCodeSerializer, trackingCode)
                // languages at 35 is the last element read from d; every later branch uses a
                // serializer named directly.
                35 -> languages = decodeNullableSerializableElement(descriptor, 35, d[35] as KSerializer<List<LanguageConfig>>, languages)
                36 -> targetLanguage = decodeNullableSerializableElement(descriptor, 36, StringSerializer, targetLanguage)
                37 -> page = decodeNullableSerializableElement(descriptor, 37, StringSerializer, page)
                38 -> intent = decodeNullableSerializableElement(descriptor, 38, StringSerializer, intent)
                39 -> target = decodeNullableSerializableElement(descriptor, 39, StringSerializer, target)
                40 -> value = decodeNullableSerializableElement(descriptor, 40, StringSerializer, value)
                41 -> confirm = decodeNullableSerializableElement(descriptor, 41, BooleanSerializer, confirm)
                42 -> exceptionAction = decodeNullableSerializableElement(descriptor, 42, StringSerializer, exceptionAction)
                43 -> exceptionDate = decodeNullableSerializableElement(descriptor, 43, StringSerializer, exceptionDate)
                44 -> exceptionIsClosed = decodeNullableSerializableElement(descriptor, 44, BooleanSerializer, exceptionIsClosed)
                45 -> exceptionTimeFrom = decodeNullableSerializableElement(descriptor, 45, StringSerializer, exceptionTimeFrom)
                46 -> exceptionTimeTo = decodeNullableSerializableElement(descriptor, 46, StringSerializer, exceptionTimeTo)
                47 -> deviceCodeName = decodeNullableSerializableElement(descriptor, 47, StringSerializer, deviceCodeName)
                48 -> deviceCodeTargetPage = decodeNullableSerializableElement(descriptor, 48, StringSerializer, deviceCodeTargetPage)
                // preview and mutationReceipt are nested objects, each decoded by its own
                // serializer; the loop only stores the result.
                49 -> preview = decodeNullableSerializableElement(descriptor, 49, VoiceFieldPreviewSerializer, preview)
                50 -> mutationReceipt = decodeNullableSerializableElement(descriptor, 50, VoiceMutationReceiptSerializer, mutationReceipt)
                51 -> accountStatus = decodeNullableSerializableElement(descriptor, 51, StringSerializer, accountStatus)
                // DECODE_DONE leaves the while loop. Any other index, such as one beyond 51 or a
                // decoder's code for an unknown name, reaches the else branch and aborts with
                // UnknownFieldException carrying that index.
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(i)
            }
        }
        // A payload without "action" ends the loop with action still null, so this constructor
        // call throws a serialization exception naming the missing field.
        VoiceCommand(
            action = action ?: throw MissingFieldException("action", descriptor.serialName),
            confirmation = confirmation, error = error, answer = answer, featureName = featureName,
            itemId = itemId, itemName = itemName, categoryName = categoryName, categoryId = categoryId,
            newPrice = newPrice, newStatus = newStatus, description = description, tab = tab,
            newItemName = newItemName, newCategoryName = newCategoryName,
            targetCategoryId = targetCategoryId, targetCategoryName = targetCategoryName,
            orderNumber = orderNumber, orderStatusUpdate = orderStatusUpdate, quantity = quantity,
            candidates = candidates, locationCandidates = locationCandidates,
            locationId = locationId, locationName = locationName,
            serviceFeeValue = serviceFeeValue, serviceFeeType = serviceFeeType, serviceFeeEnabled = serviceFeeEnabled,
            settingsTab = settingsTab, workingHours = workingHours, phone = phone,
            email = email, address = address, socialMedia = socialMedia,
            locationGeneral = locationGeneral, trackingCode = trackingCode,
            languages = languages,
            targetLanguage = targetLanguage, page = page,
            intent = intent, target = target, value = value, confirm = confirm,
            exceptionAction = exceptionAction, exceptionDate = exceptionDate, exceptionIsClosed = exceptionIsClosed,
            exceptionTimeFrom = exceptionTimeFrom, exceptionTimeTo = exceptionTimeTo,
            deviceCodeName = deviceCodeName, deviceCodeTargetPage = deviceCodeTargetPage,
            preview = preview,
            mutationReceipt = mutationReceipt,
            accountStatus = accountStatus,
        )
    }

    /**
     * Writes action unconditionally and then walks indexes 1 to 51 in descriptor order. An element
     * is skipped when it is null and shouldEncodeElementDefault is false, so decoding the output
     * gives back null for every omitted element.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: VoiceCommand) = encoder.encodeStructure(descriptor) {
        // action is NOT optional — always encode
        encodeStringElement(descriptor, 0, value.action)
        // Encode optional fields when non-null or when defaults are to be encoded
        if (shouldEncodeElementDefault(descriptor, 1) || value.confirmation != null)
            // With Json's default settings shouldEncodeElementDefault is false, so a command
            // holding only action "x" and confirmation "y" produces just those two keys.
            encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.confirmation)
        if (shouldEncodeElementDefault(descriptor, 2) || value.error != null)
            encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.error)
        if (shouldEncodeElementDefault(descriptor, 3) || value.answer != null)
            encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.answer)
        if (shouldEncodeElementDefault(descriptor, 4) || value.featureName != null)
            encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.featureName)
        if (shouldEncodeElementDefault(descriptor, 5) || value.itemId != null)
            encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.itemId)
        if (shouldEncodeElementDefault(descriptor, 6) || value.itemName != null)
            encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.itemName)
        if (shouldEncodeElementDefault(descriptor, 7) || value.categoryName != null)
            encodeNullableSerializableElement(descriptor, 7, StringSerializer, value.categoryName)
        if (shouldEncodeElementDefault(descriptor, 8) || value.categoryId != null)
            encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.categoryId)
        if (shouldEncodeElementDefault(descriptor, 9) || value.newPrice != null)
            // newPrice is written with DoubleSerializer, the same serializer the decoder uses at
            // index 9, so 12.5 encodes as 12.5 and decodes back unchanged.
            encodeNullableSerializableElement(descriptor, 9, DoubleSerializer, value.newPrice)
        if (shouldEncodeElementDefault(descriptor, 10) || value.newStatus != null)
            encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.newStatus)
        if (shouldEncodeElementDefault(descriptor, 11) || value.description != null)
            encodeNullableSerializableElement(descriptor, 11, StringSerializer, value.description)
        if (shouldEncodeElementDefault(descriptor, 12) || value.tab != null)
            encodeNullableSerializableElement(descriptor, 12, StringSerializer, value.tab)
        if (shouldEncodeElementDefault(descriptor, 13) || value.newItemName != null)
            encodeNullableSerializableElement(descriptor, 13, StringSerializer, value.newItemName)
        if (shouldEncodeElementDefault(descriptor, 14) || value.newCategoryName != null)
            encodeNullableSerializableElement(descriptor, 14, StringSerializer, value.newCategoryName)
        if (shouldEncodeElementDefault(descriptor, 15) || value.targetCategoryId != null)
            encodeNullableSerializableElement(descriptor, 15, StringSerializer, value.targetCategoryId)
        if (shouldEncodeElementDefault(descriptor, 16) || value.targetCategoryName != null)
            encodeNullableSerializableElement(descriptor, 16, StringSerializer, value.targetCategoryName)
        if (shouldEncodeElementDefault(descriptor, 17) || value.orderNumber != null)
            encodeNullableSerializableElement(descriptor, 17, StringSerializer, value.orderNumber)
        if (shouldEncodeElementDefault(descriptor, 18) || value.orderStatusUpdate != null)
            // The nested update object is written through OrderStatusUpdateSerializer, mirroring
            // branch 18 of deserialize.
            encodeNullableSerializableElement(descriptor, 18, OrderStatusUpdateSerializer, value.orderStatusUpdate)
        if (shouldEncodeElementDefault(descriptor, 19) || value.quantity != null)
            encodeNullableSerializableElement(descriptor, 19, IntSerializer, value.quantity)
        // Fetched only when encoding reaches index 20, the first of the four elements whose
        // serializer is borrowed from VoiceCommand.childSerializers.
        val d = VoiceCommand.childSerializers
        if (shouldEncodeElementDefault(descriptor, 20) || value.candidates != null)
            // An empty candidates list is not null, so it is still written, as an empty list, and
            // decodes back as an empty list rather than null.
            encodeNullableSerializableElement(descriptor, 20, d[20] as KSerializer<List<VoiceItemCandidate>>, value.candidates)
        if (shouldEncodeElementDefault(descriptor, 21) || value.locationCandidates != null)
            encodeNullableSerializableElement(descriptor, 21, d[21] as KSerializer<List<VoiceLocationCandidate>>, value.locationCandidates)
        if (shouldEncodeElementDefault(descriptor, 22) || value.locationId != null)
            encodeNullableSerializableElement(descriptor, 22, StringSerializer, value.locationId)
        if (shouldEncodeElementDefault(descriptor, 23) || value.locationName != null)
            encodeNullableSerializableElement(descriptor, 23, StringSerializer, value.locationName)
        if (shouldEncodeElementDefault(descriptor, 24) || value.serviceFeeValue != null)
            encodeNullableSerializableElement(descriptor, 24, DoubleSerializer, value.serviceFeeValue)
        if (shouldEncodeElementDefault(descriptor, 25) || value.serviceFeeType != null)
            encodeNullableSerializableElement(descriptor, 25, StringSerializer, value.serviceFeeType)
        if (shouldEncodeElementDefault(descriptor, 26) || value.serviceFeeEnabled != null)
            encodeNullableSerializableElement(descriptor, 26, BooleanSerializer, value.serviceFeeEnabled)
        if (shouldEncodeElementDefault(descriptor, 27) || value.settingsTab != null)
            encodeNullableSerializableElement(descriptor, 27, StringSerializer, value.settingsTab)
        if (shouldEncodeElementDefault(descriptor, 28) || value.workingHours != null)
            // Uses the same cast map serializer as branch 28 of deserialize, so the inner Any?
            // values must be of kinds that serializer can write.
            encodeNullableSerializableElement(descriptor, 28, d[28] as KSerializer<Map<String, Map<String, Any?>>>, value.workingHours)
        if (shouldEncodeElementDefault(descriptor, 29) || value.phone != null)
            encodeNullableSerializableElement(descriptor, 29, StringSerializer, value.phone)
        if (shouldEncodeElementDefault(descriptor, 30) || value.email != null)
            encodeNullableSerializableElement(descriptor, 30, StringSerializer, value.email)
        if (shouldEncodeElementDefault(descriptor, 31) || value.address != null)
            encodeNullableSerializableElement(descriptor, 31, StringSerializer, value.address)
        if (shouldEncodeElementDefault(descriptor, 32) || value.socialMedia != null)
            encodeNullableSerializableElement(descriptor, 32, SocialMediaSerializer, value.socialMedia)
        if (shouldEncodeElementDefault(descriptor, 33) || value.locationGeneral != null)
            encodeNullableSerializableElement(descriptor, 33, LocationGeneralUpdateSerializer, value.locationGeneral)
        if (shouldEncodeElementDefault(descriptor, 34) || value.trackingCode != null)
            encodeNullableSerializableElement(descriptor, 34, TrackingCodeSerializer, value.trackingCode)
        if (shouldEncodeElementDefault(descriptor, 35) || value.languages != null)
            // languages goes through d[35] like the other borrowed serializers, keeping encode and
            // decode on the same list serializer.
            encodeNullableSerializableElement(descriptor, 35, d[35] as KSerializer<List<LanguageConfig>>, value.languages)
        if (shouldEncodeElementDefault(descriptor, 36) || value.targetLanguage != null)
            encodeNullableSerializableElement(descriptor, 36, StringSerializer, value.targetLanguage)
        if (shouldEncodeElementDefault(descriptor, 37) || value.page != null)
            encodeNullableSerializableElement(descriptor, 37, StringSerializer, value.page)
        if (shouldEncodeElementDefault(descriptor, 38) || value.intent != null)
            encodeNullableSerializableElement(descriptor, 38, StringSerializer, value.intent)
        if (shouldEncodeElementDefault(descriptor, 39) || value.target != null)
            encodeNullableSerializableElement(descriptor, 39, StringSerializer, value.target)
        if (shouldEncodeElementDefault(descriptor, 40) || value.value != null)
            // The first `value` is the VoiceCommand parameter and the second is its property at
            // index 40, not the command itself.
            encodeNullableSerializableElement(descriptor, 40, StringSerializer, value.value)
        if (shouldEncodeElementDefault(descriptor, 41) || value.confirm != null)
            encodeNullableSerializableElement(descriptor, 41, BooleanSerializer, value.confirm)
        if (shouldEncodeElementDefault(descriptor, 42) || value.exceptionAction != null)
            encodeNullableSerializableElement(descriptor, 42, StringSerializer, value.exceptionAction)
        if (shouldEncodeElementDefault(descriptor, 43) || value.exceptionDate != null)
            encodeNullableSerializableElement(descriptor, 43, StringSerializer, value.exceptionDate)
        if (shouldEncodeElementDefault(descriptor, 44) || value.exceptionIsClosed != null)
            // exceptionIsClosed is one of the Boolean elements, along with serviceFeeEnabled at 26
            // and confirm at 41; each uses BooleanSerializer here and b in childSerializers.
            encodeNullableSerializableElement(descriptor, 44, BooleanSerializer, value.exceptionIsClosed)
        if (shouldEncodeElementDefault(descriptor, 45) || value.exceptionTimeFrom != null)
            encodeNullableSerializableElement(descriptor, 45, StringSerializer, value.exceptionTimeFrom)
        if (shouldEncodeElementDefault(descriptor, 46) || value.exceptionTimeTo != null)
            encodeNullableSerializableElement(descriptor, 46, StringSerializer, value.exceptionTimeTo)
        if (shouldEncodeElementDefault(descriptor, 47) || value.deviceCodeName != null)
            encodeNullableSerializableElement(descriptor, 47, StringSerializer, value.deviceCodeName)
        if (shouldEncodeElementDefault(descriptor, 48) || value.deviceCodeTargetPage != null)
            encodeNullableSerializableElement(descriptor, 48, StringSerializer, value.deviceCodeTargetPage)
        if (shouldEncodeElementDefault(descriptor, 49) || value.preview != null)
            encodeNullableSerializableElement(descriptor, 49, VoiceFieldPreviewSerializer, value.preview)
        if (shouldEncodeElementDefault(descriptor, 50) || value.mutationReceipt != null)
            encodeNullableSerializableElement(descriptor, 50, VoiceMutationReceiptSerializer, value.mutationReceipt)
        if (shouldEncodeElementDefault(descriptor, 51) || value.accountStatus != null)
            // accountStatus at 51 is the last encode call; an element added after it needs a call
            // here at index 52 as well as a descriptor entry, a slot in childSerializers and a
            // decode branch.
            encodeNullableSerializableElement(descriptor, 51, StringSerializer, value.accountStatus)
    }

    /**
     * VoiceCommand takes no type parameters, so there are no type-argument serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
