package app.stocktake;

import app.core.StocktakeScreensKt;
import app.inventory.LabelSet;
import app.state.MutableState2;
import app.tsd.TsdSettings;
import barcode.gs1.ScanClass;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suspend frame for the static StocktakeScreensKt.handleScanResult. On resume it saves the result,
 * flags label with the sign bit and re-enters handleScanResult with this frame. The long argument
 * list is read back from the fields here, so scan handling continues with the same scope,
 * repository, settings and Compose states.
 */
public final class SuspendStateI1 extends ContinuationImpl {
  public int label;
  public Object result;

  public SuspendStateI1(Continuation completion) {
    super(completion);
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    // The literal arguments travel with this frame; the call continues from the step that label
    // records.
    return StocktakeScreensKt.handleScanResult(false, (ScanClass) null, (StocktakeState) null, (List) null, (CoroutineScope) null, (StocktakeRepository) null, (LabelSet) null, (TsdSettings) null, (MutableState2) null, (MutableState2) null, (MutableState2) null, (MutableState2) null, (MutableState2) null, (MutableState2) null, (Function1) null, this);
  }

  /**
   * Scope, state and repository saved so the scan can still be processed after a suspension.
   */
  public CoroutineScope scope;
  public StocktakeState state;
  /**
   * Compose states for scanned values, error, busy flag, last scan and counts, kept so the UI can
   * still be updated after resuming.
   */
  public MutableState2 scanned;
  public StocktakeRepository repository;
  public Object gtin;
  public Object item;
  public MutableState2 error;
  public MutableState2 busy;
  public MutableState2 lastScan;
  public MutableState2 counts;
  /**
   * Scan class, label set and settings saved alongside the current gtin and item.
   */
  public ScanClass scanClass;
  public LabelSet labels;
  public TsdSettings settings;
}
