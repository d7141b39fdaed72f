/*
 * Lets one object act as VAST error listener, download callback, dialog callback, barcode callback
 * or jsoup node visitor, depending on what its constructor stores. In wrapper resolution,
 * onComplete takes a parsed wrapper response, keeps the usable ads and appends them to the
 * WrapperHandler's wrapper model. It then either asks the handler to follow the next ad tag URI or
 * reports the model to the handler's listener; the handler's redirectMap is the shared state that
 * stops one ad's URI being followed again. onResult puts downloaded bytes into player or renderer
 * views, and the visitor methods build plain text (type 8) or markup (type 9) in a StringBuilder.
 */
package com.galsavik.jioads.instreamads.wrapper

import android.app.Dialog
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.telephony.SubscriptionManager
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.zxing.ResultPoint
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.instreamads.vastparser.listener.VastErrorListener
import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState
import com.galsavik.jioads.instreamads.vastparser.model.VastAd
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.galsavik.jioads.utils.MapCallback
import com.galsavik.jioads.utils.DataCallback
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import com.galsavik.jioads.native_.GifImageView
import com.galsavik.jioads.native_.GifMovieView
import com.galsavik.jioads.videomodule.renderer.AdRenderer
import com.galsavik.jioads.videomodule.VideoPlayer
import com.galsavik.jioads.videomodule.utility.MediaEntry
import com.galsavik.jioads.utils.FileInfo
import com.galsavik.jioads.instream.audio.WrapperSortKey
import com.galsavik.jioads.instreamads.vastparser.VastAdComparator
import androidx.core.content.ContextCompat
import dialog.AlertDialogCallback
import app.AlertDialogBuilder
import selfhelp.SelfHelpFragment
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import app.sms.SubscriptionItem
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.nodes.CDataNode
import org.jsoup.nodes.Document.OutputSettings
import org.jsoup.nodes.Element
import org.jsoup.select.NodeVisitor
import org.jsoup.SerializationException
import org.jsoup.parser.Tag
import org.jsoup.internal.StringUtil
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

/**
 * One class backs several callback interfaces. `type` picks the branch in onResult, head and tail. Each
 * method casts `data` and `extra` to whatever its constructor stored, so a call the instance was
 * not built for throws ClassCastException.
 */
class MultiTypeCallback : VastErrorListener, MapCallback, AlertDialogCallback, BarcodeCallback, NodeVisitor {
    /**
     * Fixed at construction; only onResult (1 or other), head and tail (8 or other) branch on it.
     */
    val type: Int
    var extra: Any? = null
    /**
     * data and extra hold the objects each callback casts to; which types they must be depends on
     * the constructor used and the method called.
     */
    var data: Any? = null

    constructor(data: Any?, extra: Any?, type: Int) {
        this.type = type
        this.data = data
        this.extra = extra
    }

    /**
     * Fills the same fields as the first constructor, with extra given first; type is taken from
     * type_.
     */
    constructor(extra: Any?, data: Any?, type_: Int, type: Int) {
        this.type = type_
        this.extra = extra
        this.data = data
    }

    /**
     * Sets up getSubscriptions: the context goes in data and its SubscriptionManager in extra.
     */
    constructor(context: Context) {
        this.type = 4
        this.data = context
        extra = SubscriptionManager.from(context)
    }

    /**
     * Throws if [holder] is null.
     */
    constructor(holder: SurfaceHolder?) {
        type = 6
        if (holder == null) {
            throw IllegalArgumentException("surfaceHolder may not be null")
        }
        // A holder is kept in data, while the SurfaceTexture form keeps its texture in extra
        // instead.
        data = holder
    }

    /**
     * Throws if [surfaceTexture] is null.
     */
    constructor(surfaceTexture: SurfaceTexture?) {
        type = 6
        if (surfaceTexture == null) {
            throw IllegalArgumentException("surfaceTexture may not be null")
        }
        extra = surfaceTexture
    }

    /**
     *
     * @param accum data appendable
     * @param settings output settings
     */
    constructor(accum: StringBuilder, settings: OutputSettings) {
        // With type 9, tail and head take their else branches and serialize the nodes into accum.
        this.type = 9
        this.data = accum
        extra = settings
    }

    /**
     * Parsing failed, so the listener gets no model, the VastAd held in extra and PARSING_ERROR;
     * with no listener set, the error goes nowhere.
     */
    override fun onError(message: String) {
        val wrapperResponseListener: WrapperResponseListener? = (data as WrapperHandler).listener
        if (wrapperResponseListener != null) {
            wrapperResponseListener.onWrapperResolved(null,
                extra as VastAd, WrapperErrorType.PARSING_ERROR)
        }
    }

    /**
     * Expects data to be the WrapperHandler and extra the VastAd being resolved. A null state, a
     * null ad list or an empty ad list goes to the else branch and is reported as
     * ERROR_IN_RESPONSE.
     */
    override fun onComplete(vastModel: AdRequestState?, vastXml: String?, parseStatus: String?) {
        val vastAdList = vastModel?.ads

        if (vastModel != null && vastAdList != null && vastAdList.isNotEmpty()) {
            val wrapperHandler = data as WrapperHandler
            vastModel.updateLogTag(wrapperHandler.getLogTag())

            // Keep every inline ad and only the first wrapper ad
            val filteredAds = ArrayList<VastAd?>()
            // This flag records that a wrapper ad has already been taken. For ads [wrapperA,
            // inline1, wrapperB, inline2] the result is [wrapperA, inline1, inline2]; null ads and
            // ads with neither part are dropped.
            var inlineLogicExecuted = false
            vastModel.ads.forEach { vastAd ->
                if (vastAd != null) {
                    if (vastAd.inLine != null) {
                        filteredAds.add(vastAd)
                    } else if (vastAd.wrapper != null) {
                        if (!inlineLogicExecuted) {
                            filteredAds.add(vastAd)
                            inlineLogicExecuted = true
                        }
                    }
                }
            }
            vastModel.ads = filteredAds

            // Each remaining ad is tagged with the raw response text as parentWrapperId and the
            // outer wrapper's id as firstLevelParent, then appended to the wrapper model; the
            // three branches below differ only in their log message.
            vastModel.ads.forEach { vastAd ->
                vastAd?.let {
                    it.parentWrapperId = vastXml
                    val outerWrapper = wrapperHandler.vastAd
                    it.firstLevelParent = outerWrapper.id
                    val msg = "${wrapperHandler.getLogTag()}: vast ad: ${it.id}, parent wrapper id: ${it.parentWrapperId}, first level parent: ${it.firstLevelParent}"
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE){
                        Log.d("merc", msg)
                    }
                    // Outside a wrapper chain, each child takes the outer wrapper's sequence if it
                    // has one; inside a chain the child keeps its own.
                    if (!wrapperHandler.isWrapperChain) {
                        outerWrapper.sequence?.let { sequence ->
                            it.sequence = sequence
                        }
                    }
                    if (wrapperHandler.isWrapperChain && it.inLine != null) {
                        wrapperHandler.getWrapperModel().ads.add(it)
                    } else if (it.inLine != null) {
                        val message = "${wrapperHandler.getLogTag()}: taking first inline ad from vast"
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE){
                            Log.d("merc", message)
                        }
                        wrapperHandler.getWrapperModel().ads.add(it)
                    } else {
                        val message = "${wrapperHandler.getLogTag()}: taking first wrapper ad from vast"
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE){
                            Log.d("merc", message)
                        }
                        wrapperHandler.getWrapperModel().ads.add(it)
                    }
                }
            }

            var message = "${wrapperHandler.getLogTag()}: wrapperVastModel size: ${wrapperHandler.getWrapperModel().ads.size}"
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE){
                Log.d("merc", message)
            }

            // If filtering left no ads, neither a redirect nor a listener call happens here.
            if (vastModel.ads.isNotEmpty()) {
                // The sorted order decides which wrapper ad is picked as firstVastAdWithUrl below,
                // and the wrapper model's sortRequired is set as well.
                if (vastModel.sortRequired) {
                    vastModel.ads = vastModel.ads.sortedWith(
                        VastAdComparator(WrapperSortKey(wrapperHandler, 1), 1)).toMutableList()
                    wrapperHandler.getWrapperModel().sortRequired = true
                }

                // True only in a wrapper chain with a wrapper ad left. A redirect happens when
                // this holds or when no inline ad remains; otherwise inline ads are in hand and
                // resolution ends.
                val directMediaFilesAvailable = wrapperHandler.isWrapperChain && vastModel.ads.any { it?.wrapper != null }
                val inlineAdsAvailable = vastModel.ads.any { it?.inLine != null }

                if (directMediaFilesAvailable || !inlineAdsAvailable) {
                    // If no ad has a non-empty ad tag URI there is nothing to follow, and the
                    // method returns without calling the listener.
                    val firstVastAdWithUrl = vastModel.ads.firstOrNull { vastAd ->
                        vastAd != null && !vastAd.wrapper?.adTagUri.isNullOrEmpty()
                    } ?: return

                    // redirectMap maps an ad id to the last URI followed for it. If ad a1 was
                    // already followed to URI U and this response again yields a1 with U,
                    // following it would repeat the same request, so LOOP_IN_WRAPPER is reported
                    // instead. The same id with a different URI is recorded and followed.
                    if (wrapperHandler.redirectMap.containsKey(firstVastAdWithUrl.id) &&
                        wrapperHandler.redirectMap[firstVastAdWithUrl.id] == (firstVastAdWithUrl.wrapper?.adTagUri)) {
                        wrapperHandler.listener?.onWrapperResolved(null,
                            firstVastAdWithUrl, WrapperErrorType.LOOP_IN_WRAPPER)
                        return // loop
                    } else {
                        wrapperHandler.redirectMap[firstVastAdWithUrl.id] = firstVastAdWithUrl.wrapper?.adTagUri
                    }

                    // The URI is recorded before processRedirect, so a later response naming the
                    // same ad and URI is caught by the check above.
                    wrapperHandler.processRedirect(firstVastAdWithUrl)
                } else {
                    message = "${wrapperHandler.getLogTag()}: onRedirectionFinish"
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE){
                        Log.d("merc", message)
                    }
                    // The whole accumulated wrapper model, not just this response's ads, goes to
                    // the listener's onWrapperError, logged as the end of redirection.
                    wrapperHandler.listener?.onWrapperError(wrapperHandler.getWrapperModel())
                }
            }
        } else {
            // no ads left after parsing
            val message = "${(data as WrapperHandler).getLogTag()}: error in wrapper: empty vast ads after parsing"
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE){
                Log.d("merc", message)
            }
            // The listener receives the possibly null state with the VastAd from extra and
            // ERROR_IN_RESPONSE.
            val wrapperHandlerCallback = (data as WrapperHandler).listener
            wrapperHandlerCallback?.onWrapperResolved(vastModel,
                extra as VastAd, WrapperErrorType.ERROR_IN_RESPONSE)
        }
    }

    /**
     * A null result does nothing. data must be a non-null map, since keys!! throws otherwise; only
     * keys with a non-null value in data that are also present in result are used.
     */
    override fun onResult(result: Map<String, *>?) {
        when(type){
            1 -> {
                if (result!= null) {
                    val map = data as Map<String?, String?>?
                    for (key in map?.keys!!) {
                        val urlPath = map[key]
                        if (urlPath != null && result.containsKey(key)) {
                            val resultData = result[key] as FileInfo?
                            val responseData = resultData?.fileData
                            if (responseData != null) {
                                // A fileData that is not a ByteArray returns at once, so the map's
                                // remaining keys are skipped. Otherwise the bytes and their length
                                // go to TrackerLogHelper.decodeBitmap, and the bitmap becomes the
                                // VideoPlayer request target's image.
                                val data = responseData as? ByteArray ?: return
                                (extra as VideoPlayer).getRequestTarget().image = TrackerLogHelper.decodeBitmap(data.size, 100, 100, data)

                            }
                        }
                    }
                }
            }

            else -> {
                if (result != null) {
                    // Here data maps keys to MediaEntry and extra is the AdRenderer; each
                    // downloaded entry is shown either as a GIF view or as a bitmap.
                    val map = data as HashMap<String?, MediaEntry?>?
                    for (key in map?.keys!!) {
                        val mediaEntry = map[key]
                        if (mediaEntry != null && result.containsKey(key)) {
                            val resultData = result[key] as FileInfo?
                            val responseData = resultData?.fileData
                            if (responseData != null) {
                                // This cast is a hard one, unlike type 1, so non-byte data throws
                                // ClassCastException.
                                val data = responseData as ByteArray
                                if(mediaEntry.isGif){
                                    val logMessage = "${(extra as AdRenderer).host}: isGif"
                                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE){
                                        Log.d("merc", logMessage)
                                    }
                                    val container = mediaEntry.container
                                    // Nothing is shown for a GIF whose entry has no container.
                                    container?.let {
                                        val context = (extra as AdRenderer).host.getContext()!!
                                        val gifImageView : DataCallback
                                        val imageView: View
                                        // API 28 (P) and above get GifImageView and older versions
                                        // GifMovieView; both are then driven through the same
                                        // DataCallback and View references.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                            val gifView = GifImageView(context, 1)
                                            gifImageView = gifView
                                            imageView = gifView
                                        } else {
                                            val movieView = GifMovieView(context, 1)
                                            gifImageView = movieView
                                            imageView = movieView
                                        }
                                        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT)
                                        // Existing children are removed first, so the container
                                        // holds only this GIF view at full width and content
                                        // height.
                                        it.removeAllViews()
                                        it.addView(imageView, params)
                                        it.visibility = View.VISIBLE
                                        // The bytes are delivered before onAdReady is called.
                                        gifImageView.onBytesReceived(data)
                                        gifImageView.onAdReady()
                                        val adContainerView = (extra as AdRenderer).layout.companionView
                                        // A full-bleed ad hides the companion view; otherwise it
                                        // is made visible.
                                        adContainerView?.visibility = if((extra as AdRenderer).config.isFullBleed) View.GONE else View.VISIBLE
                                    }
                                } else {
                                    val logMessage = "${(extra as AdRenderer).host}: bitmap file"
                                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE){
                                        Log.d("merc", logMessage)
                                    }
                                    // The bytes and their length are decoded through
                                    // TrackerLogHelper.decodeBitmap and wrapped in a drawable
                                    // using the host context's resources; getContext()!! throws if
                                    // the host has no context.
                                    val bitmap = TrackerLogHelper.decodeBitmap(data.size, 80, 80, data)
                                    val drawable =
                                        BitmapDrawable((extra as AdRenderer).host.getContext()!!.resources, bitmap)
                                    val imageView: ImageView? = mediaEntry.imageView
                                    // Full-bleed turns adjustViewBounds off. A null imageView
                                    // leaves only the companion visibility change, and a present
                                    // one is brought to the front after its drawable is set.
                                    imageView?.setAdjustViewBounds(!(extra as AdRenderer).config.isFullBleed)
                                    imageView?.setImageDrawable(drawable)
                                    val adContainerView = (extra as AdRenderer).layout.companionView
                                    adContainerView?.visibility = if((extra as AdRenderer).config.isFullBleed) View.GONE else View.VISIBLE
                                    imageView?.bringToFront()
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    override fun tail(node: Node, depth: Int) {
        when(type) {
            8 -> {
                // A block element followed directly by text gets a space so the words don't join:
                // "<p>a</p>b" yields "a b".
                val accum = data as StringBuilder
                // At most one space is appended per node, and only when accum does not already end
                // in whitespace.
                if (node is Element && node.isBlock && node.nextSibling() is TextNode && !lastCharIsWhitespace(accum)) {
                    accum.append(' ')
                }
            }
            else -> {
                // The whole markup is written on entry to the root (see head).
            }
        }
    }

    override fun head(node: Node, depth: Int) {
        when(type){
            8 -> {
                // Trace for "<p>One</p><p>Two</p>": the first p adds nothing because accum is
                // empty, and "One" is appended. The first p's tail adds nothing because its next
                // sibling is an element. The second p adds a space, and "Two" completes "One Two".
                val accum = data as StringBuilder
                when (node) {
                    is TextNode -> {
                        val textNode: TextNode = node
                        val text: String = textNode.wholeText
                        // CDataNode text, and text inside whitespace-preserving elements, are
                        // appended verbatim; other text has its whitespace normalised.
                        if (!preservesWhitespace(textNode) && node !is CDataNode) StringUtil.appendNormalisedWhitespace(
                            accum, text, lastCharIsWhitespace(accum)) else accum.append(text)
                    }

                    is Element -> {
                        // Nothing is added before text has been collected. After that, block
                        // elements, or "br", add a space unless accum already ends in whitespace.
                        if (accum.length > 0) {
                            val tagName: Tag = node.tag()
                            if ((tagName.isBlock || tagName.normalName() == "br") && !lastCharIsWhitespace(accum)) accum.append(' ')
                        }
                    }
                }
            }
            else -> {
                // jsoup keeps its per-node serialisation package-private, so the root writes its
                // whole outer HTML (the same text the per-node steps add up to).
                if (depth == 0) {
                    try {
                        (data as Appendable).append(node.outerHtml())
                    } catch (exception: IOException) {
                        throw SerializationException(exception)
                    }
                }
            }
        }
    }

    /**
     * Only a space character counts, not tabs or newlines, and an empty accum counts as not ending
     * in whitespace.
     */
    private fun lastCharIsWhitespace(accum: StringBuilder): Boolean =
        accum.isNotEmpty() && accum[accum.length - 1] == ' '

    /** Whether text is inside an element that keeps its whitespace (pre, textarea...). */
    private fun preservesWhitespace(node: Node): Boolean {
        // Checks at most six element ancestors and stops early at a parent that is not an element,
        // such as the document. Text nested more than six levels inside a pre is treated as normal
        // text.
        var parent = node.parentNode()
        var levels = 0
        while (parent is Element && levels < 6) {
            if (parent.tag().preserveWhitespace()) return true
            parent = parent.parentNode()
            levels++
        }
        return false
    }

    /**
     * Scan results pass straight to the BarcodeCallback held in data.
     */
    override fun barcodeResult(result: BarcodeResult) {
        (data as BarcodeCallback).barcodeResult(result)
    }

    fun getSubscriptions(): List<SubscriptionItem>  {
        // Needs the context constructor: extra is the SubscriptionManager and data the Context.
        val subscriptionManager = extra as SubscriptionManager?
        val data = data as Context?

        val hasPhonePermission = data?.let {
            ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.READ_PHONE_STATE
            )
        }
        // The manager is used only when the context exists and READ_PHONE_STATE is granted; a
        // missing context gives a null permission result, which never equals PERMISSION_GRANTED.
        val validManager = subscriptionManager.takeIf { hasPhonePermission == PackageManager.PERMISSION_GRANTED }

        // The result is an empty list without permission, without a manager or with no active
        // subscription list; otherwise each SubscriptionInfo becomes one SubscriptionItem in the
        // same order.
        return validManager?.activeSubscriptionInfoList
            ?.map { SubscriptionItem(it) } ?: emptyList()
    }

    override fun onConfirm() {
        try {
            // The dialog is dismissed before the activity is told. Any exception, such as a
            // fragment with no activity failing the !!, is swallowed, so onDialogConfirmed is then
            // skipped without notice.
            val dialog = (data as AlertDialogBuilder).dialog as Dialog
            dialog.dismiss()
            val activity: SettingsScreenActivity = ((extra as SelfHelpFragment)
                .activity as SettingsScreenActivity?)!!
            activity.onDialogConfirmed()
        } catch (e: Exception) {
        }
    }

    fun getStringValue(): String? {
        // data must be a String or null; any other stored object throws ClassCastException.
        return data as String?
    }

    override fun onCancel() {
        try {
            // Only dismisses the dialog; failures, such as data not being an AlertDialogBuilder,
            // are ignored.
            val dialog = (data as AlertDialogBuilder).dialog as Dialog
            dialog.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Each point is drawn on the viewfinder (which keeps at most 20). Every point is still
     * forwarded to the callback in data.
     */
    override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>) {
        resultPoints.forEach {
            // extra must be the DecoratedBarcodeView; the points are drawn before the delegate in
            // data sees them.
            val decoratedBarcodeView = extra as DecoratedBarcodeView
            decoratedBarcodeView.viewFinder.addPossibleResultPoint(it)
        }
        (data as BarcodeCallback).possibleResultPoints(resultPoints)
    }

    fun getThrowable(): Throwable? {
        // extra must hold a Throwable or null here, or the cast throws.
        return extra as Throwable?
    }

}
