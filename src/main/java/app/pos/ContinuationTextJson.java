/*
 * Saves the state of a suspended PosSettingsBridge.fetchSettings call, including the bridge and a
 * Serializable value, and when resumed re-enters fetchSettings with itself and a null argument.
 */
package app.pos;

import app.orders2.PosSettingsBridge;

import java.io.Serializable;

public final class ContinuationTextJson extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public PosSettingsBridge L$0;
    public Object L$1;
    public Serializable L$2;
    public Object result;
    public int label;
    public final PosSettingsBridge bridge;

    public ContinuationTextJson(PosSettingsBridge bridge, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.bridge = bridge;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit of label.
        this.label |= Integer.MIN_VALUE;
        return this.bridge.fetchSettings(null, this);
    }
}
