/*
 * Builds Retrofit instances that turn JSON bodies into objects with Gson and log each exchange
 * through an OkHttp interceptor. Both public getters build a new Retrofit and OkHttp client on
 * every call; they differ only in base URL, which comes from a system property or a fixed default.
 */
package unnamed;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private  static Retrofit createRetrofit(String url){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, not headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder builderClient = new OkHttpClient.Builder();
        builderClient.addInterceptor(logging);

        // Retrofit rejects a base URL whose path does not end in a slash, so any override property
        // must keep the trailing slash.
        return  new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builderClient.build())
                .build();
    }


    public static Retrofit getBackendClient(){

        // The system property points the app at another backend, such as the stand-in of stubs/.
        return createRetrofit(System.getProperty("backend.url", "https://www.usedcars.example/api/v1/"));
    }

    public static Retrofit getSmsClient(){
        return createRetrofit(System.getProperty("sms.url", "https://2factor.in/API/"));
    }
}
