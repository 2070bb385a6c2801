/*
 * Shows a row of packshot tiles for the items of a franchise, under a header text. The
 * constructors inflate the layout into this view and bind the header and the tile container.
 * initialize then sets the header text and the click listener. setData either hides both parts for
 * a null or empty list or rebuilds one tile per item. The header and every tile report the same
 * franchise object when tapped, and the listener field is read at click time, so initialize has to
 * run before the view can be tapped.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnFranchiseViewEventListener;
import com.welravel.skystore.core.model.vo.client.FranchiseVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.presentation.view.widget.BridgePackshotModule;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

public class FranchiseContainerView extends LinearLayout {

    private TextView relatedItemsText;
    private LinearLayout franchiseContainer;

    /**
     * Set by initialize and read by every click lambda when the click happens; it is null until
     * then.
     */
    private OnFranchiseViewEventListener onFranchiseViewEventListener;
    private ImageUrlGenerator imageUrlGenerator;

    public FranchiseContainerView(final Context context) {
        this(context, null, 0);
    }

    public FranchiseContainerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FranchiseContainerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the layout is inflated and the child views are bound
        // whichever constructor the inflater uses.
        postConstruct(ImageUrlGeneratorModule.imageUrlGenerator());
    }

    private void postConstruct(final ImageUrlGenerator imageUrlGenerator) {
        this.imageUrlGenerator = imageUrlGenerator;
        // Passing true attaches the inflated layout as a child of this LinearLayout, which the two
        // findViewById calls that follow depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_franchise_container, this, true);
        relatedItemsText = (TextView) this.findViewById(R.id.txt_related_items);
        franchiseContainer = (LinearLayout) this.findViewById(R.id.franchise_container);
    }

    private void updateFranchise(final int viewType, final List<ProgrammeDetailsWrapperVO> newFranchiseItems, final FranchiseVO franchiseVO) {

        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Removing the old tiles first makes each call replace the row rather than append to it;
        // e.g. calling with 3 items and then with 2 items leaves 2 tiles.
        franchiseContainer.removeAllViews();

        for (int i = 0; i < newFranchiseItems.size(); i++) {
            ProgrammeDetailsWrapperVO programWrapper = newFranchiseItems.get(i);

            // attachToRoot is false, so the tile gets the container's layout params but is only
            // added after its packshot and title are set.
            final View view = inflater.inflate(R.layout.franchise_item_packshot, franchiseContainer, false);
            // The click reports the franchise, not the tapped item, so every tile in the row sends
            // the same object.
            view.setOnClickListener(v -> onFranchiseViewEventListener.onFranchiseItemClicked(franchiseVO));

            BridgePackshotModule img_packshot = (BridgePackshotModule) view.findViewById(R.id.img_packshot);

            // The wrapper is passed on as an AssetDetailModel, the type the packshot module takes.
            AssetDetailModel packshot = programWrapper;
            loadPackshotImage(packshot, img_packshot);

            img_packshot.setTitle(programWrapper.getTitle());
            franchiseContainer.addView(view);
        }
        franchiseContainer.requestLayout();
    }

    public void initialize(final OnFranchiseViewEventListener onFranchiseViewEventListener, ProgrammeDetailsWrapperVO selectedItem, final FranchiseVO franchiseVO) {
        if (selectedItem != null) {
            // The header text only changes when a selected item is given; otherwise it keeps the
            // text it already had.
            relatedItemsText.setText(getResources().getString(R.string.relatedItemsText, selectedItem.getTitle()));
        }

        this.onFranchiseViewEventListener = onFranchiseViewEventListener;

        relatedItemsText.setOnClickListener(v -> {
            FranchiseContainerView.this.onFranchiseViewEventListener.onFranchiseItemClicked(franchiseVO);
        });
    }

    public void loadPackshotImage(AssetDetailModel programWrapper, BridgePackshotModule img_packshot) {
        // initialize runs before setAssetInfo on each freshly inflated tile. The catalog packshot
        // type and the shared generator choose the image.
        img_packshot.initialize();
        img_packshot.setAssetInfo(programWrapper, Optional.absent(), imageUrlGenerator, ConfigUI.PackshotType.packshotCatalog, Optional.absent());
    }

    public void setData(final int viewType, final List<ProgrammeDetailsWrapperVO> newFranchiseItems, final FranchiseVO franchiseVO) {
        // Null and empty lists are treated alike: the header and the row are hidden, and any old
        // tiles stay in the container out of sight.
        if (newFranchiseItems == null || newFranchiseItems.isEmpty()) {
            franchiseContainer.setVisibility(GONE);
            relatedItemsText.setVisibility(GONE);
        } else {
            franchiseContainer.setVisibility(VISIBLE);
            relatedItemsText.setVisibility(VISIBLE);
            updateFranchise(viewType, newFranchiseItems, franchiseVO);
        }
    }
}
