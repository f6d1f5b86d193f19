/*
 * Saves the state of a suspended PosSettingsBridge.loadSettings call, including the bridge and a string, and
 * when resumed re-enters loadSettings with itself and a null argument.
 */
package app.pos;

import app.orders2.PosSettingsBridge;

public final class ContinuationNameLookup extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public PosSettingsBridge L$0;
    public String L$1;
    public Object result;
    public int label;
    public final PosSettingsBridge owner;

    public ContinuationNameLookup(PosSettingsBridge bridge, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = bridge;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, so the other bits of label keep their value.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadSettings(null, this);
    }
}
