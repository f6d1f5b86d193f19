/*
 * Supplies the kotlinx serializer for conversation turns by delegating to the ConversationTurn
 * companion's serializer.
 */
package com.lanmevia.voice;

import app.voice.ConversationTurn;

import kotlinx.serialization.KSerializer;

public final class ConversationTurn$Companion {
    public final KSerializer serializer() {
        return ConversationTurn.Companion.serializer();
    }
}
