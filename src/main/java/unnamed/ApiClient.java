package unnamed;

public class ApiClient {

    private  static Retrofit createRetrofit(String url){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder builderClient = new OkHttpClient.Builder();
        builderClient.addInterceptor(logging);

        return  new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builderClient.build())
                .build();
    }


    public static Retrofit getBackendClient(){

        return createRetrofit("https://www.usedcars.example/api/v1/");
    }

    public static Retrofit getSmsClient(){
        return createRetrofit("https://2factor.in/API/");
    }
}
