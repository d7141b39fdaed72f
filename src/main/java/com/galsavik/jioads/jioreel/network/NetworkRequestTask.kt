package com.galsavik.jioads.jioreel.network

import app.ads3.MultiRoleHolder
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.network.NetworkFailure
import com.galsavik.jioads.network.NetworkResult
import com.galsavik.jioads.network.NetworkSuccess
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL

/**
 * One GET of the SDK's request executor ([MultiRoleHolder.submitNetworkRequest]): [url] is fetched
 * with a connect and read timeout of [timeoutSeconds], and [callback] gets a [NetworkResult]:
 * the body of a 2xx answer, else a failure with the SDK error it maps to.
 */
class NetworkRequestTask(
    val owner: MultiRoleHolder,
    val url: String?,
    val timeoutSeconds: Int,
    val callback: (Any?) -> Unit
) : Runnable {
    override fun run() {
        callback(fetch())
    }

    private fun fetch(): NetworkResult {
        if (url.isNullOrBlank()) return failure("empty url", JioAdError.JioAdErrorType.MALFORMED_URL)
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = timeoutSeconds * 1000
            connection.readTimeout = timeoutSeconds * 1000
            val code = connection.responseCode
            if (code in 200..299) NetworkSuccess(connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) })
            else failure("HTTP $code", JioAdError.JioAdErrorType.ERROR_NETWORK_ERROR)
        } catch (e: MalformedURLException) {
            failure(e.toString(), JioAdError.JioAdErrorType.MALFORMED_URL)
        } catch (e: SocketTimeoutException) {
            failure(e.toString(), JioAdError.JioAdErrorType.SOCKET_TIMEOUT)
        } catch (e: IOException) {
            failure(e.toString(), JioAdError.JioAdErrorType.IO_ERROR)
        } catch (e: Exception) {
            failure(e.toString(), JioAdError.JioAdErrorType.UNKNOWN_ERROR)
        } finally {
            connection?.disconnect()
        }
    }

    private fun failure(message: String, type: JioAdError.JioAdErrorType) =
        NetworkFailure(message, JioAdError.create(type))
}
