/*
 * Builds a color from an XML resource, either a gradient turned into a Shader or a selector turned
 * into a ColorStateList, and tracks the color chosen for the current view state. inflate moves to
 * the first start tag and branches on its name. The gradient path reads attributes, collects item
 * children, then builds a linear, radial or sweep shader. The class also implements c_2, whose
 * callback a stores a cached video path in a parameter map and queues a k_2 task on a new
 * single-thread executor. Which role an instance plays depends on what its constructor put in
 * primary and colors, and the casts in a and isStateful assume the matching role.
 */
package app.core

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.Log
import android.util.Xml
import app.Dispatcher
import app.cache.CacheFactory
import app.registration.RegistrationCallback
import app.res.Styleables
import app.util.CommonUtils
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.instreamads.vastparser.k_2
import com.galsavik.jioads.instreamads.vastparser.l_2
import com.galsavik.jioads.jioreel.tracker.model.b_2
import com.galsavik.jioads.utils.c_2
import com.galsavik.jioads.utils.f_2
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Holds either a gradient shader or a color state list inflated from a resource. It also
 * serves as the callback that receives the result of a video caching request.
 */
class ComplexColor : c_2 {

    // The color state list, the cache key, or the cache wrapper, depending on the constructor.
    @JvmField
    val colors: Any?

    // The shader, the instream ad controller, or the registration callback, depending on use.
    @JvmField
    val primary: Any?

    @JvmField
    var currentColor = 0

    /**
     * A gradient passes (shader, null, 0) and a selector passes (null, list, defaultColor). In the
     * callback role, colors is read as a String key and currentColor plus one is handed to k_2.
     */
    constructor(primary: Any?, colors: Any?, currentColor: Int) {
        this.primary = primary
        this.colors = colors
        this.currentColor = currentColor
    }

    /**
     * Here colors holds the CacheFactory wrapper rather than a ColorStateList. Because primary is
     * set, isStateful stops at its first test and never casts colors.
     */
    constructor(callback: RegistrationCallback) {
        colors = CacheFactory.createWrapper(150, Dispatcher(this, 20))
        primary = callback
    }

    companion object {
        /**
         * Inflates a complex color from a `gradient` or `selector` XML resource.
         *
         * @param r Resources against which the color should be inflated.
         * @param resId Id of the XML resource.
         * @param theme Optional theme to apply, may be `null`.
         * @return A new complex color.
         */
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun inflate(r: Resources, resId: Int, theme: Resources.Theme?): ComplexColor {
            // attrs reads attributes from the same parser, so it reflects whatever tag the parser
            // is on when it is used.
            val xml = r.getXml(resId)
            val attrs = Xml.asAttributeSet(xml)

            var type: Int

            // Seek parser to start tag.
            while (xml.next().also { type = it } != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
            // An empty document ends the seek at END_DOCUMENT and is rejected here before any tag
            // name is read.
            if (type != XmlPullParser.START_TAG) {
                throw XmlPullParserException("No start tag found")
            }

            // Only the root tag name is checked. For a selector, currentColor starts at the list's
            // default color.
            return when (xml.name) {
                "gradient" -> createFromXmlInner(r, xml, attrs, theme)
                "selector" -> {
                    val colorStateList = DownloadCallback.loadColorStateList(r, xml, attrs, theme)
                    ComplexColor(null, colorStateList, colorStateList.defaultColor)
                }
                else -> throw XmlPullParserException(
                    xml.positionDescription + ": unsupported complex color tag " + xml.name
                )
            }
        }

        @Throws(Exception::class)
        private fun createFromXmlInner(r: Resources, parser: XmlPullParser, attrs: AttributeSet, theme: Resources.Theme?): ComplexColor {
            val name = parser.name
            // The tag is checked again, so this method accepts only a gradient root whatever
            // parser it is given.
            if (name != "gradient") {
                throw XmlPullParserException(parser.positionDescription
                        + ": invalid gradient color tag " + name)
            }

            var a = CommonUtils.obtainAttributes(r, theme, attrs, Styleables.gradientColor)
            var startX = 0f
            var startY = 0f
            var endX = 0f
            var endY = 0f

            var centerX = 0f
            var centerY = 0f

            var gradientType = 0 //GradientDrawable.LINEAR_GRADIENT
            var startColor = Color.TRANSPARENT
            var centerColor = Color.TRANSPARENT
            var endColor = Color.TRANSPARENT
            var hasCenterColor = false
            var tileMode = 0 //Shader.TileMode.CLAMP
            var gradientRadius = 0f

            // Each read is guarded by hasAttribute on the raw parser. An attribute absent from the
            // XML therefore keeps the default set above, even if the obtained attributes could
            // supply a value.
            if (CommonUtils.hasAttribute(parser, "startX")) {
                startX = a.getFloat(8, startX)
            }
            if (CommonUtils.hasAttribute(parser, "startY")) {
                startY = a.getFloat(9, startY)
            }
            if (CommonUtils.hasAttribute(parser, "endX")) {
                endX = a.getFloat(10, endX)
            }
            if (CommonUtils.hasAttribute(parser, "endY")) {
                endY = a.getFloat(11, endY)
            }
            if (CommonUtils.hasAttribute(parser, "centerX")) {
                centerX = a.getFloat(3, centerX)
            }
            if (CommonUtils.hasAttribute(parser, "centerY")) {
                centerY = a.getFloat(4, centerY)
            }
            if (CommonUtils.hasAttribute(parser, "type")) {
                gradientType = a.getInt(2, gradientType)
            }
            if (CommonUtils.hasAttribute(parser, "startColor")) {
                startColor = a.getColor(0, startColor)
            }
            // The flag is kept because, when there are no item children, it chooses between a
            // two-stop and a three-stop gradient.
            hasCenterColor = CommonUtils.hasAttribute(parser, "centerColor")
            if (hasCenterColor) {
                centerColor = a.getColor(7, centerColor)
            }

            if (CommonUtils.hasAttribute(parser, "endColor")) {
                endColor = a.getColor(1, endColor)
            }
            if (CommonUtils.hasAttribute(parser, "tileMode")) {
                tileMode = a.getInt(6, tileMode)
            }
            if (CommonUtils.hasAttribute(parser, "gradientRadius")) {
                gradientRadius = a.getFloat(5, gradientRadius)
            }

            // Recycled before the loop because a is reassigned for each item.
            a.recycle()

            val colorList = ArrayList<Int>(20)
            val offsets = ArrayList<Float>(20)

            // Items are read only at one level below the gradient tag.
            val innerDepth = parser.depth + 1
            var next: Int
            var depth: Int
            // Using the XmlPullParser codes, the loop ends at END_DOCUMENT (1), or at an END_TAG
            // (3) above the item level, which is the gradient's own closing tag.
            while ((parser.next().also { next = it } != 1) && (parser.depth
                    .also { depth = it } >= innerDepth || next != 3)) {
                // A START_TAG (2) deeper than the item level, such as a child of an item, is
                // skipped.
                if (next == 2 && depth <= innerDepth) {
                    // Tags other than item are ignored without error.
                    if (parser.name == "item") {
                        a =
                            CommonUtils.obtainAttributes(r, theme, attrs, Styleables.gradientColorItem)
                        val hasColor = a.hasValue(0)

                        val hasOffset = a.hasValue(1)

                        // An item missing either color or offset fails the whole inflate.
                        if (!hasColor || !hasOffset) {
                            throw XmlPullParserException(parser.positionDescription
                                    + ": <item> tag requires a 'color' attribute and a " + "'offset' attribute!")
                        }

                        val color = a.getColor(0, Color.TRANSPARENT)
                        val offset = a.getFloat(1, 0f)

                        a.recycle()

                        colorList.add(color)
                        offsets.add(offset)
                    }
                }
            }

            // Any item child makes start, center and end colors unused for the stops. With no
            // items, startColor and endColor give two stops, and a centerColor adds a third.
            val colorStops = if (colorList.size > 0) {
                ColorStops(colorList, offsets)
            } else if (hasCenterColor) {
                ColorStops(startColor, centerColor, endColor)
            } else {
                ColorStops(startColor, endColor)
            }

            val tileModeEnum: Shader.TileMode
            // Any tileMode other than 1 or 2, including unknown values, becomes CLAMP.
            when (tileMode) {
                1 -> tileModeEnum = Shader.TileMode.REPEAT
                2 -> tileModeEnum = Shader.TileMode.MIRROR
                else -> tileModeEnum = Shader.TileMode.CLAMP
            }
            val shader : Shader
            // Type 0 and any type other than 1 or 2 become a LinearGradient from the start point
            // to the end point.
            when (gradientType) {
                1 -> {
                    // A radial gradient needs a positive radius. A missing gradientRadius stays 0
                    // and is rejected.
                    if (gradientRadius <= 0f) {
                        throw XmlPullParserException("<gradient> tag requires 'gradientRadius' "
                                + "attribute with radial type")
                    }
                    shader = RadialGradient(
                        centerX, centerY, gradientRadius,
                        colorStops.colors, colorStops.offsets, tileModeEnum
                    )
                }
                // A sweep gradient takes no tile mode, so tileModeEnum and the start and end
                // points are not used here.
                2 -> shader = SweepGradient(
                    centerX,
                    centerY,
                    colorStops.colors,
                    colorStops.offsets
                )
                else -> shader = LinearGradient(
                    startX, startY, endX, endY,
                    colorStops.colors, colorStops.offsets, tileModeEnum
                )
            }
            // A shader instance has no color list, so isStateful is false and updateState leaves
            // currentColor at 0.
            return ComplexColor(shader, null,0)
        }
    }

    /**
     * This needs primary to be an l_2 and, when a path is found, colors to be a String key; other
     * instances fail the casts.
     */
    override fun a(map: Map<String, Any?>?) {
        // A null map, a missing video entry and a null value all leave videoData null and lead to
        // the error log.
        var videoData = if(null != map && null != map["video"]){
            map["video"] as f_2
        } else null
        videoData?.let {
            val builder = StringBuilder()
            b_2.m((primary as l_2).b, builder, ": video cached cachedPath: ")
            val message = builder.append(it.b).toString()
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", message)
            }
            } ?: run {
                // Reached only when videoData is null, since the let block returns Unit otherwise.
                val message = CommonUtils.buildMessage((primary as l_2).b, StringBuilder(), ": error in video caching : data is null")
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.e("merc", message)
                }
            }
        // Text from the first '#' on is dropped: "a.mp4#x" becomes "a.mp4". A null videoData
        // yields no path, and nothing is stored.
        val path = videoData?.b?.toString()?.split("#")?.get(0)

        val caller = primary as l_2
        // Any link in this chain may be null. That is tolerated when there is no path, but the
        // assertion below throws if params is null while a path exists.
        val params = caller.D?.a_3?.y
        if (path != null) {
            params!!.put(colors as String, path)
        }
        // A fresh executor is created on every callback and passed into the k_2 task together with
        // currentColor + 1.
        val videoCacheExecutor = Executors.newSingleThreadExecutor()
        val task = k_2(caller, currentColor + 1, videoCacheExecutor, 0)
        videoCacheExecutor?.submit(task)
        // submit returns at once, so C runs without waiting for the task to finish.
        caller.C()
    }

    /**
     * primary is tested first, so the ColorStateList cast is reached only when primary is null.
     */
    val isStateful: Boolean
        /**
         * Indicates whether this holds no shader and a stateful color state list.
         *
         * @return A boolean indicating whether this color is stateful.
         */
        get() = primary == null && colors != null && (colors as ColorStateList).isStateful

    /**
     * Updates the current color for the given state set.
     *
     * @param stateSet An array of resource Ids to use when looking up the
     * color.
     * @return True if the current color changed, false otherwise
     */
    fun updateState(stateSet: IntArray): Boolean {
        // A non-stateful instance returns false at once. For a stateful one, a state that maps to
        // a new color stores it and returns true, and the same state again returns false.
        if (isStateful) {
            // When no state spec matches stateSet, the list's default color is used.
            val color = (colors as ColorStateList).getColorForState(
                stateSet,
                (colors as ColorStateList).defaultColor
            )
            if (color != currentColor) {
                currentColor = color
                return true
            }
        }
        return false
    }

}
