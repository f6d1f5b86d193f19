/*
 * Decodes byte payloads into typed results through static parsers that all run the same loop. Each
 * parser wraps the bytes in a ByteReader, describes the expected string field with a TokenSchema,
 * and gets a tag reader from HashCombiner. It then pulls tags until the reader returns null,
 * keeping matching strings and skipping everything else. The single-field parsers wrap the decoded
 * message in their result type and write a role into its meta.values under AccountStore.role:
 * Hello.Server for parseRequestD and parseRequestO, Hello.Client for the rest.
 * parseReasonedMessage fills a MessageReasonBuilder with two strings and writes no role, and no
 * parser keeps state between calls.
 */
package app.protocol

import app.call.ApplicationCall
import app.codec.Codec
import app.collections.ListBuilder
import app.context.CallContext
import app.lambda.HashCombiner
import app.metadata.AccountStore
import app.metadata.Hello
import app.outcomes.ActionsRepository
import app.outcomes.ActorRelation
import app.outcomes.Backend
import app.outcomes.CellStat
import app.outcomes.CheckOutcome
import app.outcomes.CheckStep
import app.outcomes.ClientHandshakeState
import app.outcomes.CompositionLocalKey
import app.outcomes.ConflictStep
import app.outcomes.Delivery
import app.outcomes.DeliverySerializer
import app.outcomes.ErrorStep
import app.outcomes.ItemTypeLabels
import app.outcomes.MessageReasonBuilder
import app.outcomes.NamePair
import app.outcomes.RequestA
import app.outcomes.StartContinuation
import app.outcomes.StateFlow
import app.outcomes.Tiers
import app.reader.ApplyOutcome
import app.reader.ByteReader
import app.results.CellsViewModel
import app.results.InboxScope
import app.results.MatchRecord
import app.results.ReceiptStrings
import app.results.RequestC
import app.results.RequestF
import app.results.Row
import app.schema.AiValue
import app.schema.BarcodeFormat
import app.schema.TokenSchema

/**
 * Each parser reads the "message" field from the payload, skipping any other field,
 * and tags the result with its role.
 */
abstract class MessageParser : Codec {

    companion object {

        /**
         * Returns a RequestA holding the last string read for the message field of bs, with
         * Hello.Client stored under AccountStore.role.
         */
        @JvmStatic
        fun parseRequestA(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): RequestA {
            // Stays null when bs is null or when no tag matches schema.fieldNumber, so a RequestA
            // with a null message is a normal result, not an error.
            var message: String? = null
            // With a null payload no reader is created at all, but the result below is still built
            // and tagged.
            if (bs != null) {
                val byteReader = ByteReader(bs)
                // Describes the one string field this parser accepts; the loop compares incoming
                // tags against schema.fieldNumber.
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                // schemaOf adapts the single TokenSchema to what readerFor expects, and the
                // returned reader pulls from byteReader as each tag is requested.
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    // nextTag gives either a field number to handle or null, which the loop treats
                    // as the end of input.
                    val field = reader.nextTag()
                    // After a match the loop goes straight to the next tag. If the field repeats,
                    // each read overwrites the last, so for the tag sequence match, other, match
                    // only the third tag's string is kept.
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    // The loop has no other exit, so it ends only when nextTag returns null or one
                    // of the reader calls throws.
                    if (field == null) { break }
                    // Any other field is passed over with skip so the next nextTag starts at the
                    // following field; without it the reader would still be sitting on the unread
                    // value.
                    reader.skip()
                }
            }
            // apply writes the role into the new object's meta.values before returning it, so the
            // caller never receives an untagged RequestA.
            return RequestA(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Decodes exactly as parseRequestA does but wraps the message in a RequestC tagged
         * Hello.Client; a null payload gives a RequestC with a null message.
         */
        @JvmStatic
        fun parseRequestC(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): RequestC {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return RequestC(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Runs the same tag loop but returns a MatchRecord and stores Hello.Server rather than
         * Hello.Client under AccountStore.role.
         */
        @JvmStatic
        fun parseRequestD(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): MatchRecord {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            // Together with parseRequestO, this is one of only two places in the file that store
            // Hello.Server, so code reading meta.values[AccountStore.role] gets a different role
            // for a MatchRecord than for most parser results.
            return MatchRecord(message).apply { meta.values[AccountStore.role] = Hello.Server }
        }

        /**
         * Returns an InboxScope tagged Hello.Client. Fields before or after the message field do
         * not change the result, because each one is skipped and reading goes on until nextTag
         * returns null.
         */
        @JvmStatic
        fun parseRequestE(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): InboxScope {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return InboxScope(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns a RequestF tagged Hello.Client. The schema, ByteReader and tag reader are all
         * local and built afresh on each call, so one decode does not affect another.
         */
        @JvmStatic
        fun parseRequestF(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): RequestF {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return RequestF(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns a CellsViewModel tagged Hello.Client, built from the string read for the
         * schema's field.
         */
        @JvmStatic
        fun parseRequestG(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): CellsViewModel {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                // Example: for the tags message, other, null the loop reads the string, skips the
                // other field and stops on null, giving a CellsViewModel with that string.
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return CellsViewModel(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns a Row tagged Hello.Client; the string is read only when a tag equals
         * schema.fieldNumber.
         */
        @JvmStatic
        fun parseRequestH(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): Row {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    // Skipped fields contribute nothing, so a payload that carries only unrelated
                    // fields still yields a Row whose message is null.
                    reader.skip()
                }
            }
            return Row(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns a ReceiptStrings tagged Hello.Client, using the same single-field loop as the
         * parsers above.
         */
        @JvmStatic
        fun parseRequestI(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): ReceiptStrings {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return ReceiptStrings(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns an ActorRelation tagged Hello.Client; its message is the last string found for
         * the schema's field, or null if there was none.
         */
        @JvmStatic
        fun parseRequestJ(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): ActorRelation {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return ActorRelation(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns a CheckOutcome tagged Hello.Client, decoding the same single string field as
         * parseRequestA.
         */
        @JvmStatic
        fun parseRequestK(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): CheckOutcome {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            // The role is set after the loop, so it is present whether decoding found a message or
            // not.
            return CheckOutcome(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns a ClientHandshakeState tagged Hello.Client, using the same loop and the same
         * one-field schema as the other single-field parsers.
         */
        @JvmStatic
        fun parseRequestL(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): ClientHandshakeState {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return ClientHandshakeState(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns a CellStat tagged Hello.Client after the loop has consumed tags until nextTag
         * reports null.
         */
        @JvmStatic
        fun parseRequestM(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): CellStat {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return CellStat(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns a Backend tagged Hello.Client, with message taken from the last matching tag in
         * bs.
         */
        @JvmStatic
        fun parseRequestN(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): Backend {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return Backend(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns an ItemTypeLabels and, like parseRequestD, stores Hello.Server rather than
         * Hello.Client under AccountStore.role.
         */
        @JvmStatic
        fun parseRequestO(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): ItemTypeLabels {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            // Hello.Server here sets ItemTypeLabels apart from every other single-field parser
            // except MatchRecord.
            return ItemTypeLabels(message).apply { meta.values[AccountStore.role] = Hello.Server }
        }

        /**
         * Returns a NamePair tagged Hello.Client; despite the type's name, only one string,
         * message, is decoded from bs.
         */
        @JvmStatic
        fun parseRequestP(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): NamePair {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return NamePair(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns a StateFlow tagged Hello.Client from the same one-field decode, with a null
         * message when bs is null.
         */
        @JvmStatic
        fun parseRequestQ(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): StateFlow {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return StateFlow(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Reads two string fields instead of one. Tags matching schema0 fill result.message, tags
         * matching schema1 fill result.reasonCode, and all other tags are skipped. The filled
         * builder is wrapped in a CompositionLocalKey.
         */
        @JvmStatic
        fun parseReasonedMessage(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): CompositionLocalKey {
            // The builder is created before the null check, so a null payload still yields a
            // CompositionLocalKey around a builder that this method never assigned.
            val result = MessageReasonBuilder()
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema0 = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                val schema1 = TokenSchema(BarcodeFormat.STRING, 1, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("reasonCode"))))
                // schemaOfPair combines both schemas into the one that readerFor is given, so a
                // single pass over bs can produce either field.
                var reader = HashCombiner.readerFor(HashCombiner.schemaOfPair(schema0, schema1), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    // Fields may come in any order and may repeat. Each assignment overwrites the
                    // builder's earlier value, so for tags reasonCode, message, reasonCode the
                    // builder ends with the second reasonCode and the only message.
                    if (field == schema0.fieldNumber) { result.message = reader.readString(); continue }
                    if (field == schema1.fieldNumber) { result.reasonCode = reader.readString(); continue }
                    // As in the single-field parsers, a null tag is the only normal way out of the
                    // loop.
                    if (field == null) { break }
                    reader.skip()
                }
            }
            // No role is written here, unlike every other parser in the file, so this result
            // carries no AccountStore.role entry from this method.
            return CompositionLocalKey(result)
        }

        /**
         * Returns a StartContinuation tagged Hello.Client from the standard one-field decode.
         */
        @JvmStatic
        fun parseRequestS(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): StartContinuation {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return StartContinuation(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns a ConflictStep tagged Hello.Client; a repeated message field leaves the last
         * value read.
         */
        @JvmStatic
        fun parseRequestT(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): ConflictStep {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return ConflictStep(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns a CheckStep tagged Hello.Client, built the same way as parseRequestK's
         * CheckOutcome.
         */
        @JvmStatic
        fun parseRequestU(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): CheckStep {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return CheckStep(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns an ErrorStep tagged Hello.Client; the message is decoded from bs, not derived
         * from any failure in this method.
         */
        @JvmStatic
        fun parseRequestV(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): ErrorStep {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return ErrorStep(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns an ActionsRepository tagged Hello.Client, holding just the one decoded message
         * string.
         */
        @JvmStatic
        fun parseRequestW(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): ActionsRepository {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return ActionsRepository(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns a DeliverySerializer tagged Hello.Client from the same single-field decode.
         */
        @JvmStatic
        fun parseRequestX(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): DeliverySerializer {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return DeliverySerializer(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns a Delivery tagged Hello.Client, with the same null handling and last-value-wins
         * rule as parseRequestA.
         */
        @JvmStatic
        fun parseRequestY(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): Delivery {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            return Delivery(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }

        /**
         * Returns a Tiers tagged Hello.Client. This is the last of the 24 single-field parsers,
         * which differ from each other only in result type and, for two of them, the role.
         */
        @JvmStatic
        fun parseRequestZ(
            context: CallContext,
            call: ApplicationCall,
            bs: ByteArray?,
        ): Tiers {
            var message: String? = null
            if (bs != null) {
                val byteReader = ByteReader(bs)
                val schema = TokenSchema(BarcodeFormat.STRING, 0, ListBuilder.setOf(*arrayOf<AiValue>(ApplyOutcome("message"))))
                var reader = HashCombiner.readerFor(HashCombiner.schemaOf(schema), byteReader)
                while (true) {
                    val field = reader.nextTag()
                    if (field == schema.fieldNumber) { message = reader.readString(); continue }
                    if (field == null) { break }
                    reader.skip()
                }
            }
            // As everywhere else, the role goes into meta.values inside apply, so the returned
            // Tiers already carries Hello.Client when the caller first sees it.
            return Tiers(message).apply { meta.values[AccountStore.role] = Hello.Client }
        }
    }
}
