/*
 * Builds a BarcodeScanner from the given options by taking the shared BarcodeScannerComponent from
 * ComponentHolder, reusing its cached engine for those options and its executor, and tagging the
 * result with a library name chosen by ScannerMode.isBundled().
 */
package app.core;

import java.util.concurrent.Executor;

import app.barcode.BarcodeScanner;
import app.barcode.BarcodeScannerComponent;
import app.barcode.ScannerEngine;
import app.barcode.ScannerMode;
import app.components.ComponentHolder;
import app.options.Options;

public abstract class BarcodeScannerFactory {
    public static BarcodeScanner getClient(Options barcodeScannerOptions) {
        BarcodeScannerComponent component = (BarcodeScannerComponent) ComponentHolder.instance().get(BarcodeScannerComponent.class);
        // This is only a null check: a missing component throws NullPointerException here, before
        // any field of it is read.
        component.getClass();
        return new BarcodeScanner(barcodeScannerOptions, (ScannerEngine) component.engineCache.get(barcodeScannerOptions), (Executor) component.executors.executorProvider.get(),
                LibraryTag.of(!ScannerMode.isBundled() ? "play-services-mlkit-barcode-scanning" : "barcode-scanning"));
    }

    // Murmur3 32-bit mixing step for a single block.
    public static int murmurMix(int i) {
        return Integer.rotateLeft(i * (-862048943), 15) * 461845907;
    }
}
