package platform;

import app.core.ResultUtilsKt;

import java.io.File;

public final class FileReader extends Da.j_2 implements Ka.e_2 {
    public final String path;

    public FileReader(String path, Ba.d_2 completion) {
        super(2, completion);
        this.path = path;
    }

    @Override
    public final Ba.d_2 create(Object value, Ba.d_2 completion) {
        // Only path carries over, so each invocation runs on a fresh instance.
        return new FileReader(this.path, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FileReader) create((Va.C_2) p1, (Ba.d_2) p2)).invokeSuspend(xa.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Ca.a_2 coroutinesingletons = Ca.a_2.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the file is touched.
        ResultUtilsKt.throwOnFailure(result);
        return Ia.k.c(new File(this.path));
    }
}
