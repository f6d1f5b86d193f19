package app.stock;

/**
 * Both keys are built once at class load and shared.
 */
public abstract class StockKeys
{
    public static final y0.a_2 keyOne = new y0.a_2(AiValue.KEY_ONE_CONTENT, false, 1211047651);

    public static final y0.a_2 keyTwo = new y0.a_2(AiValue.KEY_TWO_CONTENT, false, -1243039983);
}
