package com.fenletro.sdk.bean.response;

import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.utils.MD5;
import com.fenletro.sdk.utils.SortUtil;

import java.io.UnsupportedEncodingException;

/**
 * Signed server reply. token is the MD5 of the reply's other fields (sorted by name, nulls
 * skipped, token and expressPwd left out) followed by the game's app key. expressPwd never comes
 * from the server: LoginApiImpl and RegisterApiImpl put the typed password there.
 * Every field of a subclass needs a public getX() getter, since SortUtil reads fields that way.
 */
public class BaseResponse extends BaseResponseParent {

    private String token;

    private String expressPwd;

    private String channelId;

    private String gameId;

    public BaseResponse() {
    }

    public BaseResponse(boolean state, String code) {
        super(state, code);
    }

    /**
     * sign is the token, password the expressPwd and appId the game id; digest, encrypt and
     * loginToken have no field here and are dropped.
     */
    public BaseResponse(boolean state, String code, String sign, String digest, String encrypt, String password, String appId, String loginToken) {
        super(state, code);
        this.token = sign;
        this.expressPwd = password;
        this.gameId = appId;
    }

    /**
     * Whether token is the digest of this reply's own fields and the app key.
     */
    public boolean judgeToken(String token) throws UnsupportedEncodingException {
        String appKey = String.valueOf(SdkConfig.getInstance().get("appKey"));
        return token != null && token.equals(MD5.md5(SortUtil.join(this, "token", "expressPwd") + appKey));
    }

    public String getToken() {
        return token;
    }

    public String getExpressPwd() {
        return expressPwd;
    }

    public void setExpressPwd(String expressPwd) {
        this.expressPwd = expressPwd;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getGameId() {
        return gameId;
    }

}
