/*
 * Coroutine body that fills the items state with the Bluetooth devices bonded to this device, as
 * returned by BluetoothDeviceLister for the given Context. The lookup is a plain call, not a
 * suspending one, so the body runs straight through on whatever dispatcher launched it.
 */
package app.items;

import java.util.List;

import android.content.Context;

import app.camera.BluetoothDeviceLister;
import androidx.compose.runtime.MutableState;


public final class LoadAvailableItemsJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final MutableState items;

    public LoadAvailableItemsJob(Context context, MutableState items, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
        this.items = items;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new LoadAvailableItemsJob(this.context, this.items, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each launch gets a fresh job with its own continuation; whatever invokeSuspend returns
        // is dropped and Unit is returned.
        final LoadAvailableItemsJob loadAvailableItemsJob = (LoadAvailableItemsJob) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        loadAvailableItemsJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingleton = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in on resume is rethrown before the device lookup runs.
        kotlin.ResultKt.throwOnFailure(obj);
        obj = BluetoothDeviceLister.INSTANCE.listBondedDevices(this.context);
        // The new list replaces the previous value entirely, and Compose code reading items picks
        // up the change.
        this.items.setValue(obj);
        return kotlin.Unit.INSTANCE;
    }
}
