/*
 * Holds the step counter and the last result for the resolveFirst lookup. When resumed, it records
 * the result, marks label with the sign bit and passes itself back into resolveFirst.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Continuation for {@link ResolveService#resolveFirst}.
 */
public final class ResumeStateJ0 extends ContinuationImpl {
  public int label;
  public Object result;
  public final ResolveService service;
  /**
   * Service reference saved in the frame so it is still available after resuming.
   */
  public ResolveService self;

  public ResumeStateJ0(ResolveService outer, Continuation completion) {
    super(completion);
    this.service = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return service.resolveFirst(null, this);
  }
}
