/*
 * Supplies the kotlinx serializer for voice mutation receipts by delegating to the
 * VoiceMutationReceipt companion's serializer.
 */
package com.lanmevia.voice;

import app.voice.VoiceMutationReceipt;

import kotlinx.serialization.KSerializer;

public final class VoiceMutationReceipt$Companion {
    public final KSerializer serializer() {
        return VoiceMutationReceipt.Companion.serializer();
    }
}
