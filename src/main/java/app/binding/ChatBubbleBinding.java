/*
 * Holds direct references to the views of a chat bubble so callers reach them without lookups. It
 * can be built from two different layouts: one rooted in a ConstraintLayout with text views and a
 * circular avatar image, and one rooted in a LinearLayout whose content and avatar are WebViews.
 * The fields use common supertypes so both fit, and getRoot returns whichever root was passed in.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ChatBubbleBinding implements ViewBinding {
    public final ViewGroup root;

    public final TextView primaryText;
    public final TextView secondaryText;

    public final ImageView leadingImage;
    public final ImageView trailingImage;

    public final ViewGroup contentContainer;

    /**
     * Typed as plain View because content, footer and avatar are text views or a circular image in
     * one layout but WebViews or a RelativeLayout in the other, so a caller must know which layout
     * it has before casting.
     */
    public final View contentView;
    public final View footerView;
    public final View avatarView;

    public ChatBubbleBinding(final ConstraintLayout root, final ImageView leadingImage, final FrameLayout contentContainer, final TextView primaryText, final CircleImageView avatarView, final TextView secondaryText, final ImageView trailingImage, final TextView contentView, final TextView footerView) {
        this.root = root;
        this.leadingImage = leadingImage;
        this.contentContainer = contentContainer;
        this.primaryText = primaryText;
        this.avatarView = avatarView;
        this.secondaryText = secondaryText;
        this.trailingImage = trailingImage;
        this.contentView = contentView;
        this.footerView = footerView;
    }

    /**
     * The argument order differs from the other constructor, so same-typed arguments must be
     * passed in exactly these positions.
     */
    public ChatBubbleBinding(final LinearLayout root, final TextView primaryText, final TextView secondaryText, final ImageView leadingImage, final RelativeLayout contentContainer, final WebView contentView, final ImageView trailingImage, final RelativeLayout footerView, final WebView avatarView) {
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.leadingImage = leadingImage;
        this.contentContainer = contentContainer;
        this.contentView = contentView;
        this.trailingImage = trailingImage;
        this.footerView = footerView;
        this.avatarView = avatarView;
    }

    @Override
    public ViewGroup getRoot() {
        return root;
    }
}
