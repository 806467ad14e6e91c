/*
 * Stand-in for the device-id (MSA OAID) SDK's answer listener (a device service, not rebuilt here).
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
