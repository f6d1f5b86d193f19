package app.items;

public abstract class DefaultPresets {
    /**
     * One shared preset for the default content relation, created at class load.
     */
    public static final y0.a_2 defaultStyle = new y0.a_2(ActorRelation.DEFAULT_CONTENT, false, -1789273095);
}
