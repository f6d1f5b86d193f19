/*
 * Carries the step counter and the pending result while resolving by number. On resume it saves
 * the result, flags label with the sign bit and calls resolveByNumber with this frame.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Continuation for {@link ResolveService#resolveByNumber}.
 */
public final class ResumeStateI0 extends ContinuationImpl {
  public int label;
  public Object result;
  public final ResolveService service;
  public ResolveService self;
  /**
   * Code being resolved, saved in the frame so it is still available after the lookup suspends.
   */
  public GtinCode code;

  public ResumeStateI0(ResolveService outer, Continuation completion) {
    super(completion);
    this.service = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return service.resolveByNumber(null, this);
  }
}
