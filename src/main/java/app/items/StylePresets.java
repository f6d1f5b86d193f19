package app.items;

/**
 * Three shared presets, one per content relation, each created once at class load.
 */
public abstract class StylePresets {
    public static final y0.a_2 primaryStyle = new y0.a_2(ActorRelation.PRIMARY_CONTENT, false, -1305771965);

    public static final y0.a_2 secondaryStyle = new y0.a_2(ActorRelation.SECONDARY_CONTENT, false, -1173608198);

    public static final y0.a_2 tertiaryStyle = new y0.a_2(ActorRelation.TERTIARY_CONTENT, false, 1646675629);
}
