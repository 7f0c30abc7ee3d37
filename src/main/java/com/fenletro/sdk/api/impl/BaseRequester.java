/*
 * Shared request plumbing for the API classes. getModel asks ApiClient for a service object of a
 * given interface and server. toMap turns a request bean into a parameter Map by a Gson JSON round
 * trip. executeWithTransform runs the observable on the IO scheduler through a mapper and delivers
 * results on the Android main thread. execute and executeParent feed it identity mappers for
 * BaseResponse and BaseResponseParent streams.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.bean.response.BaseResponse;
import com.fenletro.sdk.bean.response.BaseResponseParent;
import com.fenletro.sdk.ui.callback.LwObserver;
import com.fenletro.sdk.ui.service.LwService;

import java.util.Map;

public class BaseRequester {
    protected void execute(final Observable<BaseResponse> requester,LwObserver observer)
    {
        executeWithTransform(requester, observer,new Func1<BaseResponse, BaseResponse>(){
            @Override
            public BaseResponse call(BaseResponse baseResponse) {
                /**
                 * 后期 如果需要特殊处理 就在这里进行观察者模式的实现 达到 在获取实体类之前进行拦截处理的目的
                 * */

                return transform(baseResponse);
            }

            public BaseResponse transform(BaseResponse baseResponse)
            {
                return baseResponse;
            }
        });
    }

    protected void executeWithTransform(Observable<?> requester, LwObserver observer, Func1 mapper)
    {
        // Called synchronously on the caller's thread, before every subscription made through this
        // method.
        LwService.getInstance().retryInit();
        // The mapper sits before observeOn, so it runs off the main thread; an exception it throws
        // reaches the observer's onError.
        requester.subscribeOn(Schedulers.io())
                .map(mapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    void executeParent(final Observable<BaseResponseParent> requester, LwObserver observer) {
        executeWithTransform(requester, observer, new Func1<BaseResponseParent, BaseResponseParent>() {
            @Override
            public BaseResponseParent call(BaseResponseParent baseResponse) {
                /**
                 * 后期 如果需要特殊处理 就在这里进行观察者模式的实现 达到 在获取实体类之前进行拦截处理的目的
                 * */
                return transform(baseResponse);
            }

            public BaseResponseParent transform(BaseResponseParent baseResponse) {
                Log.i("TAG", "call: ");
                return baseResponse;
            }
        });
    }


    /**
     * 根据接口类型和服务器类型获取接口实体类
     *
     * @param clsType    接口类型
     * @param apiService 服务器类型
     * @param <V>        接口实体
     * @return 接口实体类
     */
    public <V> V getModel(Class<V> clsType, ApiClient.ApiServer apiService) {
        V v = ApiClient.getInstance().createService(clsType, apiService);
        Log.i("TAG", "getModel: ");

        return v;
    }

    public Map toMap(Object t) {
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        // Gson reads untyped JSON numbers back as Double, so an int field 3 becomes 3.0 in the
        // map; null fields are left out, and a null bean yields a null map.
        Map map = gson.fromJson(gson.toJson(t), Map.class);
        return map;
    }
}
