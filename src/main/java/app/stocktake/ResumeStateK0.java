/*
 * Tracks the resolve-entry steps across suspensions. On resume it stores the result, sets the sign
 * bit of label and re-enters resolveEntry with itself, reusing the scan, timestamp and product
 * saved here.
 */
package app.stocktake;

import barcode.gs1.ScanClass;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Continuation for {@link ResolveService#resolveEntry}.
 */
public final class ResumeStateK0 extends ContinuationImpl {
  public int label;
  public Object result;
  public final ResolveService service;
  public ScanClass scan;
  /**
   * Timestamp and product saved with the scan so all three are still available after a suspension.
   */
  public Long timestamp;
  public Object product;

  public ResumeStateK0(ResolveService outer, Continuation completion) {
    super(completion);
    this.service = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return service.resolveEntry(null, null, this);
  }
}
