package com.calvevia.editor.base.retrofit;

import android.os.Build;

import com.calvevia.base.Config;
import com.calvevia.base.TokenGenerate;
import com.calvevia.base.Urls;
import com.calvevia.model.JsonResponse.JsonResponse;
import com.calvevia.model.LoginModel;
import com.calvevia.view.WApplication;

import java.util.Map;

import retrofit.Callback;
import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.mime.TypedFile;
import rx.Observable;

/**
 * The editor's calls to the app server (Retrofit 1): image upload and article publishing. Every
 * request carries the same identity headers as HttpService's, and goes to the API host in force
 * at the time of the call.
 */
public class MitanApi {

    public interface MitanService {
        /**
         * Uploads one image (part "file") of the given type; the answer's data is {url}.
         */
        @Multipart
        @POST("/api/upload_image")
        void uploadImage(@Part("type") String type, @PartMap Map<String, TypedFile> file, Callback<JsonResponse> callback);

        @Multipart
        @POST("/api/upload_image")
        Observable<Map<String, String>> uploadImage(@Part("type") String type, @PartMap Map<String, TypedFile> file);

        /**
         * Publishes an article: type, title, front_img, summary, is_select or is_good, img_list,
         * content.
         */
        @FormUrlEncoded
        @POST("/api/send_article")
        void sendArticle(@FieldMap Map<String, Object> fields, Callback<JsonResponse> callback);
    }

    private static final String USER_AGENT = String.format("api-client/1.0.0 %s/%s Android/%s %s channel/%s",
            "com.calvevia", "1.1.1.2.1099", Build.VERSION.RELEASE, Build.MODEL, Config.getEnvironment());

    private static MitanService service;

    public static synchronized MitanService getMitanService() {
        if (service == null) {
            service = new RestAdapter.Builder()
                    .setEndpoint(new Endpoint() {
                        @Override
                        public String getUrl() {
                            return Urls.getHost();
                        }

                        @Override
                        public String getName() {
                            return "api";
                        }
                    })
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            LoginModel login = TokenGenerate.genLoginModel(WApplication.getContext());
                            request.addHeader("user-agent", USER_AGENT);
                            request.addHeader("_id", String.valueOf(login.getUser_id()));
                            request.addHeader("_salt", login.getSalt());
                            request.addHeader("_sign", login.getSign());
                            request.addHeader("_tz", String.valueOf(login.getTz()));
                        }
                    })
                    .build()
                    .create(MitanService.class);
        }
        return service;
    }
}
