/*
 * Declares the Retrofit HTTP endpoints as methods, each returning a Call that does nothing until
 * the caller executes or enqueues it. Paths starting with a slash resolve against the host root of
 * the Retrofit base URL, while those without one, such as set_uuid, the config file path and
 * postToPath's path, resolve against the base URL's own path. The X-MacAddress header is how the
 * call waiting and contact blocking endpoints are told which device is asking.
 */
package app.network;

import com.google.gson.JsonObject;
import com.galsavik.jse.data.model.AccountInfo;
import com.galsavik.jse.data.model.CallWaitingStatusInfo;
import com.galsavik.jse.data.model.ONTInfo;
import com.galsavik.jse.data.model.SelfHelpInfo;
import com.galsavik.jse.data.model.SrvReachabilityInfo;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import network.ApiResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * The path value is URL-encoded by default, so a slash inside it becomes %2F rather than a new
     * path segment.
     */
    @Headers("Content-Type: application/json")
    @POST("{path}")
    Call<ResponseBody> postToPath(@Path("path") String path, @Body JSONObject body);

    /**
     * The operation is sent as ?set=value on the same endpoint that getCallWaitingStatus reads
     * with ?get.
     */
    @GET("/callWaiting/")
    Call<CallWaitingStatusInfo> setCallWaiting(@Header("X-MacAddress") String macAddress, @Query("set") String setOperation);

    /**
     * The bare get in the annotation is a query key with no value, fixed for every call.
     */
    @GET("/callWaiting/?get")
    Call<CallWaitingStatusInfo> getCallWaitingStatus(@Header("X-MacAddress") String macAddress);

    @GET("/blockContact")
    Call<String> blockContact(
            @Header("X-MacAddress") String macAddress,
            @Query("operation") String operation,
            @Query("contact") String contact
    );

    /**
     * Sends the same request as blockContact; only the operation string the caller passes tells
     * the server what to do.
     */
    @GET("/blockContact")
    Call<String> updateBlockedContact(
            @Header("X-MacAddress") String macAddress,
            @Query("operation") String operation,
            @Query("contact") String contact
    );

    /**
     * Omits the contact query entirely, for operations that need no contact.
     */
    @GET("/blockContact")
    Call<String> setBlockOperation(@Header("X-MacAddress") String macAddress, @Query("operation") String operation);


    /**
     * An absolute URL replaces the base URL for this call, and a relative one resolves against it.
     */
    @GET
    Call<ResponseBody> getUrl(@Url String url);

    @POST("set_uuid")
    Call<ResponseBody> setUuid(@Header("qrCodeString") String qrCodeString);

    @GET("/getONTDetails")
    Call<ONTInfo> getOntDetails();

    @GET("/getJFVLogs")
    Call<ResponseBody> getJfvLogs();

    /**
     * The RequestBody is sent as built, with its own content type.
     */
    @POST("/api/upload")
    Call<ResponseBody> uploadFile(@Body RequestBody file);

    /** Self-help report with the user's feedback (SelfHelpFragment.submitFeedback through j_2 kind 15). */
    @POST("/api/upload")
    Call<ApiResponse> sendSelfHelpReport(@Body SelfHelpInfo report);

    /**
     * The file name is encoded as one segment, so it cannot reach a subfolder of Config.
     */
    @GET("JSE_Android/Config/{cdnPathFile}")
    Call<JsonObject> getConfigFile(@Path(value = "cdnPathFile") String cdnPathFileName);

    @GET("/getSrvReachabilityDetails")
    Call<SrvReachabilityInfo> getSrvReachabilityDetails();

    @GET("/request_account")
    Call<AccountInfo> getAccountInfo();

    /** The gateway answers whether it serves the line with the line's account (MainActivity.checkServiceStatus). */
    @GET("/request_account")
    Call<AccountInfo> getServiceStatus();
}
