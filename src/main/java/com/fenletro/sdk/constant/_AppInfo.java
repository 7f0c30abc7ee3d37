/*
 * Holds one interface constant, the app id string, implicitly public static final.
 */
package com.fenletro.sdk.constant;

/**
 * 游戏信息常量
 */
public interface _AppInfo {

    String app_id = "100"; // 游戏id

}
