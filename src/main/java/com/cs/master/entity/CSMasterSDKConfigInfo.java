package com.cs.master.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK config values read for a set of keys; a key the config lacks maps to "".
 */
public class CSMasterSDKConfigInfo {
    private final Map<String, Object> sdkConfigMap = new HashMap<>();

    public Map<String, Object> getSdkConfigMap() {
        return sdkConfigMap;
    }
}
