package session

/** One ad request of an ad spot: the spot and the id its tracking and error logs carry. */
class AdSession(private val adSpotId: String?, private val requestId: String?) {
    fun adSpotId(): String? = adSpotId

    fun requestId(): String? = requestId
}
