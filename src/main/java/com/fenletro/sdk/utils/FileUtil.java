package com.fenletro.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import rx.Observer;

/**
 * Resource ids by name, installed-package check, kept UUIDs and the small files (logcat.txt) in the
 * app's files dir.
 * <p>
 * createUUID, readFile, deleteFile and writeFile take no Context: they use the application Context
 * kept from the last Context-taking call of this class (getResIdFromFileName, checkPackage) or of
 * NetWorkUtil.isNetWorkAvailable. SdkActions.init looks up resources before createUUID, and
 * FileUpLoadService checks the network before writeFile, so one is always kept by then.
 */
public class FileUtil {

    private static volatile Context appContext;

    /** Keeps the application Context of ctx for the calls that take none. */
    static void keepContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        appContext = app != null ? app : ctx;
    }

    /**
     * 根据资源名查找资源 id（在应用包名下），找不到时为 0。
     *
     * @param type 资源类型，如 "layout"、"id"、"string"
     * @param name 资源名
     */
    public static int getResIdFromFileName(Context context, String type, String name) {
        keepContext(context);
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** 判断包名为 packageName 的应用是否已安装 */
    public static boolean checkPackage(Context context, String packageName) {
        keepContext(context);
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The UUID kept under name: made on the first call, then read back from the SharedPreferences
     * file of that name.
     */
    public static synchronized String createUUID(String name) {
        SharedPreferences sp = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    /** 读取应用 files 目录下的文件内容（UTF-8），文件不存在或读取失败时返回 null */
    public static synchronized String readFile(String fileName) {
        Context ctx = appContext;
        if (ctx == null) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = ctx.openFileInput(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** 删除应用 files 目录下的文件，返回是否删除 */
    public static synchronized boolean deleteFile(String fileName) {
        Context ctx = appContext;
        return ctx != null && ctx.deleteFile(fileName);
    }

    /**
     * Appends map as one JSON object to fileName in the app's files dir, after what is there, then
     * reports Boolean.TRUE and completion to observer (on the calling thread). A failure goes
     * to onError instead. observer may be null.
     */
    public static synchronized void writeFile(String fileName, Map<String, Object> map,
                                              Observer<? super Boolean> observer) {
        Context ctx = appContext;
        FileOutputStream out = null;
        try {
            if (ctx == null) {
                throw new IOException("FileUtil has no Context yet");
            }
            String json = new JSONObject(map).toString();
            out = ctx.openFileOutput(fileName, Context.MODE_APPEND);
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            if (observer != null) {
                observer.onError(e);
            }
            return;
        } finally {
            closeQuietly(out);
        }
        if (observer != null) {
            observer.onNext(Boolean.TRUE);
            observer.onCompleted();
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
