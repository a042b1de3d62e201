/*
 * Declares four no-argument void callbacks whose behavior each implementing class supplies.
 */
package com.cyteno.flutter_pos.syvivia;

public interface IFallbackAdapter {
    void OnUseChipReader();

    void OnSignatureCaptureRequested();

    void OnUseMSR();

    void OnTryAgain();
}
