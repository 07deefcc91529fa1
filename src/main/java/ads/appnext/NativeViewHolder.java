package ads.appnext;

import android.view.View;
import android.widget.RatingBar;

import com.obvivik.smart.security.R;

/**
 * The slots of one inflated native ad layout; a slot the layout lacks is null.
 */
public class NativeViewHolder {

    private final View rootView;
    private final View iconView;
    private final View titleView;
    private final View descriptionView;
    private final View ctaView;
    private final View imageView;
    private final View subtitleView;
    private final View extraTextView;
    private final View privacyView;
    private final View adChoicesView;
    private final View ratingView;
    private final View priceView;
    private final View ratingTextView;

    public NativeViewHolder(View root) {
        rootView = root;
        iconView = root.findViewById(R.id.ad_icon);
        titleView = root.findViewById(R.id.ad_title);
        descriptionView = root.findViewById(R.id.ad_desc);
        ctaView = root.findViewById(R.id.ad_cta);
        imageView = root.findViewById(R.id.ad_image);
        subtitleView = root.findViewById(R.id.ad_subtitle);
        extraTextView = root.findViewById(R.id.ad_extra_text);
        privacyView = root.findViewById(R.id.ad_privacy);
        adChoicesView = root.findViewById(R.id.ad_choices);
        ratingView = root.findViewById(R.id.ad_rating);
        priceView = root.findViewById(R.id.ad_price);
        ratingTextView = root.findViewById(R.id.ad_rating_text);
    }

    public View getRootView() {
        return rootView;
    }

    public View getIconView() {
        return iconView;
    }

    public View getTitleView() {
        return titleView;
    }

    public View getDescriptionView() {
        return descriptionView;
    }

    public View getCtaView() {
        return ctaView;
    }

    public View getImageView() {
        return imageView;
    }

    public View getSubtitleView() {
        return subtitleView;
    }

    public View getExtraTextView() {
        return extraTextView;
    }

    public View getPrivacyView() {
        return privacyView;
    }

    public View getAdChoicesView() {
        return adChoicesView;
    }

    public View getRatingView() {
        return ratingView;
    }

    public View getPriceView() {
        return priceView;
    }

    public View getRatingTextView() {
        return ratingTextView;
    }

    public void setRating(Double rating) {
        if (ratingView instanceof RatingBar && rating != null) {
            ((RatingBar) ratingView).setRating(rating.floatValue());
        }
    }
}
