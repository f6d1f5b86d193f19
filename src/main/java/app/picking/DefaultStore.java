package app.picking;

public abstract class DefaultStore {
    /**
     * Created once when DefaultStore initialises and shared by every reader.
     */
    public static final y0.a_2 store = new y0.a_2(DefaultStoreContent.INSTANCE, false, -1111151354);
}
