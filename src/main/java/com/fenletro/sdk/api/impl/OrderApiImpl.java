/*
 * Queries an order on the PAY server, the only server in this package used for orders. The
 * RequestOrder bean is flattened to a map for IOrderModel.orderQuery. The ResponseOrder stream
 * runs through executeWithTransform with an identity mapper.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;
import rx.functions.Func1;

import com.fenletro.sdk.bean.request.RequestOrder;
import com.fenletro.sdk.bean.response.ResponseOrder;
import com.fenletro.sdk.model.IOrderModel;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.callback.LwObserver;

import java.util.Map;

public class OrderApiImpl extends BaseRequester{

    public void queryOrder(RequestOrder requestOrder, LwObserver observer)
    {
        Map map = toMap(requestOrder);
        Observable<ResponseOrder> observable = getModel(IOrderModel.class, ApiClient.ApiServer.PAY).orderQuery(map);
        // The mapper runs before observeOn, on the upstream thread, and passes each ResponseOrder
        // through untouched.
        executeWithTransform(observable, observer, new Func1<ResponseOrder, ResponseOrder>() {
            @Override
            public ResponseOrder call(ResponseOrder responseOrder) {
                return transform(responseOrder);
            }

            public ResponseOrder transform(ResponseOrder responseOrder)
            {
                return  responseOrder;
            }
        });
    }
}
