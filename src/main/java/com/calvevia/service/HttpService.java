/*
 * Sends HTTP requests through one shared, lazily created AsyncHttpClient, choosing GET or POST by
 * the payload's runtime type. http and https first check connectivity and report failure to the
 * handler at once when offline; otherwise they build an Http or Https wrapper, store it in a
 * static field, set the timeout and fire the call through the matching private helper. Each
 * wrapper constructor writes the login headers onto the shared client, so headers, timeout and any
 * socket factory set for one request remain on the client for the next.
 */
package com.calvevia.service;

import android.content.Context;
import android.os.Build;

import com.calvevia.R;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.Config;
import com.calvevia.base.NetUtils;
import com.calvevia.base.TokenGenerate;
import com.calvevia.model.LoginModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.InputStream;
import java.security.KeyStore;

public class HttpService {
    /**
     * Milliseconds passed to AsyncHttpClient.setTimeout on the shared client before every request.
     */
    private static Integer TIMEOUT = 3000;
    /**
     * Built once when the class loads, so the environment and device values are those at that
     * moment.
     */
    private static String userAgent = String.format("api-client/1.0.0 %s/%s Android/%s %s channel/%s", "com.calvevia", "1.1.1.2.1099", Build.VERSION.RELEASE, Build.MODEL, Config.getEnvironment());
    /**
     * Hold the most recent wrapper; the private post, get and ssl helpers act on whichever wrapper
     * is stored here.
     */
    private static Http http;
    private static Https https;
    private static AsyncHttpClient _client;

    /**
     * Raw resource holding the BKS keystore that newSslSocketFactory loads.
     */
    private static final int SSL_CERT = R.raw.client;
    private static final String SSL_PASSWORD = "YOUR_KEYSTORE_PASSWORD";

    /**
     * Created on first use and then reused, so every Http and Https wrapper shares one client and
     * its settings.
     */
    public static AsyncHttpClient getClient() {
        if (_client == null ) {
            _client = new AsyncHttpClient();
        }
        return _client;
    }

    /**
     * Takes the id, salt, sign and tz from TokenGenerate.genLoginModel; toString throws
     * NullPointerException if the user id or tz is null.
     */
    private static void addHeaders(AsyncHttpClient ahc, Context ctx) {
        LoginModel loginmodel = TokenGenerate.genLoginModel(ctx);
        ahc.addHeader("user-agent", userAgent);
        ahc.addHeader("_id", loginmodel.getUser_id().toString());
        ahc.addHeader("_salt", loginmodel.getSalt());
        ahc.addHeader("_sign", loginmodel.getSign());
        ahc.addHeader("_tz", loginmodel.getTz().toString());
    }

    /**
     * When offline, calls fail with status 0, empty headers and body and the no_connect message,
     * sending nothing. A StringEntity is posted as JSON and RequestParams become a GET; any other
     * payload, including null, sends nothing and never reaches the handler.
     */
    public static synchronized <T> void http(Context context, String url, T strEntityOrParams, BaseHttpResponseHandler responseHandler) {
        if (!NetUtils.isConnection(context)) {
            responseHandler.fail(0, new Header[]{}, new byte[]{}, null, null, context.getString(R.string.no_connect));
        } else {
            if (strEntityOrParams instanceof StringEntity) {
                http = new Http(context, url, (StringEntity) strEntityOrParams, "application/json", responseHandler);
                http.setTimeout(TIMEOUT);
                // post and get act on the static field; http and https are synchronized, so a
                // call from another thread can't replace it in between.
                post();
            } else if (strEntityOrParams instanceof RequestParams) {
                http = new Http(context, url, (RequestParams) strEntityOrParams, responseHandler);
                http.setTimeout(TIMEOUT);
                get();
            }
        }
    }


    private static void post() {
        http.post();
    }

    private static void get() {
        http.get();
    }

    /**
     * Same checks as http, but also accepts a ByteArrayEntity, which is posted through postfile.
     */
    public static synchronized <T> void https(Context context, String url, T strEntityOrParams, BaseHttpResponseHandler responseHandler) {
        if (!NetUtils.isConnection(context)) {
            responseHandler.fail(0, new Header[]{}, new byte[]{}, null, null, context.getString(R.string.no_connect));
        } else {
            if (strEntityOrParams instanceof StringEntity) {
                https = new Https(context, url, (StringEntity) strEntityOrParams, "application/json", responseHandler);
                https.setTimeout(TIMEOUT);
                sslPost();
            } else if (strEntityOrParams instanceof RequestParams) {
                https = new Https(context, url, (RequestParams) strEntityOrParams, responseHandler);
                https.setTimeout(TIMEOUT);
                sslGet();
            } else if (strEntityOrParams instanceof ByteArrayEntity) {
                https = new Https(context, url, (ByteArrayEntity) strEntityOrParams, responseHandler);
                https.setTimeout(TIMEOUT);
                sslFilePost();
            }
        }
    }


    private static void sslPost() {
        https.post();
    }

    private static void sslFilePost() {
        https.postfile();
    }

    private static void sslGet() {
        https.get();
    }

    /**
     * Binds one request's arguments to the shared client; its constructors write the login headers
     * at once, so they reflect the login state when the request is built.
     */
    static class Http {
        /**
         * Field initializers run before the constructor body, so ahc is set when addHeaders is
         * called.
         */
        private AsyncHttpClient ahc = HttpService.getClient();
        private Context ctx;
        private String url;
        private StringEntity stringEntity;
        private String contentType;
        private RequestParams params;
        private BaseHttpResponseHandler responseHandler;

        public Http(Context context, String url, StringEntity strEntity, String contentType, BaseHttpResponseHandler responseHandler) {
            this.ctx = context;
            this.url = url;
            this.stringEntity = strEntity;
            this.contentType = contentType;
            this.responseHandler = responseHandler;
            HttpService.addHeaders(this.ahc, this.ctx);
        }

        public Http(Context context, String url, RequestParams params, BaseHttpResponseHandler responseHandler) {
            this.ctx = context;
            this.url = url;
            this.params = params;
            this.responseHandler = responseHandler;

            HttpService.addHeaders(this.ahc, context);
        }

        public void post() {
            ahc.post(ctx, url, stringEntity, contentType, responseHandler);
        }

        public void get() {
            ahc.get(ctx, url, params, responseHandler);
        }

        public void setTimeout(Integer timeout) {
            ahc.setTimeout(timeout);
        }

    }

    /**
     * Like Http, but the JSON-body constructor can also install a keystore-backed socket factory
     * on the shared client.
     */
    static class Https {
        private AsyncHttpClient ssl_ahc;
        private Context ctx;
        private String url;
        private StringEntity stringEntity;
        private String contentType;
        private HttpEntity entity;
        private RequestParams params;
        private BaseHttpResponseHandler responseHandler;

        public Https(Context context, String url, StringEntity strEntity, String contentType, BaseHttpResponseHandler responseHandler) {
            // ctx must be assigned before newSslSocketFactory, which reads it to open the keystore
            // resource.
            this.ctx = context;
            this.ssl_ahc = HttpService.getClient();
            // Skipped when Config.debug() is true; once installed, the factory stays on the shared
            // client and serves later requests from every wrapper, while the other two
            // constructors never set it.
            if (!Config.debug()) {
                this.ssl_ahc.setSSLSocketFactory(newSslSocketFactory(SSL_PASSWORD, SSL_CERT));
            }
            this.url = url;
            this.stringEntity = strEntity;
            this.contentType = contentType;
            this.responseHandler = responseHandler;
            HttpService.addHeaders(this.ssl_ahc, context);
        }

        public Https(Context context, String url, RequestParams params, BaseHttpResponseHandler responseHandler) {
            this.ssl_ahc = HttpService.getClient();
            this.ctx = context;
            this.url = url;
            this.params = params;
            this.responseHandler = responseHandler;
            HttpService.addHeaders(this.ssl_ahc, context);
        }

        /**
         * Leaves contentType unset, so postfile passes null as the content type.
         */
        public Https(Context context, String url, ByteArrayEntity entity, BaseHttpResponseHandler responseHandler) {
            this.ssl_ahc = HttpService.getClient();
            this.ctx = context;
            this.url = url;
            this.entity = entity;
            this.responseHandler = responseHandler;
            HttpService.addHeaders(this.ssl_ahc, context);
        }

        public void post() {
            ssl_ahc.post(ctx, url, stringEntity, contentType, responseHandler);
        }

        public void postfile() {
            ssl_ahc.post(ctx, url, entity, contentType, responseHandler);
        }

        public void get() {
            ssl_ahc.get(ctx, url, params, responseHandler);
        }

        public void setTimeout(Integer timeout) {
            ssl_ahc.setTimeout(timeout);
        }

        /**
         * Loads the BKS keystore with the given password and builds a factory that trusts it, with
         * browser-compatible hostname checks. The stream closes even when load fails, and any
         * exception is rethrown as an AssertionError, an Error that catch (Exception) blocks do
         * not catch.
         */
        private SSLSocketFactory newSslSocketFactory(String password, int bks_resource) {
            try {
                KeyStore trusted = KeyStore.getInstance("BKS");
                InputStream in = this.ctx.getResources().openRawResource(bks_resource);

                try {
                    trusted.load(in, password.toCharArray());
                } finally {
                    in.close();
                }
                SSLSocketFactory sf = new SSLSocketFactory(trusted);

                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                return sf;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }
}
