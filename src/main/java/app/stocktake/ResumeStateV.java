/*
 * Holds every value the line-recording steps need across suspensions. When resumed, it records the
 * result, sets the sign bit of label and hands itself back into recordLine, so the product,
 * quantity, cell, zone and related details saved here are reused.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Continuation for {@link StocktakeRepository#recordLine}.
 */
public final class ResumeStateV extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;
  public StProduct product;
  public String scanId;
  public ScanRecords records;
  public String cell;
  public String deviceId;
  /**
   * Timestamp and quantity are stored as primitive long and double fields, so they keep their
   * values without boxing.
   */
  public long timestamp;
  public double quantity;
  public String zone;
  /**
   * Pack size, expiry and details are saved as plain objects alongside the other line values.
   */
  public Object packSize;
  public Object expiry;
  public Object details;

  public ResumeStateV(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.recordLine((StProduct) null, 0.0, (String) null, (java.util.List) null, (Integer) null, (Sscc) null, this);
  }

  public final StocktakeRepository repository;
}
