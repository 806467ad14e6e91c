/*
 * Binds the service-info answer: the common status and message, plus its KefuInfoData under data.
 */
package com.cs.csgamesdk.http.response;

import com.cs.csgamesdk.entity.KefuInfoData;

public class KefuInfoResponse extends CSResponse {
    private KefuInfoData data;

    public KefuInfoData getData() {
        return data;
    }

    public void setData(KefuInfoData data) {
        this.data = data;
    }
}
