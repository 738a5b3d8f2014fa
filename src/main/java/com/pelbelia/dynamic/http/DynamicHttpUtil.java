package com.pelbelia.dynamic.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Calls of the dynamics as Observables; a refused call ends in onError with the server's message.
 */
public class DynamicHttpUtil {

    /**
     * Likes the dynamic, or unlikes it when liked; emits the new state (1 = liked).
     */
    public static Observable<Integer> dynamicAddLike(String dynamicId) {
        return request("Dynamic.dynamicAddLike", "islike", Integer.class, dynamicId);
    }

    /**
     * Deletes the own dynamic; emits true.
     */
    public static Observable<Boolean> delDynamic(String dynamicId) {
        return request("Dynamic.delDynamic", "deleted", Boolean.class, dynamicId);
    }

    /** Emits the field of the answer's info[0]. */
    private static <T> Observable<T> request(final String service, final String field, final Class<T> type, final String dynamicId) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                HttpClient.post(service, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            emitter.onNext(JSON.parseObject(info[0]).getObject(field, type));
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Exception(msg));
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        emitter.onError(new Exception());
                    }
                }, "dynamicid", dynamicId);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
