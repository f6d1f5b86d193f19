package app.items;

import java.util.List;

import q0.W_2;

import app.core.g5_2;

public final class CameraPermissionJob extends Da.j_2 implements Ka.e_2 {
    public final f.i_2 permissions;
    public final W_2 cameraGranted;

    public CameraPermissionJob(f.i_2 permissions, W_2 cameraGranted, Ba.d_2 completion) {
        super(2, completion);
        this.permissions = permissions;
        this.cameraGranted = cameraGranted;
    }

    @Override
    public final Ba.d_2 create(Object value, Ba.d_2 completion) {
        return new CameraPermissionJob(this.permissions, this.cameraGranted, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final CameraPermissionJob cameraPermissionJob = (CameraPermissionJob) create((Va.C_2) p1, (Ba.d_2) p2);
        final xa.A_2 unit = xa.A_2.a;
        cameraPermissionJob.invokeSuspend(unit);
        // Its return value is dropped; invoke always returns unit.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Ca.a_2 coroutineSingleton = Ca.a_2.COROUTINE_SUSPENDED;

        g5_2.d(obj);

        List list = ItemDefaults.items;

        // cameraGranted must hold a non-null Boolean, since unboxing null throws
        // NullPointerException; once it is true, no request is made.
        if (!((Boolean) this.cameraGranted.getValue()).booleanValue()) {

            // Uses the full Android manifest permission string, not a short name.
            this.permissions.a("android.permission.CAMERA");
        }
        return xa.A_2.a;
    }
}
