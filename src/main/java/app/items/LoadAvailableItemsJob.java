package app.items;

import java.util.List;

import android.content.Context;

import app.camera.BluetoothDeviceLister;
import q0.W_2;

import app.core.g5_2;

public final class LoadAvailableItemsJob extends Da.j_2 implements Ka.e_2 {
    public final Context context;
    public final W_2 items;

    public LoadAvailableItemsJob(Context context, W_2 items, Ba.d_2 completion) {
        super(2, completion);
        this.context = context;
        this.items = items;
    }

    @Override
    public final Ba.d_2 create(Object value, Ba.d_2 completion) {
        return new LoadAvailableItemsJob(this.context, this.items, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final LoadAvailableItemsJob loadAvailableItemsJob = (LoadAvailableItemsJob) create((Va.C_2) p1, (Ba.d_2) p2);
        final xa.A_2 unit = xa.A_2.a;
        // Its return value is dropped; invoke always returns unit.
        loadAvailableItemsJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Ca.a_2 coroutineSingleton = Ca.a_2.COROUTINE_SUSPENDED;
        g5_2.d(obj);
        // Bonded devices are listed synchronously within this body; obj is reused to hold the
        // result.
        obj = BluetoothDeviceLister.listBondedDevices(this.context);
        List list = ItemDefaults.items;

        // Replaces any earlier value in items rather than merging with it.
        this.items.setValue(obj);
        return xa.A_2.a;
    }
}
