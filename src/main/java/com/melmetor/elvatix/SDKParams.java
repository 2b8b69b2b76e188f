/*
 * Thin wrapper over a string map of settings; it keeps the map it is given, not a copy, so put
 * also writes into the caller's map.
 */
package com.melmetor.elvatix;

import java.util.Map;

/**
 * The developer settings from the assets (JJYX_APPID, JJYX_APPKEY, JJYX_Channel, ...), as read by
 * PluginFactory.getSDKParams. Values the SDK learns at run time are put here too.
 */
public class SDKParams {

    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return configs.get(key);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }
}
