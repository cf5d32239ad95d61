/*
 * Holds one hub's address, channel type and discovery type, together with a HubInfo, and fetches
 * the hub's user data over HTTP. The first constructor builds a Retrofit service against baseURL.
 * fetchUserData calls that service, takes the user data from either a normal response or a locked
 * (423) error response, and stores it in hubInfo. serialNumber then reads from that stored user
 * data.
 */
package com.rendalio.pvcore.data.hub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.rendalio.powerview.PowerViewApplication
import com.rendalio.pvcore.data.api.RendaLioService
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.data.util.HDGSONTypeAdapters
import com.rendalio.pvcore.util.SimpleLogInterceptor
import com.rendalio.pvcore.util.UserAgentInterceptor
import io.reactivex.Flowable
import java.io.IOException
import java.net.URL
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

open class HubChannel {
    val baseURL: URL
    val channelType: ChannelType
    private val discoverType: DiscoverType
    val hubInfo: HubInfo

    /**
     * Null until hubInfo holds user data, which comes either from the second constructor or from a
     * successful fetchUserData.
     */
    val serialNumber: String?
        get() {
            var serialNumber: String? = null
            if (hubInfo.userData != null) {
                serialNumber = hubInfo.userData!!.serialNumber
            }

            return serialNumber
        }

    /**
     * Both fields are set only by buildServiceForUserData, so they stay null after the second
     * constructor.
     */
    private var retrofit: Retrofit? = null
    private var service: RendaLioService? = null

    enum class DiscoverType {
        NETBIOS,
        BONJOUR,
        ACCOUNT,
        WIFI,
        DEMO
    }

    enum class ChannelType {
        LOCAL,
        REMOTE,
        WIFI,
        DEMO
    }

    /**
     * Starts with an empty HubInfo and builds the HTTP service at once, so fetchUserData can be
     * called afterwards.
     */
    constructor(baseURL: URL, channelType: ChannelType, discoveryType: DiscoverType) {
        this.baseURL = baseURL
        this.channelType = channelType
        this.discoverType = discoveryType
        this.hubInfo = HubInfo()
        buildServiceForUserData()
    }

    /**
     * Takes user data that is already known and builds no service; fetchUserData relies on the
     * service that only the first constructor builds.
     */
    constructor(
        baseURL: URL,
        channelType: ChannelType,
        discoveryType: DiscoverType,
        userData: UserData
    ) {
        this.baseURL = baseURL
        this.channelType = channelType
        this.discoverType = discoveryType
        this.hubInfo = HubInfo()
        this.hubInfo.userData = userData
    }

    private fun buildServiceForUserData() {
        // Create logging interceptor
        val logging = SimpleLogInterceptor()
        // At level NONE the interceptor stays in the chain but logs nothing.
        logging.level = SimpleLogInterceptor.Level.NONE

        // Define our user agent interceptor
        val userAgentInterceptor = UserAgentInterceptor(PowerViewApplication.getUserAgentString())

        // Build Http client
        val httpClient = OkHttpClient.Builder()
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(logging)
                .build()

        // Create a new Gson instance.
        val gson = GsonBuilder()
                .registerTypeAdapterFactory(HDGSONTypeAdapters.UNRELIABLE_INTEGER_FACTORY)
                .create()

        // Create Retrofit instance to communicate with the hub
        retrofit = Retrofit.Builder()
                .baseUrl(baseURL.toString())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build()

        // Initialize our service
        service = retrofit!!.create(RendaLioService::class.java)
    }

    /**
     * Each response is turned into user data. A readable body gives locked = false. Status 423
     * makes the method parse the error body with a plain Gson and gives locked = true. Any other
     * case throws IOException inside map, which reaches subscribers as onError; for example, a 500
     * error fails with "status 500".
     */
    fun fetchUserData(): Flowable<UserData> {
        return service!!.getRawUserData()
                .map { userDataGetUserDataGetResponse ->
                    val getUserData = userDataGetUserDataGetResponse.body()
                    var userData: UserData? = null
                    if (getUserData != null) {
                        userData = getUserData.userData
                        userData!!.locked = false
                    } else if (LOCKED_STATUS == userDataGetUserDataGetResponse.code()) {
                        Timber.e("Locked hub...")

                        // Retrofit does not convert the body of an error response, so a locked
                        // hub's user data is parsed out of the error body here.
                        val gson = Gson()
                        try {
                            val errorUserData = gson.fromJson(
                                userDataGetUserDataGetResponse.errorBody()!!
                                    .string(), UserData.GetUserData::class.java
                            )
                            userData = errorUserData.userData
                            userData!!.locked = true
                        } catch (e: IOException) {
                            // Reading the error body can fail with IOException; userData then
                            // stays null and the check below throws.
                            Timber.e(e, "Unable to parse errorBody")
                        }

                    }
                    if (userData == null) {
                        throw IOException("Unable to read user data, status " + userDataGetUserDataGetResponse.code())
                    }
                    // Stored before it is returned, so serialNumber and toString reflect the
                    // latest fetch.
                    hubInfo.userData = userData
                    hubInfo.userData
                }
    }

    override fun toString(): String {
        return "HubChannel{" +
                "baseURL=" + baseURL +
                ", channelType=" + channelType +
                ", discoverType=" + discoverType +
                ", hubInfo=" + hubInfo +
                ", service=" + service +
                '}'.toString()
    }

    companion object {
        /**
         * 423 is the HTTP "Locked" status, which the hub returns when it is locked.
         */
        private val LOCKED_STATUS = 423
    }
}
