package helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galsavik.jse.R;

/**
 * The five pages of the intro (WelcomeActivity.showIntro), one per dot of its indicator: a
 * picture, a title and a line of text each.
 */
public class IntroPagerAdapter extends PagerAdapter {
    private static final int[] IMAGES = {R.drawable.log_jse_out_audio, R.drawable.log_jse_in_video,
            R.drawable.ic_compose_sms, R.drawable.stb_video_unmute, R.drawable.button_active};
    private static final int[] TITLES = {R.string.intro_title_1, R.string.intro_title_2,
            R.string.intro_title_3, R.string.intro_title_4, R.string.intro_title_5};
    private static final int[] TEXTS = {R.string.intro_text_1, R.string.intro_text_2,
            R.string.intro_text_3, R.string.intro_text_4, R.string.intro_text_5};

    private final Context context;

    public IntroPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.intro_page, container, false);
        ((ImageView) page.findViewById(R.id.intro_image)).setImageResource(IMAGES[position]);
        ((TextView) page.findViewById(R.id.intro_title)).setText(TITLES[position]);
        ((TextView) page.findViewById(R.id.intro_text)).setText(TEXTS[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
