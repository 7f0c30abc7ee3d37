/*
 * Receives an error record, a location string in "path" and a message in "log", through start
 * intents and either uploads it or writes it to a local file. onStartCommand picks the route: no
 * network or a "file_save" extra of 1 goes straight to saveLogLocally, otherwise uploadLog sends
 * the record through LwService. Once the upload ends, whether it succeeded or failed, the record
 * is still written locally. Each route stops the service when its observer completes, using the
 * intent that was delivered.
 */
package com.fenletro.sdk.ui.service;

import rx.Observer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.fenletro.sdk.bean.response.BaseResponseParent;
import com.fenletro.sdk.ui.callback.LwObserver;
import com.fenletro.sdk.utils.FileUtil;
import com.fenletro.sdk.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

public class FileUpLoadService extends Service {

    private String logFileName = "logcat.txt";

    public FileUpLoadService() {
        Log.i("FileUpLoadService", "FileUpLoadService: ");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("FileUpLoadService", "onCreate: ");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("FileUpLoadService", "onBind: ");
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.i("FileUpLoadService", "onStartCommand: ");
        if (intent == null) {
            // restarted by the system with no log to handle
            return super.onStartCommand(intent, flags, startId);
        }
        final String path = intent.getStringExtra("path");
        final String log = intent.getStringExtra("log");
        // Callers that omit this extra, such as LwService.sendErrorService, get 0 here and so take
        // the upload route whenever the network is up.
        int fileSave = intent.getIntExtra("file_save", 0);
        if (!NetWorkUtil.isNetWorkAvailable(this) || fileSave == 1) {
            saveLogLocally(path, log, intent);
        } else {
            uploadLog(path, log, intent);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadLog(final String path, final String log, final Intent intent) {
        // Both the error and the success outcome fall through to a local write, so the record
        // reaches logcat.txt whether or not the upload worked.
        LwService.getInstance().errorUpLoad(path, log, new LwObserver() {
            @Override
            protected void errorOutput(String msg) {
                saveLogLocally(path, log, intent);
            }

            @Override
            public void execute(BaseResponseParent baseResponseParent) {
                saveLogLocally(path, log, intent);
            }

            @Override
            public void onCompleted() {
                stopService(intent);
            }
        });
    }

    private void saveLogLocally(String path, String log, final Intent intent) {
        Map<String, Object> param = new HashMap<>();
        param.put("path", path);
        param.put("log", log);
        // FileUtil passes a Boolean write result to onNext, and its completion stops the service
        // that was started with this intent.
        FileUtil.writeFile(logFileName, param, new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((Boolean) o);
            }

            @Override
            public void onCompleted() {
                stopService(intent);
            }

            @Override
            public void onError(Throwable e) {
            }

            public void handleResult(Boolean repData){

            };
        });
    }
}
