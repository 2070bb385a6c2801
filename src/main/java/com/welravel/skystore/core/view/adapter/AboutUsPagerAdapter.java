/*
 * Supplies a ViewPager with banner pages built from AboutUsBannerVO items. The constructor and
 * setItems normalize the list (exactly two banners are doubled to four) and move the last banner
 * to the front, and positionOffsetCounter records that rotation so getPageForPosition can map an
 * adapter position back to the banner's index before rotation. instantiateItem inflates a page,
 * shows the sign-in and browse buttons only on the last page, loads the background bitmap
 * asynchronously with Glide and renders HTML text; the inflated view itself serves as the page
 * key. The list must hold at least one banner.
 */
package com.welravel.skystore.core.view.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.model.vo.client.AboutUsBannerVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.view.ImageDimensions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class AboutUsPagerAdapter extends PagerAdapter {

    private final View.OnClickListener clickListener;
    private final Resources resources;
    private final int fomItemLayout;
    private final SkyAccountManager skyAccountManager;
    private final ImageUrlGenerator imageUrlGenerator;
    private List<AboutUsBannerVO> items;
    /**
     * Net rotation of items: minus one per bringLastToFront, plus one per bringFrontToLast.
     */
    private int positionOffsetCounter;

    public AboutUsPagerAdapter(List<AboutUsBannerVO> items,
                               @LayoutRes int fomItemLayout,
                               Resources resources,
                               SkyAccountManager skyAccountManager,
                               View.OnClickListener clickListener,
                               ImageUrlGenerator imageUrlGenerator) {
        this.items = items;
        // Overrides the assignment above: a list of exactly two banners becomes a new copy, while
        // any other list is kept as given and rotated in place.
        setFindOutMoreItems(items);
        this.fomItemLayout = fomItemLayout;
        this.skyAccountManager = skyAccountManager;
        this.clickListener = clickListener;
        this.resources = resources;
        this.imageUrlGenerator = imageUrlGenerator;
        // Initial state: the last banner at position 0 and the counter at -1.
        bringLastToFront();
    }

    private void setFindOutMoreItems(List<AboutUsBannerVO> items) {
        // For example [A, B] becomes [A, B, A, B]; one banner, or three or more, are used
        // unchanged.
        if (items.size() == 2) {
            this.items = new ArrayList<>(4);
            this.items.addAll(items);
            this.items.addAll(items);
        } else {
            this.items = items;
        }
    }

    public void bringFrontToLast() {
        positionOffsetCounter++;
        // Paired with the counter increment, this keeps getPageForPosition returning each banner's
        // index before rotation.
        AboutUsBannerVO lastBanner = items.remove(0);
        items.add(lastBanner);
    }

    public void bringLastToFront() {
        positionOffsetCounter--;
        // On an empty list this is remove(-1), which throws IndexOutOfBoundsException.
        AboutUsBannerVO lastBanner = items.remove(items.size() - 1);
        items.add(0, lastBanner);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The root view of fomItemLayout must be a RelativeLayout for this cast to succeed.
        container.removeView((RelativeLayout) object);
    }

    public AboutUsPagerAdapter getClone(){
        // The clone receives this adapter's already rotated list object, which is not copied
        // because its size is no longer two. The clone's own bringLastToFront therefore also
        // reorders this adapter's items, and the clone's counter starts again at -1.
        return new AboutUsPagerAdapter(
                items, fomItemLayout, resources, skyAccountManager, clickListener, imageUrlGenerator
        );
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public int getPageForPosition(int position) {
        // Example: with 4 items and counter -1, position 0 gives (0 - 1) % 4 = -1, corrected to 3,
        // the original index of the banner moved to the front; position 1 gives 0. Java's % keeps
        // the sign, hence the correction.
        int page = (position + positionOffsetCounter) % items.size();
        return page < 0 ? page + items.size() : page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AboutUsBannerVO banner = items.get(position);
        View itemView = LayoutInflater
                .from(container.getContext())
                .inflate(fomItemLayout, container, false);

        TextView signInButton = (TextView) itemView.findViewById(R.id.btn_sign_in);
        TextView browseButton = (TextView) itemView.findViewById(R.id.btn_browse);

        // Buttons appear only on the page whose original index is the last one, and never in
        // act-as-player mode.
        if (!NavigationController.getInstance().isActAsPlayer() && getPageForPosition(position) == items.size() - 1) {
            // last slide
            if (!skyAccountManager.isSignedIn()) {
                // Signed-out users get a sign-in button; both buttons forward to the same
                // clickListener, which can tell them apart by the view it receives.
                signInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onClick(v);
                    }
                });
            } else {
                // Signed-in users on the last page see only the browse button.
                signInButton.setVisibility(View.GONE);
            }
            browseButton.setText(MainAppModule.mainApp().getString(R.string.browseMoviesPhase3));
            browseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v);
                }
            });
        } else {
            signInButton.setVisibility(View.GONE);
            browseButton.setVisibility(View.GONE);
        }

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.img_bg);
        TextView topText = (TextView) itemView.findViewById(R.id.txt_top);
        TextView bottomText = (TextView) itemView.findViewById(R.id.txt_bottom);

        // When addArtworkSize returns null, no image request is made and the ImageView keeps
        // whatever the layout gives it.
        String endpoint = imageUrlGenerator.addArtworkSize(
                banner.getImageEndpoint(), resources.getDisplayMetrics(),
                ImageDimensions.ABOUT_US, false, null);
        if (endpoint != null) {
            // The request uses the application context, and the bitmap is set on the captured
            // ImageView whenever loading completes.
            Glide.with(MainAppModule.mainAppContext())
                    .asBitmap()
                    .load(endpoint)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(resource);
                        }
                    });
        }
        // Banner texts are HTML and are shown as styled text.
        topText.setText(Html.fromHtml(banner.getTopText()));
        bottomText.setText(Html.fromHtml(banner.getBottomText()));
        // The page adds itself to the container and returns the same view, which isViewFromObject
        // matches by identity.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setItems(List<AboutUsBannerVO> items) {
        // Resetting the counter and then rotating gives the same state the constructor produces;
        // notifyDataSetChanged then makes the pager rebuild its pages.
        positionOffsetCounter = 0;
        setFindOutMoreItems(items);
        bringLastToFront();
        notifyDataSetChanged();
    }
}
