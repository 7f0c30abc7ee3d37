/*
 * Exposes two methods to web page JavaScript. payComplete parses a JSON result into a key-sorted
 * string map and routes it by payState to the pay callback held by LwService; getUser returns the
 * session's passport and MD5 password as a JSON string.
 */
package com.fenletro.sdk.utils.javascript;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.callback.ILewanPayCallBack;
import com.fenletro.sdk.ui.service.LwService;

import java.lang.reflect.Type;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付接口
 */
public class PayJavaScriptInterface extends BaseJavaScriptInterface {

    public PayJavaScriptInterface(Context c) {
        super(c);
    }

    /**
     * 支付结果
     * @param result JSON，payState: 0 取消, 1 成功, 2 失败
     */
    @JavascriptInterface
    public void payComplete(String result) {

        Gson gson = new Gson();
        Type type = new TypeToken<TreeMap<String, String>>(){}.getType();
        TreeMap map = gson.fromJson(result, type);

        // payState must hold an integer string, otherwise Integer.valueOf throws.
        String payState = (String) map.get("payState");
        ILewanPayCallBack payCallBack = LwService.getInstance().getPayCallBack();

        // Without a registered callback the result is dropped.
        if (payCallBack != null) {

            // Values other than 0, 1 and 2 reach no case and call nothing.
            switch (Integer.valueOf(payState)){
                case 1:{
                    payCallBack.onPaySuccess(map);
                    break;
                }
                case 2:{
                    payCallBack.onPayFail(map);
                    break;
                }
                case 0:{
                    payCallBack.onCancel();
                    break;
                }
            }

        }

    }

    @JavascriptInterface
    public String getUser() {
        String passport = SdkSession.getInstance().getPassport();

        String password = SdkSession.getInstance().getPasswordMd5();

        JSONObject data = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a missing passport or
            // password leaves that key out.
            data.put("passport", passport);
            data.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data.toString();
    }


}
