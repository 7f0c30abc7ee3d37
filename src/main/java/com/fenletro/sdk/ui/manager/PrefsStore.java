/*
 * Process-wide store of string settings in the private shared-preferences file lw_game.
 * getInstance keeps the Context from its first call and ignores the Context of later calls. The
 * preferences and their editor are opened lazily, on the first read or write.
 */
package com.fenletro.sdk.ui.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private static PrefsStore instance;

    private SharedPreferences.Editor editor;

    private SharedPreferences sp;

    private Context context;

    private PrefsStore(Context context) {
        this.context = context;
    }

    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(context);
                }
            }
        }
        return instance;
    }

    private boolean ensureReady() {
        if (sp == null || editor == null) {
            if (context == null) {
                return false;
            }
            sp = context.getSharedPreferences("lw_game", Context.MODE_PRIVATE);
            editor = sp.edit();
        }
        return true;
    }

    /**
     * Returns 1 once the write is queued with apply, which saves asynchronously, or 0 when there
     * is no Context.
     */
    public int putString(String key, String value) {
        int result = 0;
        if (ensureReady()) {
            editor.putString(key, value);
            editor.apply();
            result = 1;
        }
        return result;
    }

    /**
     * Without a Context this returns null, not defValue.
     */
    public String getString(String key, String defValue) {
        if (ensureReady()) {
            return sp.getString(key, defValue);
        }
        return null;
    }
}
