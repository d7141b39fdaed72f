package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ads3.MultiRoleHolder
import app.binding.ChatBubbleBinding
import androidx.viewbinding.ViewBindings
import com.galsavik.jse.R

/**
 * Shows the terms and the privacy policy as two collapsible web views loaded from bundled assets.
 */
class TermsAndPolicyFragment : Fragment() {

    lateinit var binding: ChatBubbleBinding

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.terms_and_policy_fragment, group, false)
        // viewId always holds the view being looked up, so the exception below names the first
        // missing one.
        var viewId = R.id.app_name
        val view1=ViewBindings.findChildViewById<TextView?>(
            view,
            R.id.app_name
       )
        
            if (view1 != null) {
                viewId = R.id.app_version
                val view2=ViewBindings.findChildViewById<TextView?>(
                    view,
                    R.id.app_version
                                                                                                             )
                if (view2 != null) {
                    viewId = R.id.privacy_policy_icon
                    val view3=ViewBindings.findChildViewById<ImageView?>(
                    view,
                    R.id.privacy_policy_icon
                                                                                                               )
                    if (view3 != null) {
                        viewId = R.id.privacy_policy_layout
                        val view4=ViewBindings.findChildViewById<RelativeLayout?>(
                    view,
                    R.id.privacy_policy_layout
                                                                                                            )
                        if (view4 != null) {
                            viewId = R.id.privacyWeb
                            val view5=ViewBindings.findChildViewById<WebView?>(
                    view,
                    R.id.privacyWeb
                                                                                                         )
                            if (view5 != null) {
                                viewId = R.id.terms_icon
                                val view6=ViewBindings.findChildViewById<ImageView?>(
                    view,
                    R.id.terms_icon
                                                                                                      )
                                if (view6 != null) {
                                    viewId = R.id.terms_layout
                                    val view7=ViewBindings.findChildViewById<RelativeLayout?>(
                    view,
                    R.id.terms_layout
                                                                                                      )
                                    if (view7 != null) {
                                        viewId = R.id.termsWeb
                                        val view8=ViewBindings.findChildViewById<WebView?>(
                    view,
                    R.id.termsWeb
                                                                                                     )
                                        if (view8 != null) {
                                            // The layout root is cast to LinearLayout. Any other
                                            // root type throws ClassCastException here.
                                            binding = ChatBubbleBinding((view as android.widget.LinearLayout), view1,view2,view3,view4,view5,view6,view7,view8)
                                            return binding.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        val resourceName = view.getResources().getResourceName(viewId);
        throw NullPointerException("Missing required view with ID: ".plus(resourceName));
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // avatarView shows the terms page and contentView the privacy policy. footerView and
        // contentContainer toggle them.
        val mWebView = binding.avatarView as WebView
        // JavaScript is enabled on both views. Only the bundled asset pages below are loaded into
        // them here.
        mWebView.getSettings().javaScriptEnabled = true
        mWebView.settings.loadWithOverviewMode = true
        // Wide viewport together with overview mode fits the page width to the screen.
        mWebView.settings.useWideViewPort = true
        // Dark mode picks the _night variant of each page. The choice is made once, when the view
        // is created, and is not updated later.
        if (MultiRoleHolder.getInstance().isDarkMode) {
            mWebView.loadUrl("file:///android_asset/tnc_night.html")
        }else{
            mWebView.loadUrl("file:///android_asset/tnc.html")
        }
        val mWebView1 = binding.contentView as WebView
        mWebView1.getSettings().javaScriptEnabled = true
        mWebView1.settings.loadWithOverviewMode = true
        mWebView1.settings.useWideViewPort = true


        // Text autosizing and the chrome client are set only on the policy view.
        mWebView1.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        mWebView1.webChromeClient = WebChromeClient()

        if (MultiRoleHolder.getInstance().isDarkMode) {
            mWebView1.loadUrl("file:///android_asset/pp_night.html")
        }else{
            mWebView1.loadUrl("file:///android_asset/pp.html")
        }
        // The version label is a fixed string and does not follow the installed build.
        binding.secondaryText.text = "V 1.3.6"
        // Tag 0 toggles the terms section and tag 1 the policy section.
        binding.footerView.setOnClickListener(TermsSectionToggleListener(
            this
            , 0
        ))
        binding.contentContainer.setOnClickListener(TermsSectionToggleListener(
            this
            , 1
        ))
    }
}
