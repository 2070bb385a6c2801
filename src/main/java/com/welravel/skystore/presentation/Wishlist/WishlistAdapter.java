/*
 * Feeds a RecyclerView from a mixed list: AssetDetailModel items become packshot tiles, and any
 * other item is cast to FindOutMoreVO and becomes a find-out-more tile. Packshot and favorite
 * clicks go to the page's CTAHandler.Dispatcher, taken once when the adapter is created. The
 * find-out-more tile instead opens the home browse screen itself. The list is held by reference
 * and changed in place by removeItem, so the positions passed to the dispatcher refer to that same
 * list.
 */
package com.welravel.skystore.presentation.Wishlist;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.model.configUI.ConfigUIModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.phenix.devtools.admin.model.Size;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.view.widget.BridgePackshotWishlistModule;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

import lua.StringLookup;

public class WishlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_SHOW_MORE = 0;
    private static final int VIEW_WISHLIST = 0;

    static {
        StringLookup.initialize(WishlistAdapter.class, 341);
    }

    private List<Object> objectList;
    private PageController pageController;
    private CTAHandler.Dispatcher dispatcher;
    /**
     * Gap in pixels between the find-out-more icon and its text.
     */
    private final int FIND_OUT_MORE_DRAWABLE_PADDING = 20;

    /**
     * Catalog packshot size, used to give the find-out-more tile the same aspect ratio as the
     * packshots.
     */
    private Size findMoreSize;

    public WishlistAdapter(PageController pageController, List<Object> objectList) {
        this.objectList = objectList;
        this.pageController = pageController;
        // The cast assumes the page's dispatcher is a CTAHandler.Dispatcher; it is read once here
        // and used for every click.
        this.dispatcher = (CTAHandler.Dispatcher) pageController.getPage().getCTADispatcher();
        findMoreSize = ConfigUIModule.configUI().getPackshotSizeWithName(ConfigUI.PackshotType.packshotCatalog);
    }

    private void populateShowMore(final ViewHolderShowMore viewHolder) {

        // One listener per holder is enough: it reads only the holder's own view, and a holder is
        // mostly rebound while detached, where its earlier observer can no longer be reached.
        if (viewHolder.listening) {
            return;
        }
        viewHolder.listening = true;
        // The measured width is only known after layout, so the height is set from the layout
        // listener; setting unchanged params would request yet another layout pass.
        viewHolder.findOutMore.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int width = viewHolder.findOutMore.getMeasuredWidth();
            ViewGroup.LayoutParams vl = viewHolder.findOutMore.getLayoutParams();
            int height = findMoreSize.getAspectRatioAdjustedHeightPixelOffset(width);
            if (vl.height != height) {
                vl.height = height;
                viewHolder.findOutMore.setLayoutParams(vl);
            }
        });
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is for assets and type 1 for everything else; onCreateViewHolder and
        // onBindViewHolder switch on these same two values.
        if (objectList.get(position) instanceof AssetDetailModel) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 1:
                ((ViewHolderShowMore) holder).bindView(position);
                break;
            case 2:
                ((ViewHolderWishlist) holder).bindView(position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1:
                return new ViewHolderShowMore(inflater.inflate(R.layout.show_more_generic, parent, false));
            case 2:
                return new ViewHolderWishlist(inflater.inflate(R.layout.my_wishlist_catalog_item, parent, false));
            default:
                return new ViewHolderShowMore(inflater.inflate(R.layout.my_wishlist_catalog_item, parent, false));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Lets a packshot tile drop its image when its holder is recycled; find-out-more holders
        // have nothing to release.
        if (holder instanceof ViewHolderWishlist) {
            ((ViewHolderWishlist) holder).cleanUp();
        }
    }

    /**
     * Removes the item from the shared list, animates the removal, then marks the items from that
     * position onward as changed so they rebind with their new positions.
     */
    public void removeItem(final int position) {
        objectList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, objectList.size());
    }

    /**
     * Replaces the list reference and rebinds every item.
     */
    public void setData(final List<Object> objectList) {
        this.objectList = objectList;
        notifyDataSetChanged();
    }

    private class ViewHolderShowMore extends RecyclerView.ViewHolder implements View.OnClickListener {

        View findOutMore;
        TextView findOutMoreText;

        FindOutMoreVO findOutMoreVO;

        boolean listening;

        ViewHolderShowMore(View itemView) {
            super(itemView);

            findOutMore = itemView.findViewById(R.id.find_out_more_container);
            findOutMoreText = (TextView) itemView.findViewById(R.id.txt_find_out_more);

            // The whole tile is clickable, not only the text.
            itemView.setOnClickListener(this);
        }

        void bindView(int pos) {
            // Any item that is not an asset is cast here, so the list must hold only these two
            // types.
            findOutMoreVO = (FindOutMoreVO) getItem(pos);

            findOutMoreText.setCompoundDrawablesWithIntrinsicBounds(null, pageController.getResources().getDrawable(findOutMoreVO.getDrawable()), null, null);
            findOutMoreText.setCompoundDrawablePadding(FIND_OUT_MORE_DRAWABLE_PADDING);
            findOutMoreText.setText(pageController.getString(findOutMoreVO.getTitle()));

            populateShowMore(this);
        }

        public Object getItem(int position) {
            return objectList.get(position);
        }

        @Override
        public void onClick(View v) {
            // Opens the home browse screen directly rather than through the dispatcher.
            Intent browseIntent = NavigationController.getInstance().getBrowseIntent(pageController, ContentType.Home);
            browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pageController.startActivity(browseIntent);
        }
    }

    public class ViewHolderWishlist extends RecyclerView.ViewHolder {
        private AssetDetailModel assetDetailModel;

        private BridgePackshotWishlistModule packshotModule;

        ViewHolderWishlist(View v) {
            super(v);
            packshotModule = (BridgePackshotWishlistModule) v.findViewById(R.id.packshot_wishlist);
            // Listeners are set once per holder and read assetDetailModel at click time, so they
            // always act on the item bound last.
            packshotModule.getPackShotImage().setOnClickListener(view -> dispatcher.fireProgrammeDetailsClicked(assetDetailModel));
            packshotModule.getFavoriteClickableArea().setOnClickListener(view -> {
                // Sends the favorite link's href together with the holder's current adapter
                // position, which removeItem can later use.
                final String href = assetDetailModel.getFavoriteLink().get().getHRef();
                dispatcher.fireFavoriteClickableAreaClicked(href, getAdapterPosition());
            });

        }

        void cleanUp() {
            packshotModule.cleanImage();
        }

        void bindView(int pos) {
            assetDetailModel = (AssetDetailModel) getItem(pos);
            // The packshot is reset before the new asset is set, because a reused holder may still
            // show an earlier item.
            packshotModule.initialize();
            packshotModule.setAssetInfo(assetDetailModel, Optional.absent(), ImageUrlGeneratorModule.imageUrlGenerator(), ConfigUI.PackshotType.packshotCatalog, Optional.absent());
        }

        public Object getItem(int position) {
            return objectList.get(position);
        }

    }

}
