/*
 * Supplies the kotlinx serializer for compact menu items by delegating to the MenuItemCompact
 * companion's serializer.
 */
package com.lanmevia.voice;

import app.voice.MenuItemCompact;

import kotlinx.serialization.KSerializer;

public final class MenuItemCompact$Companion {
    public final KSerializer serializer() {
        return MenuItemCompact.Companion.serializer();
    }
}
