/*
 * Creates composable lambda objects once, when the class loads. Each gets its own fixed integer
 * key and has tracking turned off. The objects built around DescriptorKeyB.FIRST and
 * DescriptorKeyA.SECOND are kept as shared constants, so every use gets the same instance.
 */
package app.descriptors;

public abstract class Descriptors {

    public static final androidx.compose.runtime.internal.ComposableLambdaImpl SECOND_DESCRIPTOR;

    public static final androidx.compose.runtime.internal.ComposableLambdaImpl FIRST_DESCRIPTOR;

    static {

        DescriptorKeyA unused = DescriptorKeyA.UNUSED;
        new androidx.compose.runtime.internal.ComposableLambdaImpl(633442864, false, unused);

        DescriptorKeyB desk = DescriptorKeyB.FIRST;
        androidx.compose.runtime.internal.ComposableLambdaImpl composablelambda2 = new androidx.compose.runtime.internal.ComposableLambdaImpl(-150755859, false, desk);
        FIRST_DESCRIPTOR = composablelambda2;

        DescriptorKeyA desk2 = DescriptorKeyA.SECOND;
        androidx.compose.runtime.internal.ComposableLambdaImpl composablelambda3 = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1206409981, false, desk2);
        SECOND_DESCRIPTOR = composablelambda3;

    }

}
