/*
 * Shows a looping pager of banner images and reports taps on them. setBannerContent stores the
 * banner list and the query parameters and attaches the single adapter, which builds one page per
 * banner. refreshBannerContent swaps the parameters and makes the adapter rebuild every page, so
 * each image is fetched again with the new query. The pager's current index links the list to the
 * outside: getCurrentBanner, setCurrentBanner and performHeroClick all go through it.
 */
package com.welravel.skystore.presentation.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnHeroClickListener;
import com.welravel.skystore.core.view.widget.HeroComponentBridge;
import com.welravel.skystore.core.view.widget.LoopViewPager;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.platform.content.BannerModel;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Looping carousel of hero banners. Each banner image is fetched from its image link with the
 * given size parameters added; a tap on a banner goes to the hero click listener.
 */
public class HeroBanner extends FrameLayout implements HeroComponentBridge {

    private final LoopViewPager pager;
    /**
     * One adapter for the view's whole life; it reads banners and imageParams from the enclosing
     * instance each time a page is built.
     */
    private final BannerAdapter adapter = new BannerAdapter();
    /**
     * Starts empty so getCount and getCurrentBanner work before any content is set.
     */
    private List<BannerModel> banners = new ArrayList<>();
    private Map<String, String> imageParams = new HashMap<>();
    private OnHeroClickListener heroClickListener;

    public HeroBanner(Context context) {
        this(context, null);
    }

    public HeroBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.hero_banner_view, this);
        pager = (LoopViewPager) findViewById(R.id.hero_banner_pager);
    }

    public void setBannerContent(Context context, List<BannerModel> banners, HashMap<String, String> imageParams) {
        // A null list becomes an empty one, so the adapter shows no pages instead of failing on
        // size().
        this.banners = banners == null ? new ArrayList<>() : banners;
        this.imageParams = imageParams;
        // Setting the adapter again after each new list makes the pager build its pages afresh
        // from that list.
        pager.setAdapter(adapter);
    }

    public void refreshBannerContent(HashMap<String, String> imageParams) {
        this.imageParams = imageParams;
        // Because getItemPosition answers POSITION_NONE, this destroys and re-instantiates every
        // page, which fetches each image again with the new parameters.
        adapter.notifyDataSetChanged();
    }

    /**
     * Null while there is no banner.
     */
    public BannerModel getCurrentBanner() {
        // The empty check comes first, so get is never called on an empty list.
        return banners.isEmpty() ? null : banners.get(pager.getCurrentItem());
    }

    /**
     * Shows the banner with the same title as the given one, if the carousel holds one.
     */
    public void setCurrentBanner(BannerModel banner) {
        // Titles are compared with Objects.equals, so two null titles count as a match. The first
        // match wins, and no match leaves the current page as it is.
        for (int i = 0; i < banners.size(); i++) {
            if (Objects.equals(banners.get(i).getAssetTitle(), banner.getAssetTitle())) {
                // false jumps straight to the page without the scroll animation.
                pager.setCurrentItem(i, false);
                return;
            }
        }
    }

    public void setDimensions(int height) {
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        // Only the pager's height changes; its width stays as the layout set it.
        params.height = height;
        pager.setLayoutParams(params);
    }

    public void setHeroOnClickListener(OnHeroClickListener heroClickListener) {
        this.heroClickListener = heroClickListener;
    }

    @Override
    public void performHeroClick() {
        BannerModel banner = getCurrentBanner();
        // Does nothing while there is no banner or no listener.
        if (banner != null && heroClickListener != null) {
            heroClickListener.onHeroItemClicked(banner);
        }
    }

    /**
     * Returns null when the banner has no image link. Otherwise it returns the link with every
     * image parameter appended as a query pair: an href of /hero/1 with {w=1080} becomes
     * /hero/1?w=1080. Uri.Builder encodes the values, and with several parameters their order
     * follows HashMap iteration, which is not fixed.
     */
    private String imageUrl(BannerModel banner) {
        Optional<HypermediaLink> imageLink = banner.getImageLink();
        if (!imageLink.isPresent()) {
            return null;
        }
        Uri.Builder builder = Uri.parse(imageLink.get().getHRef()).buildUpon();
        for (Map.Entry<String, String> param : imageParams.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the right
            // match.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager that no old page keeps its place, so notifyDataSetChanged rebuilds
            // all of them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BannerModel banner = banners.get(position);
            // Inflated without attaching, so it can be added below with addView; destroyItem
            // undoes that with removeView.
            View item = LayoutInflater.from(container.getContext()).inflate(R.layout.hero_banner_view_item, container, false);
            ImageView image = (ImageView) item.findViewById(R.id.img_hero);
            // The hero image measures 0 high until it holds a bitmap, so the load is not sized by
            // the view: the whole bitmap is set, and the view takes its proportions from it.
            Glide.with(container.getContext()).asBitmap().load(imageUrl(banner)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    image.setImageBitmap(bitmap);
                }
            });
            // The click reports the banner this page was built for. heroClickListener is read at
            // tap time, so a listener set later still applies.
            item.setOnClickListener(v -> {
                if (heroClickListener != null) {
                    heroClickListener.onHeroItemClicked(banner);
                }
            });
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
