/*
 * Adds no members to RequestCommon, so it is RequestCommon under its own type.
 */
package com.fenletro.sdk.bean.request;

public class RequestInGame extends RequestCommon {
}
