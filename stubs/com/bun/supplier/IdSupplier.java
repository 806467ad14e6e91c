/*
 * Stand-in for the device-id (MSA OAID) SDK's id supplier (a device service, not rebuilt here).
 */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
