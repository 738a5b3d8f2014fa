/*
 * Posts form-encoded calls to one API URL through OkHttp. post builds the body from the service
 * name, the current uid and token and the paired params, then enqueues it. Each outcome, whether a
 * network failure, an unreadable answer or a parsed object, goes through deliver, which runs the
 * callback on the main thread.
 */
package com.pelbelia.common.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.L;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends API calls: service=Class.method, the logged-in uid and token, and the call's params.
 * The answer is {"code":int,"msg":string,"info":[...]}.
 */
public class HttpClient {

    private static final String TAG = "HttpClient";
    private static final OkHttpClient sOkHttpClient = new OkHttpClient();
    /**
     * OkHttp runs its callbacks off the main thread; posting through this handler lets an
     * HttpCallback touch views.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * params are name, value pairs.
     */
    public static void post(String service, final HttpCallback callback, Object... params) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        FormBody.Builder body = new FormBody.Builder()
                .add("service", service)
                .add("uid", String.valueOf(config.getUid()))
                .add("token", String.valueOf(config.getToken()));
        // Reads params two at a time, and an odd trailing value is dropped: ("touid", "7", "x")
        // sends only touid=7. Values go through String.valueOf, so an int type 2 is sent as "2".
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.add(String.valueOf(params[i]), String.valueOf(params[i + 1]));
        }
        Request request = new Request.Builder().url(config.getApiUrl()).post(body.build()).build();
        sOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e(TAG, service + " failed: " + e.getMessage());
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject obj = null;
                try {
                    obj = JSON.parseObject(response.body().string());
                } catch (RuntimeException e) {
                    L.e(TAG, service + " answer unreadable: " + e.getMessage());
                }
                deliver(callback, obj);
            }
        });
    }

    private static void deliver(final HttpCallback callback, final JSONObject obj) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (obj == null) {
                    callback.onError();
                } else {
                    JSONArray array = obj.getJSONArray("info");
                    // A missing info array gives an empty array, which is why callers check
                    // info.length. Each element is turned back into JSON text, so info
                    // [{"isattent":1}] gives info[0] = {"isattent":1}.
                    String[] info = new String[array == null ? 0 : array.size()];
                    for (int i = 0; i < info.length; i++) {
                        info[i] = JSON.toJSONString(array.get(i));
                    }
                    callback.onSuccess(obj.getIntValue("code"), obj.getString("msg"), info);
                }
                // Runs after onSuccess or onError alike.
                callback.onFinish();
            }
        });
    }
}
