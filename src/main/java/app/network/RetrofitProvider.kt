/*
 * Builds and caches Retrofit instances whose OkHttp clients check TLS servers with a trust manager
 * built from one embedded X.509 certificate. getRetrofit and getScalarRetrofit follow the same
 * chain. First, createTrustManagerFactory loads the certificate into a key store. Next,
 * wrapTrustManagers puts the first resulting manager inside a ValidatingTrustManager. Then
 * createSslContext picks a TLS protocol, and that context is initialised with the wrapper. When a
 * network on interface wlan0 exists, findWlanInterface supplies a LinkDnsServers that becomes the
 * client's DNS resolver. Each built Retrofit is stored in a shared field and returned on later
 * calls; if any step throws, the field stays null, null is returned and the next call tries again.
 */
package app.network

import app.analytics.AppLogger
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.os.Build
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galsavik.jse.App
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object RetrofitProvider {
    /**
     * Cached client for both plain-text and JSON bodies; in this object only getRetrofit sets it,
     * and it stays null while building keeps failing.
     */
    @JvmField var retrofit: Retrofit? = null
    /**
     * Cached client with five-second timeouts, filled by getScalarRetrofit under the same rule.
     */
    @JvmField var scalarRetrofit: Retrofit? = null
    @JvmField var plainRetrofit: Retrofit? = null
    @JvmField var fallbackRetrofit: Retrofit? = null

    var baseUrl: String? = null

    // Returns a DNS source bound to the wlan0 interface, if one is up
    private fun findWlanInterface(): LinkDnsServers?{
        val connectivityManager: ConnectivityManager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networks: Array<Network> = connectivityManager.allNetworks
        for (network: Network in networks) {
            val linkProperties: LinkProperties? = connectivityManager.getLinkProperties(network)

            if(linkProperties != null){
                AppLogger.getInstance().printLine(linkProperties.interfaceName)
                AppLogger.getInstance().printLine("${linkProperties.dnsServers}")
            }
            // Names are compared ignoring case, so WLAN0 also matches; the first match ends the
            // loop, and networks after it are not logged.
            if (linkProperties != null && linkProperties.interfaceName != null && linkProperties.interfaceName.equals("wlan0",true)) {
                return LinkDnsServers(linkProperties)
            }
        }
        // Null means no wlan0 link, so both builders keep the first client, which uses OkHttp's
        // default DNS.
        return null
    }
    @JvmStatic
    fun getRetrofit(): Retrofit? {
        // Lenient Gson accepts JSON that strict parsing rejects; it is created on every call but
        // only used when a new instance is built.
        val gson: Gson = GsonBuilder().setLenient().create()
        // The build runs once. After that the cached instance is returned without reading network
        // state again, so a later change of Wi-Fi does not reach it.
        if (retrofit == null) {
            try {
                val trustManagers = wrapTrustManagers(createTrustManagerFactory().trustManagers)
                // wrapTrustManagers always returns exactly one manager, so index 0 is the wrapper.
                // That same object is passed to sslSocketFactory together with the socket factory.
                val trustManager = trustManagers[0] as X509TrustManager
                val sslContext = createSslContext()
                // A null context from createSslContext makes this throw a NullPointerException,
                // which the catch below turns into a log line and a null result.
                sslContext!!.init(null, trustManagers, null)
                val sslSocketFactory = sslContext.socketFactory
                val loggingInterceptor = HttpLoggingInterceptor()
                // At level NONE the interceptor passes requests through without logging; raising
                // the level here would log this client's traffic.
                loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
                val builder = OkHttpClient.Builder()
                // The logger is an application interceptor, while ClientInterceptor is a network
                // interceptor. OkHttp therefore runs ClientInterceptor once per network request,
                // including redirects, with the connection available.
                builder.addInterceptor(loggingInterceptor)
                builder.sslSocketFactory(sslSocketFactory,trustManager)
                builder.addNetworkInterceptor(ClientInterceptor())
                var client = builder.build()
                // With wlan0 up, the client is rebuilt with the same interceptors and socket
                // factory plus the LinkDnsServers as its dns, and the first client is dropped.
                if(findWlanInterface() !=null){
                    val builder = OkHttpClient.Builder()
                    builder.addInterceptor(loggingInterceptor)
                    builder.sslSocketFactory(sslSocketFactory,trustManager)
                    builder.addNetworkInterceptor(ClientInterceptor())
                    builder.dns(findWlanInterface()!!)
                    client = builder.build()
                }

                // Scalars is added before Gson, and Retrofit tries converters in order. String and
                // primitive bodies are therefore read as raw text, and all other types go to Gson.
                retrofit = Retrofit.Builder()
                    .baseUrl(androidx.work.c_2.l)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            } catch (e: Exception) {
               AppLogger.getInstance().printLine(e.toString())
            }
        }

        return retrofit
    }

    @JvmStatic
    fun getScalarRetrofit(): Retrofit? {
        // One value bounds connecting, each read and the whole call, so a single request ends
        // after at most five seconds.
        val TIMEOUT_SECONDS = 5L
        if (scalarRetrofit == null) {
            try {
                // Same trust, SSL and DNS setup as getRetrofit; only the timeouts and the Gson
                // instance differ.
                val trustManagers = wrapTrustManagers(createTrustManagerFactory().trustManagers)
                val trustManager = trustManagers[0] as X509TrustManager
                val sslContext = createSslContext()
                sslContext!!.init(null, trustManagers, null)
                val sslSocketFactory = sslContext.socketFactory
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
                val builder = OkHttpClient.Builder()
                // call, read and connect timeouts
                builder.callTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                builder.addInterceptor(loggingInterceptor)
                builder.sslSocketFactory(sslSocketFactory,trustManager)
                builder.addNetworkInterceptor(ClientInterceptor())
                var client = builder.build()
                // The timeouts are set again here because the rebuilt client starts from a fresh
                // builder.
                if(findWlanInterface() != null){
                    val builder = OkHttpClient.Builder()
                    builder.callTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    builder.addInterceptor(loggingInterceptor)
                    builder.sslSocketFactory(sslSocketFactory,trustManager)
                    builder.addNetworkInterceptor(ClientInterceptor())
                    builder.dns(findWlanInterface()!!)
                    client = builder.build()
                }

                // Unlike getRetrofit, this uses a default strict Gson, so malformed JSON that the
                // other client tolerates fails to parse here.
                scalarRetrofit = Retrofit.Builder()
                    .baseUrl(androidx.work.c_2.l)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            } catch (e: Exception) {
                AppLogger.getInstance().printLine(e.toString())
            }
        }
        // Logs the class of the cached instance, or null when building has failed.
        AppLogger.getInstance().printLine("${scalarRetrofit?.javaClass}")
        return scalarRetrofit
    }



    /**
     * Returns a factory whose trust managers accept chains anchored at the embedded certificate
     * instead of the system CA list.
     */
    fun createTrustManagerFactory(): TrustManagerFactory {
        val certificateFactory = CertificateFactory.getInstance("X.509")
        val caInput: InputStream = ByteArrayInputStream("-----BEGIN CERTIFICATE-----\nMIIF1jCCA74CAQEwDQYJKoZIhvcNAQELBQAwga8xCzAJBgNVBAYTAklOMQswCQYDVQQIDAJLQTESMBAGA1UEBwwJQmFuZ2Fsb3JlMR4wHAYDVQQKDBVKaW8gUGxhdGZvcm1zIExpbWl0ZWQxEDAOBgNVBAsMB0RldmljZXMxHDAaBgNVBAMME2ppb2ZpYmVyLmxvY2FsLmh0bWwxLzAtBgkqhkiG9w0BCQEWIGppbzRndm9pY2Uuc3VwcG9ydEB6bWFpbC5yaWwuY29tMCAXDTIxMTEyMjA0NTc0M1oYDzIxMjExMDI5MDQ1NzQzWjCBrzELMAkGA1UEBhMCSU4xCzAJBgNVBAgMAktBMRIwEAYDVQQHDAlCYW5nYWxvcmUxHjAcBgNVBAoMFUppbyBQbGF0ZnJvbXMgTGltaXRlZDEQMA4GA1UECwwHRGV2aWNlczEcMBoGA1UEAwwTamlvZmliZXIubG9jYWwuaHRtbDEvMC0GCSqGSIb3DQEJARYgamlvNGd2b2ljZS5zdXBwb3J0QHptYWlsLnJpbC5jb20wggIiMA0GCSqGSIb3DQEBAQUAA4ICDwAwggIKAoICAQC0cEIzZZgC2tY6K22nZ6VvLwyjdArjboNGTjCafj93VyuEjy9kCwLpsMPLDQ2rMhIuIO5Zsj8YIA5bId1P4Vuz7Zni1nA37bslq6mGnTbnjcxdaY33OIO3TehLw6zpVbgGKhnIgLAqqDiXvurjA29zWtbu53/g53JypG3Gg0UFzwQLgCbTd8iFd2Sk2MNMd7XSy7289NkNrwnLOY0SY0r9Hp/HMB9A9Uh9wT9AvNbFxW1PJ9Be7NcJGJmarr61+RD6oa06Oe8AhbF8Sot6S26hAYBXO0DP8z8KiQqI+3XKugpnV6uxQQPAdXwCmAg8XVskHhUAnSA64fxknOSz5KOl8NDLbp0te1FvO2qETFoC5lzWTcuStKMZJexRWRIDSfmSHcVkMkeqFWP+JrKBgAEHVPeHZQetCHYB1vCLnTQpR0ryHUz4NoYc3zXT1owc5N5702mOoeXMKHPVwlpLTkcFxkuZLMWIZG0B3i2VYAiH9awfe3OFg2HMTMXSYMPDmcVA8TaQ+oodu8GXh4Bw/ykOgBRhfnZ+zEgde2Mfr84jZJpo6F7plzohpguIRfm0WD1hA4A8UYf/WYaOnLj/Y+cvx4Vd+d2twesFPQ3ittQzj1PzJ3Pwc6ve3fk/OWU4gP5G6V+edsD557ox0tkHv+PRZ9bDfABktlOKUYtaUyN3lwIDAQABMA0GCSqGSIb3DQEBCwUAA4ICAQA2qVWeq7ajBXMI2Ld5QPAD/icNhK6ELuR5pzxXq+qi/b8yxlvdmUr3kkfG08uicmrmI/tpu6Hvgcj3Dkk+hX33rGPUyR8NBT0RqqBydUvQX5Qay8QJ36233qDObxCWh307ZrgGq7ooCLFvXZdz52uBzgWRkfq6e/dwXWu0TPhiYhs3sJBnnxu0NO8ffpOtF7jADCiGFjWWW0qsHQw9w05R8u1Bb6oU6pPK9UuGwOkNCGWMhaoNqNaHWIPmrUjGRCgyFN9gC2RR0/ZmtrXc8wmkQxIkbwntGv+r8/e7UF1/uttzcl7Sj1F0Ehe0WCTsTmaUNJibFX+96tvzfitlHyuL/QTmItB2oiQdCoaxNWEi17cQVf2hudISrWwC2gJfA+zY73xUj1oNB4/hUJ5fbhYncfCBUOVrL51DeehSSNc3IhkZVH25un+J9Zej8oJqdXNXzK1N16JWzus2eCTOVIcLkfoq3EG62ETJ+vBrzQHh9vMfWbK03KZzOOps4dQyWHVYCeld0vfR8FjdeuVrWJLTQ0hIdTWthdCpmW6shc9oIKfQ4R49lwbQ811rlou+GRTGqnOSAJsVJJ2a5ExeHf+du/yAaQvQMcrr6EzoyEh3b4nQMAOf8D5OnS0LrzAnh6eeb0y262EUrmVZfTfwfUKBnM7Xa/g3kDyMZqizGdjSBA==\n-----END CERTIFICATE-----".toByteArray())

        // If the PEM text does not parse, generateCertificate throws a CertificateException, which
        // reaches the callers' catch blocks.
        val cert: Certificate = certificateFactory.generateCertificate(caInput)
        caInput.close()
        // BKS is the Bouncy Castle key store type available on Android. load(null, null) creates
        // it empty before the single entry is added under alias ca.
        val keyStore: KeyStore = KeyStore.getInstance("BKS")
        keyStore.run {
            load(null, null)
            setCertificateEntry("ca", cert)
        }

        // Create a TrustManager that trusts the CAs in our KeyStore
        val trustManagerFactory: TrustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(keyStore)

        return trustManagerFactory
    }

    /**
     * Keeps only the first manager from the factory. An empty array throws
     * ArrayIndexOutOfBoundsException, and a first entry that is not an X509TrustManager throws
     * ClassCastException.
     */
    fun wrapTrustManagers(trustManagers: Array<TrustManager>): Array<TrustManager> {
        val delegate = trustManagers[0] as X509TrustManager
        return arrayOf(
            ValidatingTrustManager(delegate)
        )
    }

    /**
     * Returns an uninitialised context, or null when the protocol is unavailable; callers must
     * call init before using it.
     */
    fun createSslContext(): SSLContext? {
        var sslContext: SSLContext? = null
        // Below API 26, Play Services' ProviderInstaller first updates the security provider and
        // the context requests TLSv1.2 by name. From API 26 the generic TLS context is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                ProviderInstaller.installIfNeeded(App.instance)
            } catch (e: GooglePlayServicesRepairableException) {
                AppLogger.getInstance().printLine(e.message)
            } catch (e: GooglePlayServicesNotAvailableException) {
                AppLogger.getInstance().printLine(e.message)
            }
            try {
                AppLogger.getInstance().printLine("${sslContext?.javaClass}")
                sslContext = SSLContext.getInstance("TLSv1.2")
            } catch (e: NoSuchAlgorithmException) {
                AppLogger.getInstance().printLine(e.message)
            }
        } else {
            try {
                AppLogger.getInstance().printLine("${sslContext?.javaClass}")
                sslContext = SSLContext.getInstance("TLS")
            } catch (e: NoSuchAlgorithmException) {
                AppLogger.getInstance().printLine(e.message)
            }
        }


        return sslContext
    }


}
