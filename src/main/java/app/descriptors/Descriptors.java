package app.descriptors;

public abstract class Descriptors {

    public static final y0.a_2 SECOND_DESCRIPTOR;

    public static final y0.a_2 FIRST_DESCRIPTOR;

    static {

        DescriptorKeyA unused = DescriptorKeyA.UNUSED;
        // Built only for its constructor's effects; the object is not kept.
        new y0.a_2(unused, false, 633442864);

        DescriptorKeyB desk = DescriptorKeyB.FIRST;
        y0.a_2 composablelambda2 = new y0.a_2(desk, false, -150755859);
        // Each final static is assigned exactly once, FIRST before SECOND.
        FIRST_DESCRIPTOR = composablelambda2;

        DescriptorKeyA desk2 = DescriptorKeyA.SECOND;
        y0.a_2 composablelambda3 = new y0.a_2(desk2, false, -1206409981);
        SECOND_DESCRIPTOR = composablelambda3;

    }

}
