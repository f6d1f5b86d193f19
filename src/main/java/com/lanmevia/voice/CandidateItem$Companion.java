/*
 * Supplies the kotlinx serializer for candidate items by delegating to the CandidateItem
 * companion's own serializer.
 */
package com.lanmevia.voice;

import app.voice.CandidateItem;

import kotlinx.serialization.KSerializer;

public final class CandidateItem$Companion {
    public final KSerializer serializer() {
        return CandidateItem.Companion.serializer();
    }
}
