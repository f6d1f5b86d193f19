package app.picking;

import app.core.ResultUtilsKt;

public final class CameraPermissionCheck extends Da.j_2 implements Ka.e_2 {
    public final f.i_2 requester;
    /**
     * Must hold a non-null Boolean; null fails on unboxing and any other type fails on the cast.
     */
    public final q0.W_2 granted;

    public CameraPermissionCheck(f.i_2 requester, q0.W_2 granted, Ba.d_2 completion) {
        super(2, completion);
        this.requester = requester;
        this.granted = granted;
    }

    @Override
    public final Ba.d_2 create(Object value, Ba.d_2 completion) {
        return new CameraPermissionCheck(this.requester, this.granted, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A fresh copy runs each time, and its result is dropped in favour of unit.
        CameraPermissionCheck camerapermissioncheck = (CameraPermissionCheck) create((Va.C_2) p1, (Ba.d_2) p2);
        xa.A_2 unit = xa.A_2.a;
        camerapermissioncheck.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Ca.a_2 coroutinesingletons = Ca.a_2.COROUTINE_SUSPENDED;
        ResultUtilsKt.throwOnFailure(result);
        // CAMERA is requested only while not granted; otherwise the coroutine just returns unit.
        if (!((Boolean) this.granted.getValue()).booleanValue()) {
            this.requester.a("android.permission.CAMERA");
        }
        return xa.A_2.a;
    }
}
