package platform;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();

    /**
     * Same reference as PriceEntry.DEFAULT, read when Defaults initialises.
     */
    public static final PriceEntry DEFAULT = PriceEntry.DEFAULT;
}
