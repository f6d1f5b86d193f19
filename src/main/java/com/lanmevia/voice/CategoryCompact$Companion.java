/*
 * Supplies the kotlinx serializer for compact categories by delegating to the CategoryCompact
 * companion's serializer.
 */
package com.lanmevia.voice;

import app.voice.CategoryCompact;

import kotlinx.serialization.KSerializer;

public final class CategoryCompact$Companion {
    public final KSerializer serializer() {
        return CategoryCompact.Companion.serializer();
    }
}
