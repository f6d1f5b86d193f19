/*
 * Holds two string sets: three furniture kinds and all fourteen floor item kinds, which include
 * those three.
 */
package app.pos;

import java.util.Set;

public abstract class FloorItemKinds {
    public static final Set furnitureTypes = kotlin.collections.SetsKt.setOf(new String[]{"table", "room", "bed"});
    public static final Set allItemTypes = kotlin.collections.SetsKt.setOf(new String[]{"table", "room", "bed", "wall", "door", "window", "bar", "wc",
            "kitchen", "entrance", "stairs", "elevator", "plant", "text"});
}
