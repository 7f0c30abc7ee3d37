/*
 * Relaunches an app after a delay. The start intent supplies the package name in "PackageName" and
 * the delay in milliseconds in "Delayed", defaulting to 2000. A Handler posts a task that starts
 * that package's launch activity and then stops this service.
 */
package com.fenletro.sdk.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class KillSelfService extends Service {

    private String packageName;
    /**
     * Static, so the delay read last is shared by every instance of the service.
     */
    private static long restartDelay = 2000;
    private Handler handler = new Handler();

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        restartDelay = intent.getLongExtra("Delayed", 2000);
        packageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(intent);
                stopSelf();
            }
        }, restartDelay);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
