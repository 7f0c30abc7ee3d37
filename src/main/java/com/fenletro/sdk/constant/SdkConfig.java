package com.fenletro.sdk.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide key→value store (appId, appKey, app_channel_id, badge counts, the ball's place...).
 * A missing key, or one put with null, reads as null.
 */
public class SdkConfig {

    private static SdkConfig instance;

    private final Map<String, Object> values = new HashMap<String, Object>();

    private SdkConfig() {
    }

    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    /** Same as get. */
    public Object getValue(String key) {
        return get(key);
    }
}
