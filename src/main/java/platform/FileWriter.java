package platform;

import app.core.ResultUtilsKt;

import java.io.File;

public final class FileWriter extends Da.j_2 implements Ka.e_2 {
    public final String path;
    /**
     * The caller's array is kept by reference, not copied, so later changes to it are what gets
     * written.
     */
    public final byte[] bytes;

    public FileWriter(String path, byte[] bytes, Ba.d_2 completion) {
        super(2, completion);
        this.path = path;
        this.bytes = bytes;
    }

    @Override
    public final Ba.d_2 create(Object value, Ba.d_2 completion) {
        return new FileWriter(this.path, this.bytes, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        FileWriter filewriter = (FileWriter) create((Va.C_2) p1, (Ba.d_2) p2);
        xa.A_2 unit = xa.A_2.a;
        // The invokeSuspend result is discarded; invoke always returns unit.
        filewriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Ca.a_2 coroutinesingletons = Ca.a_2.COROUTINE_SUSPENDED;
        // A failed result is rethrown before any write happens.
        ResultUtilsKt.throwOnFailure(result);
        Ia.k.f(new File(this.path), this.bytes);
        return xa.A_2.a;
    }
}
