/*
 * Retrofit interface declaring the app's HTTP calls. Retrofit builds the implementation when a
 * Retrofit from ApiClient calls create on it, and each method returns a Call that does nothing
 * until it is executed or enqueued. Paths are relative to the base URL, and @Body objects are
 * written as JSON by the Gson converter. Every POST and every admin or chat-room read sends a
 * fixed x-api-key header, while the catalogue reads and sendSms send none.
 */
package unnamed;

import com.belrino.developer.royaltst.model.Brands;
import com.belrino.developer.royaltst.model.Car;
import com.belrino.developer.royaltst.model.Cars;
import com.belrino.developer.royaltst.model.Chat;
import com.belrino.developer.royaltst.model.ChatRooms;
import com.belrino.developer.royaltst.model.ChatSend;
import com.belrino.developer.royaltst.model.Features;
import com.belrino.developer.royaltst.model.Filter;
import com.belrino.developer.royaltst.model.FilterFeature;
import com.belrino.developer.royaltst.model.Model;
import com.belrino.developer.royaltst.model.SellCar;
import com.belrino.developer.royaltst.model.SellCarResponse;
import com.belrino.developer.royaltst.model.User;
import com.belrino.developer.royaltst.model.UserRequest;
import com.belrino.developer.royaltst.model.ValidateUser;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiService {

    //GET requests
    @GET("getcars")
    Call<Cars> getCars();

    @GET("getbrands")
    Call<Brands> getBrands();

    @GET("getfeature")
    Call<List<FilterFeature>> getFeatures();

    /**
     * Unlike the catalogue reads above, this read and the two admin lists below send the x-api-key
     * header.
     */
    @GET("chatrooms")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<ChatRooms> getChatRooms();

    @GET("admin/approved")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<Cars> getApprovedCars();

    @GET("admin/unapproved")
    @Headers({"x-api-key: YOUR_API_KEY"})
    Call<Cars> getUnapprovedCars();

    /**
     * The id fills the {id} segment, so the request goes to getcars/<id> under the backend base
     * URL; Retrofit URL-encodes the value.
     */
    @GET("getcars/{id}")
    Call<Car> getCar(
            @Path("id") String carId
    );

    /**
     * The given id fills the getmodel path, and the response is a bare JSON array of models, not a
     * wrapper object.
     */
    @GET("getmodel/{id}")
    Call<List<Model>> getModels(
            @Path("id") String carId
    );

    @GET("getfeature/{id}")
    Call<Features> getFeatureById(
            @Path("id")String id
    );


    //POST requests
    @Headers({"x-api-key: YOUR_API_KEY"})
    @Multipart
    @POST("user/imageandroid")
    Call<SellCarResponse> uploadImage(
            @Part("image_upload_id") RequestBody userId,
            @Part MultipartBody.Part file11,
            @Part MultipartBody.Part file12,
            @Part MultipartBody.Part file13,
            @Part MultipartBody.Part file14
    );

    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("sendmessage")
    Call<GenericResponse> sendMessage(@Body ChatSend body);

    /**
     * Filter is sent as the JSON body; the result is a bare list, not the Cars wrapper that
     * getCars returns.
     */
    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("search")
    Call<List<Car>> search(@Body Filter filter);

    /**
     * Returns the same SellCarResponse type as uploadImage.
     */
    @Headers("x-api-key: YOUR_API_KEY")
    @POST("user/productdetails")
    Call<SellCarResponse> getProductDetails(@Body SellCar body);



    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("newuser")
    Call<User> registerUser(@Body
                                    UserRequest body);

    /**
     * The map becomes a flat JSON object, so the caller chooses the key names.
     */
    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("sendtoken")
    Call<GenericResponse> sendToken(@Body HashMap<String, String> phone);

    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("validate")
    Call<ValidateUser> validateUser(@Body
                                            UserRequest body);

    /**
     * The map is posted as the JSON body, and the messages come back as a plain list.
     */
    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("chatrooms/chat")
    Call<List<Chat>> getChatMessages(@Body HashMap<String, String> body);

    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("forgot")
    Call<User> forgotPassword(@Body
                                      UserRequest body);

    /**
     * The relative path resolves against whichever base URL built the service, so this call is
     * made through the SMS client. Phone and otp are sent as path segments, with no x-api-key
     * header.
     */
    @GET("V1/YOUR_SMS_API_KEY/SMS/{phone}/{otp}")
    Call<GenericResponse> sendSms(@Path("phone") String phone, @Path("otp") String otp);

    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("sendnotification")
    Call<GenericResponse> sendNotification(@Body HashMap<String, String> body);

    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("secure/updatepassword")
    Call<GenericResponse> updatePassword(@Body UserRequest body);


    //ADMIN
    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("admin/approve")
    Call<GenericResponse> approveCar(@Body HashMap<String, String> body);

    /**
     * Both admin toggles take a map body; CarListFragment sends one with a single prd_id entry.
     */
    @Headers({"x-api-key: YOUR_API_KEY"})
    @POST("admin/unapprove")
    Call<GenericResponse> unapproveCar(@Body HashMap<String, String> body);

}
