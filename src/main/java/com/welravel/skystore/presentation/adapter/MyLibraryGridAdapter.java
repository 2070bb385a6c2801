/*
 * Adapts a mixed list for the library grid: section headers, a page header, catalog packshot rows,
 * and an optional extra "find more" tile at the end that opens the browse screen. getItemViewType
 * picks a number from the class of each data entry (MenuItemVO gives 4, MyLibraryHeaderModel gives
 * 8, anything else gives 6), or 5 for the extra slot at index data.size(). onCreateViewHolder,
 * onBindViewHolder and getSpanSize all branch on these same numbers, so a new kind of entry has to
 * be handled in all four. The extra slot exists only while showFindMore is set and data is
 * non-empty, and setFindMore keeps the adapter's change notifications in step with that count.
 */
package com.welravel.skystore.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.CatalogItemVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.MyLibraryHeaderModel;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.model.configUI.ConfigUIModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.phenix.devtools.admin.model.Size;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.presentation.view.widget.MyLibraryPackShot;
import com.welravel.skystore.support.arrow.optional.Optional;

public class MyLibraryGridAdapter extends BaseGridAdapter {

    /**
     * Catalog packshot size, read once in the constructor; it gives the find-more tile the same
     * aspect ratio as catalog packshots.
     */
    private final Size findMoreSize;

    private boolean showFindMore;
    /**
     * Handed to every row packshot in bindView, so all rows share one repository.
     */
    private DownloadsRepository downloadsRepository;

    public MyLibraryGridAdapter(Context context, int numColumns, Optional<String> sectionType) {
        super(context, numColumns, sectionType);
        findMoreSize = ConfigUIModule.configUI().getPackshotSizeWithName(ConfigUI.PackshotType.packshotCatalog);
        downloadsRepository = DownloadsRepositoryModule.downloadsRepository();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ViewHolder result;
        // Any number not listed falls through to the row layout, so type 6 and unknown types both
        // inflate my_library_item.
        switch (viewType) {
            case 5:
                result = new ViewHolderShowMore(layoutInflater.inflate(R.layout.show_more_item, parent, false));
                break;
            case 4:
                result = new ViewHolderSectionHeader(layoutInflater.inflate(R.layout.section_header, parent, false));
                break;
            case 8:
                result = new ViewHolderHeader(layoutInflater.inflate(R.layout.my_library_header, parent, false));
                break;
            case 6:
            default:
                result = new ViewHolderMyLibraryRow(layoutInflater.inflate(R.layout.my_library_item, parent, false));
                break;
        }

        return result;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            // Rows bind themselves; the other types are filled by the populate methods, each of
            // which casts the entry to the class that getItemViewType matched for that type.
            case 6:
                ((ViewHolderMyLibraryRow) holder).bindView(position);
                break;
            case 4:
                populateSectionHeader((ViewHolderSectionHeader) holder, position);
                break;
            case 5:
                populateShowMore((ViewHolderShowMore) holder);
                break;
            case 8:
                populateHeader((ViewHolderHeader) holder, position);
                break;
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Rows override cleanUp to clear their packshot image before the holder is reused for
        // another position.
        holder.cleanUp();
    }

    @Override
    public int getItemCount() {
        int size = data.size();
        // The extra slot is counted only when data is non-empty, so an empty library shows no tile
        // even with showFindMore set. For example, 7 entries with showFindMore give 8 items:
        // positions 0 to 6 come from data and 7 is the tile.
        if ((size > 0) && showFindMore) {
            size++;
        }
        return size;
    }

    @Override
    public int getSpanSize(int position) {
        // The tile takes one column; page and section headers take numColumns, so each fills a
        // whole grid row. With 3 columns, a header followed by 4 rows lays out as the header
        // alone, then 3 rows, then 1.
        if (showFindMore && (position == data.size())) {
            return 1;
        } else {
            int itemViewType = getItemViewType(position);
            int span;
            switch (itemViewType) {
                case 8:
                case 4:
                    span = numColumns;
                    break;
                default:
                    span = 1;
                    break;
            }
            return span;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int result;
        // Position data.size() is past the end of data, so it has to be caught before getItem is
        // called.
        if ((position == data.size()) && showFindMore) {
            result = 5;
        } else {
            Object viewModel = getItem(position);
            if (viewModel instanceof MenuItemVO) {
                result = 4;
            } else if (viewModel instanceof MyLibraryHeaderModel) {
                result = 8;
            } else {
                result = 6;
            }
        }
        return result;
    }

    public void setFindMore(boolean findMore) {
        // The count is read before and after the flag changes, so the notification matches what
        // getItemCount now reports. Setting the same value again, or toggling while data is empty,
        // leaves the count unchanged and sends nothing.
        int oldCount = getItemCount();
        showFindMore = findMore;
        // The slot at data.size() is reported only when the item count changes.
        if (getItemCount() > oldCount) {
            notifyItemInserted(data.size());
        } else if (getItemCount() < oldCount) {
            notifyItemRemoved(data.size());
        }
    }

    private void populateSectionHeader(final ViewHolderSectionHeader holder, final int position) {
        MenuItemVO header = (MenuItemVO) getItem(position);
        holder.headerTextView.setText(header.getLabel());
    }

    private void populateHeader(final ViewHolderHeader holder, final int position) {
        // Type 8 guarantees the entry is a MyLibraryHeaderModel, so the cast holds.
        MyLibraryHeaderModel headerModel = (MyLibraryHeaderModel) getItem(position);
        holder.header.setText(headerModel.getHeaderText());
    }

    private void populateShowMore(final ViewHolderShowMore holder) {
        // The listener sets the height from the measured width, so the cell keeps the packshot
        // aspect ratio. It is added once per holder and never removed, so it runs again on every
        // layout pass of this view tree; it sets the height only when it changes, as setting it
        // asks for another pass.
        if (holder.listening) {
            return;
        }
        holder.listening = true;
        holder.findOutMore.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int packshotWidth = holder.findOutMore.getMeasuredWidth();
            ViewGroup.LayoutParams layoutParams = holder.findOutMore.getLayoutParams();
            int height = findMoreSize.getAspectRatioAdjustedHeightPixelOffset(packshotWidth);
            if (layoutParams.height != height) {
                layoutParams.height = height;
                holder.findOutMore.setLayoutParams(layoutParams);
            }
        });
    }


    /**
     * Tile shown after the last entry. A tap anywhere on the item view opens the browse screen for
     * Home content.
     */
    private class ViewHolderShowMore extends ViewHolder implements View.OnClickListener{
        View findOutMore;
        /**
         * Set once the layout listener is attached, so rebinding the same holder does not attach a
         * second listener.
         */
        boolean listening;


        ViewHolderShowMore(View view) {
            super(view);

            findOutMore = view.findViewById(R.id.find_out_more_container);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = navigationController.getBrowseIntent(context, ContentType.Home);
            // startActivity from a context that is not an Activity requires NEW_TASK, and the
            // adapter's context is not bound to be one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private class ViewHolderSectionHeader extends ViewHolder {

        private TextView headerTextView;

        ViewHolderSectionHeader(View view) {
            super(view);
            headerTextView = (TextView) view.findViewById(R.id.header_text_view);
        }
    }

    private class ViewHolderHeader extends ViewHolder {

        SkyTextView header;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            header = (SkyTextView) itemView.findViewById(R.id.my_library_header);
        }
    }


    private class ViewHolderMyLibraryRow extends ViewHolder implements View.OnClickListener {
        MyLibraryPackShot packShot;

        ViewHolderMyLibraryRow(View view) {
            super(view);
            packShot = (MyLibraryPackShot) view.findViewById(R.id.img_packshot);
            view.setOnClickListener(this);
        }

        void bindView(final int position) {
            // The cast holds because only entries that are neither MenuItemVO nor
            // MyLibraryHeaderModel reach type 6. assetType, sectionType and endPoint are
            // overwritten from the item on every bind.
            CatalogItemVO catalogItemVo = (CatalogItemVO) getItem(position);
            AssetDetailModel asset = catalogItemVo.getAsset();
            EntitlementVO entitlementVO = catalogItemVo.getEntitlementVO();
            assetType = catalogItemVo.getAssetTypeValue();
            sectionType = catalogItemVo.getCatalogSectionValue();
            endPoint = catalogItemVo.getEndpoint();
            packShot.setCatalogInfo(asset, entitlementVO, imageUrlGenerator);
            packShot.setTag(catalogItemVo.getEntitlement().getId());
            packShot.setDownloadsRepository(downloadsRepository);
            // initialize runs after the catalog info, tag and repository are set, so it works from
            // this row's data.
            packShot.initialize();
        }

        @Override
        void cleanUp() {
            packShot.cleanImage();
        }

        @Override
        public void onClick(View view) {
            openPDP();
        }
    }
}
