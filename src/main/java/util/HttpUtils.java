package util;

import java.io.File;
import java.util.Map;

import http.HttpRequester;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends API requests: one POST per call, as a form, or as multipart when an image file is given.
 */
public class HttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Returns the response body, or "" when the request fails. When the system property
     * "api.server" is set (e.g. http://127.0.0.1:8089) it replaces the scheme, host and port of
     * url.
     */
    public static String request(String url, HttpRequester requester) {
        try {
            RequestBody body;
            File file = requester.getFile();
            if (file != null) {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> field : requester.getFields().entrySet()) {
                    builder.addFormDataPart(field.getKey(), field.getValue());
                }
                builder.addFormDataPart("user_image", file.getName(), RequestBody.create(file, MediaType.parse("image/*")));
                body = builder.build();
            } else {
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, String> field : requester.getFields().entrySet()) {
                    builder.add(field.getKey(), field.getValue());
                }
                body = builder.build();
            }

            Request request = new Request.Builder().url(serverUrl(url)).post(body).build();
            try (Response response = client.newCall(request).execute()) {
                return response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static HttpUrl serverUrl(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty("api.server");
        if (server == null || server.equals("")) {
            return httpUrl;
        }
        HttpUrl serverUrl = HttpUrl.get(server);
        return httpUrl.newBuilder()
                .scheme(serverUrl.scheme())
                .host(serverUrl.host())
                .port(serverUrl.port())
                .build();
    }
}
