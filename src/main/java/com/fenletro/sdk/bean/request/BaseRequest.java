package com.fenletro.sdk.bean.request;

import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.utils.MD5;
import com.fenletro.sdk.utils.SortUtil;

import java.io.UnsupportedEncodingException;

/**
 * 请求基类: the fields every signed request carries, and the signing itself.
 * The token is the MD5 of the request's own fields (sorted by name, "name=value" joined by "&",
 * null values skipped, the excluded names left out) followed by the game's app key.
 * Every field of a subclass needs a public getX() getter, since SortUtil reads fields that way.
 */
public abstract class BaseRequest {

    private String token;

    /** 请求时间, fixed when the request is built. */
    private String time;

    private String channelId;

    private String gameId;

    private String platformType;

    public BaseRequest() {
        this.time = String.valueOf(System.currentTimeMillis());
    }

    public BaseRequest(String token, String time, String channelId, String gameId) {
        this.token = token;
        this.time = time;
        this.channelId = channelId;
        this.gameId = gameId;
    }

    /**
     * Signs every field except token, stores the digest in token and returns it.
     */
    public String connect() throws UnsupportedEncodingException {
        return connect(new String[]{"token"});
    }

    /**
     * Signs every field except the excluded ones, stores the digest in token and returns it.
     */
    public String connect(String[] excluded) throws UnsupportedEncodingException {
        String appKey = String.valueOf(SdkConfig.getInstance().get("appKey"));
        token = MD5.md5(SortUtil.join(this, excluded) + appKey);
        return token;
    }

    /**
     * The same fields, token left out, as a URL-encoded query string (null values left out).
     */
    public String connectNotMd5() {
        return SortUtil.joinEncoder(this, "token");
    }

    public String getToken() {
        return token;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}
