/*
 * Stand-in for Fast Android Networking (not served): a POST request built by
 * AndroidNetworking.post(url) and run on OkHttp off the main thread; the listener is called on
 * the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {

    private static final OkHttpClient DEFAULT_CLIENT = new OkHttpClient();

    private final OkHttpClient client;
    private final Request request;

    private ANRequest(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public void getAsString(final StringRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        main.post(() -> listener.onResponse(body));
                    } else {
                        main.post(() -> listener.onError(new ANError(response.code(), body)));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    /**
     * Only calls on the default client are searched, so a request built with setOkHttpClient is
     * not cancelled by its tag here, whereas the library cancels every tagged request it queued.
     */
    public static void cancel(Object tag) {
        for (Call call : DEFAULT_CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : DEFAULT_CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private String contentType = "application/octet-stream";
        private byte[] byteBody;
        private FormBody.Builder form;
        private Object tag;
        private OkHttpClient client = DEFAULT_CLIENT;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        /** The media type of the byte body; form parameters are always sent form-encoded. */
        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            this.byteBody = bytes;
            return this;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            if (form == null) form = new FormBody.Builder();
            form.add(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is ignored, while the library queues requests by it.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public ANRequest build() {
            RequestBody body = byteBody != null
                    ? RequestBody.create(MediaType.parse(contentType), byteBody)
                    : form != null ? form.build() : RequestBody.create(null, new byte[0]);
            return new ANRequest(client, new Request.Builder().url(url).tag(tag).post(body).build());
        }
    }
}
