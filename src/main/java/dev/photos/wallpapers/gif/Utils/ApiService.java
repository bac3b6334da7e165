/*
 * Every method takes its whole address through @Url, which Retrofit resolves against the base url
 * Global sets; getVideo parses into MyData, and the others keep the raw body.
 */
package dev.photos.wallpapers.gif.Utils;

import dev.photos.wallpapers.gif.model.MyData;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Call<MyData> getVideo(@Header("X-Instagram-GIS") String signature, @Header("User-Agent") String userAgent, @Url String url);

    @GET
    Call<ResponseBody> login3(@Url String url);

    @GET
    Call<ResponseBody> liveapp(@Url String url);
}
