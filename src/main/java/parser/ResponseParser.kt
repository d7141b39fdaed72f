package parser

import android.util.Xml
import com.galsavik.jioads.adinterfaces.AdMetaData
import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState
import com.galsavik.jioads.instreamads.vastparser.model.ClickTracking
import com.galsavik.jioads.instreamads.vastparser.model.Companion
import com.galsavik.jioads.instreamads.vastparser.model.Creative
import com.galsavik.jioads.instreamads.vastparser.model.CtaUrl
import com.galsavik.jioads.instreamads.vastparser.model.Extension
import com.galsavik.jioads.instreamads.vastparser.model.InlineElement
import com.galsavik.jioads.instreamads.vastparser.model.Linear
import com.galsavik.jioads.instreamads.vastparser.model.MediaFiles
import com.galsavik.jioads.instreamads.vastparser.model.OmVerificationData
import com.galsavik.jioads.instreamads.vastparser.model.TrackingEvent
import com.galsavik.jioads.instreamads.vastparser.model.VastAd
import com.galsavik.jioads.instreamads.vastparser.model.VideoClick
import com.galsavik.jioads.instreamads.vastparser.model.ViewableImpression
import com.galsavik.jioads.instreamads.vastparser.model.WrapperElement
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * Parses a VAST document (versions 2 to 4) into the SDK's models: its ads in document order, each
 * an InLine ad (title, impressions, creatives with their Linear media files, tracking events and
 * clicks, companions, extensions and verifications) or a Wrapper (the next document's URL and the
 * wrapper's own tracking). Unknown elements are skipped.
 */
class ResponseParser {

    /** The ad spot (or request) the parse is for, put in the result's log tag. */
    var logTag: String? = null

    fun parse(xml: String?): AdRequestState {
        val state = AdRequestState()
        state.updateLogTag(logTag)
        if (xml.isNullOrBlank()) return state
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(StringReader(xml.trim()))
        parser.nextTag()
        parser.require(XmlPullParser.START_TAG, null, "VAST")
        state.version = parser.getAttributeValue(null, "version")
        children(parser) { name ->
            when (name) {
                "Ad" -> state.ads.add(readAd(parser))
                "Error" -> state.errorUrl = text(parser)
                else -> skip(parser)
            }
        }
        state.sortRequired = state.ads.any { !it?.sequence.isNullOrEmpty() }
        return state
    }

    private fun readAd(parser: XmlPullParser): VastAd {
        val ad = VastAd(
            adId = parser.getAttributeValue(null, "id"),
            sequence = parser.getAttributeValue(null, "sequence"),
            adType = parser.getAttributeValue(null, "adType"),
            key = parser.getAttributeValue(null, "key"),
            offset = parser.getAttributeValue(null, "offset")
        )
        children(parser) { name ->
            when (name) {
                "InLine" -> ad.inLine = readInline(parser)
                "Wrapper" -> ad.wrapper = readWrapper(parser)
                else -> skip(parser)
            }
        }
        return ad
    }

    private fun readInline(parser: XmlPullParser): InlineElement {
        val inline = InlineElement()
        children(parser) { name ->
            when (name) {
                "AdSystem" -> inline.adSystem = text(parser)
                "AdTitle" -> inline.adTitle = text(parser)
                "Description" -> inline.description = text(parser)
                "AdServingId" -> inline.adservingId = text(parser)
                "Error" -> inline.errorUrl = text(parser)
                "Impression" -> add(inline::impressionUrl, text(parser))
                "Creatives" -> inline.creatives = readCreatives(parser)
                "Extensions" -> inline.extensions = readExtensions(parser)
                "AdVerifications" -> inline.omVerificationData = readVerifications(parser)
                "ViewableImpression" -> inline.viewableImpression = readViewable(parser)
                else -> skip(parser)
            }
        }
        return inline
    }

    private fun readWrapper(parser: XmlPullParser): WrapperElement {
        val wrapper = WrapperElement(
            followAdditionalWrappers = parser.getAttributeValue(null, "followAdditionalWrappers")?.toBoolean() ?: true,
            allowMultipleAds = parser.getAttributeValue(null, "allowMultipleAds")?.toBoolean() ?: false
        )
        children(parser) { name ->
            when (name) {
                "AdSystem" -> wrapper.adSystem = text(parser)
                "VASTAdTagURI" -> wrapper.vastAdTagUri = text(parser)
                "Error" -> wrapper.errorUrl = text(parser)
                "Impression" -> add(wrapper::impressionUrl, text(parser))
                "Creatives" -> wrapper.creatives = readCreatives(parser)
                "Extensions" -> wrapper.extensions = readExtensions(parser)
                else -> skip(parser)
            }
        }
        return wrapper
    }

    private fun readCreatives(parser: XmlPullParser): MutableList<Creative> {
        val creatives = ArrayList<Creative>()
        children(parser) { name ->
            if (name != "Creative") {
                skip(parser)
                return@children
            }
            val creative = Creative(
                sequence = parser.getAttributeValue(null, "sequence"),
                id = parser.getAttributeValue(null, "id")
            )
            children(parser) { part ->
                when (part) {
                    "Linear" -> creative.linear = readLinear(parser)
                    "CompanionAds" -> creative.companionAds = readCompanions(parser)
                    "UniversalAdId" -> {
                        creative.universalIdName = parser.getAttributeValue(null, "idRegistry")
                        creative.universalAdId = text(parser)
                    }
                    else -> skip(parser)
                }
            }
            creatives.add(creative)
        }
        return creatives
    }

    private fun readLinear(parser: XmlPullParser): Linear {
        val linear = Linear(skipoffset = parser.getAttributeValue(null, "skipoffset"))
        children(parser) { name ->
            when (name) {
                "Duration" -> linear.duration = text(parser)
                "TrackingEvents" -> linear.trackingEvents = readTracking(parser)
                "MediaFiles" -> linear.mediaFiles = readMediaFiles(parser)
                "VideoClicks" -> linear.videoClick = readVideoClicks(parser)
                "AdParameters" -> linear.adParams = readAdParams(text(parser))
                else -> skip(parser)
            }
        }
        return linear
    }

    private fun readMediaFiles(parser: XmlPullParser): MutableList<MediaFiles> {
        val files = ArrayList<MediaFiles>()
        children(parser) { name ->
            if (name != "MediaFile") {
                skip(parser)
                return@children
            }
            val file = MediaFiles(
                delivery = parser.getAttributeValue(null, "delivery"),
                bitrate = parser.getAttributeValue(null, "bitrate"),
                minbitrate = parser.getAttributeValue(null, "minBitrate"),
                maxbitrate = parser.getAttributeValue(null, "maxBitrate"),
                width = parser.getAttributeValue(null, "width"),
                height = parser.getAttributeValue(null, "height"),
                type = parser.getAttributeValue(null, "type"),
                scalable = parser.getAttributeValue(null, "scalable"),
                maintainAspectRatio = parser.getAttributeValue(null, "maintainAspectRatio")
            )
            file.url = text(parser)
            files.add(file)
        }
        return files
    }

    private fun readTracking(parser: XmlPullParser): MutableList<TrackingEvent> {
        val events = ArrayList<TrackingEvent>()
        children(parser) { name ->
            if (name == "Tracking") {
                val event = parser.getAttributeValue(null, "event")
                events.add(TrackingEvent(event, text(parser)))
            } else {
                skip(parser)
            }
        }
        return events
    }

    private fun readVideoClicks(parser: XmlPullParser): VideoClick {
        val click = VideoClick()
        children(parser) { name ->
            when (name) {
                "ClickThrough" -> click.clickThrough = text(parser)
                "ClickTracking" -> {
                    val url = text(parser)
                    if (url != null) (click.clickTracking ?: ArrayList<ClickTracking>().also { click.clickTracking = it }).add(ClickTracking(url))
                }
                "CustomClick" -> add(click::customClick, text(parser))
                else -> skip(parser)
            }
        }
        return click
    }

    private fun readCompanions(parser: XmlPullParser): MutableList<Companion> {
        val companions = ArrayList<Companion>()
        children(parser) { name ->
            if (name != "Companion") {
                skip(parser)
                return@children
            }
            val companion = Companion(
                id = parser.getAttributeValue(null, "id"),
                width = parser.getAttributeValue(null, "width"),
                height = parser.getAttributeValue(null, "height"),
                adSlotID = parser.getAttributeValue(null, "adSlotID")
            )
            children(parser) { part ->
                when (part) {
                    "StaticResource" -> companion.staticResourceURL = text(parser)
                    "HTMLResource" -> companion.hTMLResource = text(parser)
                    "IFrameResource" -> companion.iframeResource = text(parser)
                    "CompanionClickThrough" -> companion.companionClickThrough = text(parser)
                    "CompanionClickTracking" -> add(companion::companionClickTracking, text(parser))
                    "TrackingEvents" -> companion.trackingEvents = readTracking(parser)
                    "AdParameters" -> companion.adParameters = json(text(parser))
                    else -> skip(parser)
                }
            }
            companions.add(companion)
        }
        return companions
    }

    private fun readExtensions(parser: XmlPullParser): MutableList<Extension> {
        val extensions = ArrayList<Extension>()
        children(parser) { name ->
            if (name != "Extension") {
                skip(parser)
                return@children
            }
            val extension = Extension(type = parser.getAttributeValue(null, "type"))
            children(parser) { part ->
                when (part) {
                    "DeeplinkUrl", "Deeplink" -> extension.deeplinkurl = text(parser)
                    "BrandUrl", "BrandPage" -> extension.brandurl = text(parser)
                    "FallbackIndex" -> extension.fallbackIndex = text(parser)?.toIntOrNull()
                    "ViewableImpression" -> add(extension::viewableImpressionList, readViewable(parser))
                    "AdVerifications" -> extension.omVerificationData = readVerifications(parser)
                    else -> skip(parser)
                }
            }
            extensions.add(extension)
        }
        return extensions
    }

    private fun readVerifications(parser: XmlPullParser): MutableList<OmVerificationData> {
        val verifications = ArrayList<OmVerificationData>()
        children(parser) { name ->
            if (name != "Verification") {
                skip(parser)
                return@children
            }
            val data = OmVerificationData(vendorKey = parser.getAttributeValue(null, "vendor"))
            children(parser) { part ->
                when (part) {
                    "JavaScriptResource" -> data.verificationUrl = text(parser)
                    "VerificationParameters" -> data.verificationParameters = text(parser)
                    else -> skip(parser)
                }
            }
            verifications.add(data)
        }
        return verifications
    }

    private fun readViewable(parser: XmlPullParser): ViewableImpression {
        val viewable = ViewableImpression(id = parser.getAttributeValue(null, "id"))
        children(parser) { name ->
            when (name) {
                "Viewable" -> add(viewable::viewable, text(parser))
                "NotViewable" -> add(viewable::notViewable, text(parser))
                "ViewUndetermined" -> add(viewable::viewUndetermined, text(parser))
                else -> skip(parser)
            }
        }
        return viewable
    }

    /** AdParameters as JSON: "cta" (deeplink, fallback, trackers), "secondaryCta", "secondaryCtaTracker", "ctaText". */
    private fun readAdParams(text: String?): AdMetaData.AdParams? {
        val json = json(text) ?: return null
        val cta = json.optJSONObject("cta")?.let { obj ->
            val trackers = obj.optJSONArray("clickTrackers")
            CtaUrl(
                deeplink = obj.optString("deeplink", null),
                fallback = obj.optString("fallback", null),
                clickTrackers = trackers?.let { arr -> MutableList(arr.length()) { arr.optString(it) } }
            )
        }
        return AdMetaData.AdParams(
            ctaUrl = cta,
            secondaryCtaUrl = json.optString("secondaryCta", null),
            secondaryCtaUrlTracker = json.optString("secondaryCtaTracker", null),
            ctaText = json.optString("ctaText", null)
        )
    }

    private fun json(text: String?): JSONObject? = try {
        if (text.isNullOrBlank()) null else JSONObject(text)
    } catch (e: Exception) {
        null
    }

    private fun <T> add(list: kotlin.reflect.KMutableProperty0<MutableList<T>?>, value: T?) {
        if (value == null) return
        (list.get() ?: ArrayList<T>().also { list.set(it) }).add(value)
    }

    /** Calls read for each child element of the current one, ending on its end tag. */
    private inline fun children(parser: XmlPullParser, read: (String) -> Unit) {
        val depth = parser.depth
        while (true) {
            val event = parser.next()
            if (event == XmlPullParser.END_DOCUMENT) return
            if (event == XmlPullParser.END_TAG && parser.depth == depth) return
            if (event == XmlPullParser.START_TAG) read(parser.name)
        }
    }

    /** The element's text (CDATA included), trimmed; null when empty. Ends on its end tag. */
    private fun text(parser: XmlPullParser): String? {
        val builder = StringBuilder()
        val depth = parser.depth
        while (true) {
            val event = parser.next()
            if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) builder.append(parser.text)
            if (event == XmlPullParser.END_TAG && parser.depth == depth) break
            if (event == XmlPullParser.END_DOCUMENT) break
        }
        return builder.toString().trim().ifEmpty { null }
    }

    private fun skip(parser: XmlPullParser) {
        val depth = parser.depth
        while (true) {
            val event = parser.next()
            if (event == XmlPullParser.END_DOCUMENT) return
            if (event == XmlPullParser.END_TAG && parser.depth == depth) return
        }
    }
}
