package com.fenletro.sdk.bean.response;

/**
 * Reply of article/news/sdk/maxNewsId; nothing reads its content.
 */
public class ResponseNewsId extends BaseResponseParent {
}
