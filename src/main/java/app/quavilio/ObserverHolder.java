package app.quavilio;

public abstract class ObserverHolder {
    public static final y0.a_2 action;

    static {
        ContextAction contextAction = ContextAction.INSTANCE;
        // Built once in the static initializer and shared by every user of action.
        action = new y0.a_2(contextAction, false, -478212018);
        GroupSkipper groupSkipper = GroupSkipper.INSTANCE;
        new y0.a_2(groupSkipper, false, -1740769547);
    }
}
