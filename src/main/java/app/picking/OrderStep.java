package app.picking;

/**
 * Ten PickOutcome constants, each created once when the class loads. The class has no fields and
 * does not override equals, so the constants can be told apart only by identity, for example with
 * ==.
 */
public final class OrderStep implements PickOutcome {
    public static final OrderStep shortRecorded = new OrderStep();
    public static final OrderStep nothingToUndo = new OrderStep();
    public static final OrderStep thirdStep = new OrderStep();
    public static final OrderStep fourthStep = new OrderStep();
    public static final OrderStep fifthStep = new OrderStep();
    public static final OrderStep sixthStep = new OrderStep();
    public static final OrderStep seventhStep = new OrderStep();
    public static final OrderStep eighthStep = new OrderStep();
    public static final OrderStep ninthStep = new OrderStep();
    public static final OrderStep tenthStep = new OrderStep();
}
