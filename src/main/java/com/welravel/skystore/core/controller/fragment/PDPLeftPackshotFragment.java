/*
 * Renders the left column of a detail page: the packshot image, a trailer button, and a favorite
 * toggle. newInstance stores the asset, progress, user options and favorite DTO in the arguments,
 * and onCreateView reads them back to build the view. A click on the favorite toggle locks it and
 * sends an add or remove request to the DTO's link. Each callback sets isFavoriteVO, unlocks the
 * toggle and redraws it. Failures restore the previous state and show a message. onRefresh and
 * updateData(EntitlementVO) let the host reload the image or progress after creation.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.activity.BaseActivity;
import com.welravel.skystore.core.controller.listener.OnPlayTrailer;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.FavoriteAssetDto;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.presentation.pdp.controllers.TrailerController;
import com.welravel.skystore.presentation.view.widget.BridgePackshotModule;
import com.welravel.skystore.services.platform.user.details.Favorite.PutFavoriteInfo;
import com.welravel.skystore.services.platform.user.details.Favorite.RemoveFavoriteInfo;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.ArrayList;

import lua.StringLookup;

public class PDPLeftPackshotFragment extends BaseFragment implements View.OnClickListener {
    private static final String PARAM_LINKS = null;
    private static final String PARAM_ASSET_DETAIL = null;
    private static final String PARAM_USER_OPTIONS = null;
    private static final String PARAM_PROGRESS = null;
    private static final String PARAM_FAVORITE_DTO = null;


    /**
     * Handed to the packshot widget each time the image is loaded.
     */
    private ImageUrlGenerator imageUrlGenerator = ImageUrlGeneratorModule.imageUrlGenerator();
    private ProgressBar movieProgress;
    private BridgePackshotModule packshotModule;
    /**
     * Read from the arguments in onCreateView and reused by onRefresh.
     */
    private AssetProgress progress;
    private OnPlayTrailer onPlayTrailer;
    private View btnFavorite;
    /**
     * Local favorite state. It starts from the DTO, each request callback overwrites it, and
     * onClick uses it to choose between removing and adding.
     */
    private boolean isFavoriteVO;
    private SkyResources resources;
    private FavoriteAssetDto favoriteAssetDto;

    static {
        StringLookup.initialize(PDPLeftPackshotFragment.class, 563);
    }

    private com.welravel.skystore.authentication.Module.Environment getEnvironment() {
        return AccountManagerModule.getAuthenticationEnvironment(getActivityOverride());
    }

    /**
     * Always requests the PDP packshot type with no override string.
     */
    private void loadPackshotImage(AssetDetailModel assetDetailModel, Optional<UserOptionsContent> userOptionsContentOpt) {
        packshotModule.setAssetInfo(assetDetailModel, userOptionsContentOpt, imageUrlGenerator, ConfigUI.PackshotType.packshotPDP, Optional.<String>absent());
    }

    public static Fragment newInstance(AssetDetailModel assetDetail, AssetProgress progress, Optional<UserOptionsContent> optUserOptionsContent, FavoriteAssetDto favoriteAssetDto) {
        Fragment packshotFragment = new PDPLeftPackshotFragment();
        Bundle bundle = new Bundle();
        // Bundles only accept an ArrayList for parcelable lists, so the asset links are copied
        // into one.
        bundle.putParcelableArrayList(StringLookup.get(2064), new ArrayList<Parcelable>(assetDetail.getLinks()));
        bundle.putParcelable("movie_play_progress", progress);
        updateData(assetDetail, optUserOptionsContent, bundle, favoriteAssetDto);

        packshotFragment.setArguments(bundle);
        return packshotFragment;
    }

    /**
     * Converts the asset and passes it, with its trailer endpoint and the host's analytics
     * context, to a new TrailerController. The cast requires the host activity to be a
     * BaseActivity.
     */
    private void playTrailer(final AssetDetailModel assetDetail) {
        ProgrammeDetailsWrapperVO programmeDetailsWrapperVO = ProgrammeDetailsWrapperVO.convert(assetDetail);
        TrailerController trailerController = new TrailerController(getActivity());
        trailerController.onTrailerClicked(programmeDetailsWrapperVO, programmeDetailsWrapperVO.getCoreData().getTrailerEndpoint(), -1, null, ((BaseActivity) getActivity()).getAnalyticsContext(), assetDetail);
    }

    /**
     * On success the asset is marked favorite. On failure the state is set back to not favorite
     * and a long toast is shown. Both paths unlock the toggle that onClick locked.
     */
    private void putFavoriteMark(String PutLink) {
        PutFavoriteInfo putFavInfo = new PutFavoriteInfo(PutLink, RequestQueueModule.requestQueue(), PutFavoriteInfo.getPutFavoriteRequestFactory(
                ObjectMapperModule.objectMapper(),
                HeaderProviderModule.authenticatedHeaderProvider()));
        putFavInfo.execute(result -> {

            isFavoriteVO = true;
            padlockFavoriteButton(true);
            refreshFavorite();

        }, e -> {
            isFavoriteVO = false;
            refreshFavorite();

            padlockFavoriteButton(true);
            Toast.makeText(getActivityOverride(), resources.getString(R.string.pdp_favorite_error_label), Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Mirror of putFavoriteMark. Success clears the mark, while failure restores it and shows the
     * error through the app-wide toaster.
     */
    private void removeFavoriteMark(String DeleteLink) {
        RemoveFavoriteInfo removeFavInfo = new RemoveFavoriteInfo(DeleteLink, RequestQueueModule.requestQueue(), RemoveFavoriteInfo.getRemoveFavoriteRequestFactory(
                ObjectMapperModule.objectMapper(),
                HeaderProviderModule.authenticatedHeaderProvider()));
        removeFavInfo.execute(result -> {

            isFavoriteVO = false;
            padlockFavoriteButton(true);
            refreshFavorite();
        }, e -> {
            isFavoriteVO = true;

            padlockFavoriteButton(true);
            refreshFavorite();
            ToasterModule.skyToaster().toastMessage(MainAppModule.mainApp().getResources().getString(R.string.pdp_favorite_error_label));
        });

    }

    /**
     * The toggle is set up only when the layout has it and a favorite DTO was supplied. The check
     * box and the label both route clicks to onClick.
     */
    private void setFavoriteButton() {

        if (btnFavorite != null && favoriteAssetDto != null) {
            btnFavorite.setVisibility(View.VISIBLE);
            CheckBox checkBoxIcon = (CheckBox) btnFavorite.findViewById(R.id.favorite_icon);
            TextView favoriteTxt = (TextView) btnFavorite.findViewById(R.id.favorite_txt);

            checkBoxIcon.setChecked(isFavoriteVO);
            setFavoriteText();

            checkBoxIcon.setOnClickListener(this);
            favoriteTxt.setOnClickListener(this);
        }

    }

    private void setFavoriteText() {
        if (isFavoriteVO)
            ((TextView) btnFavorite.findViewById(R.id.favorite_txt)).setText(resources.getString(R.string.pdp_is_favorite_label));
        else
            ((TextView) btnFavorite.findViewById(R.id.favorite_txt)).setText(resources.getString(R.string.pdp_no_favorite_label));
    }

    /**
     * Hides the movie progress bar whenever the layout has one.
     */
    private void setProgress(AssetProgress progress) {
        if (movieProgress != null) {
            movieProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility is set twice. The final value depends on isSecure, so the button shows only when
     * the app reports a secure state.
     */
    private void setTrailerBtn(View layout) {
        View button = layout.findViewById(R.id.btn_trailer);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(view -> onPlayTrailer.onPlayTrailerClicked());
        button.setVisibility(MainAppModule.mainApp().isSecure() ? View.VISIBLE : View.GONE);
    }

    /**
     * An absent user-options value is stored as null. onCreateView wraps it back with
     * Optional.fromNullable.
     */
    private static void updateData(AssetDetailModel assetDetailModel, Optional<UserOptionsContent> optUserOptionsContent, Bundle bundle, FavoriteAssetDto favoriteDto) {
        bundle.putParcelable("asset_detail", assetDetailModel);
        bundle.putParcelable("user_options", optUserOptionsContent.orNull());
        bundle.putParcelable("favoriteDto", favoriteDto);
    }

    /**
     * Locks the toggle until a callback unlocks it, so repeated taps cannot send overlapping
     * requests. The same PUT link is passed to both the remove and the add call.
     */
    @Override
    public void onClick(View v) {
        padlockFavoriteButton(false);
        String putLink = favoriteAssetDto.getContent().getFavoritePUTLink().get().getHRef();
        if (isFavoriteVO) {
            removeFavoriteMark(putLink);
        } else {
            putFavoriteMark(putLink);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_pdp_leftpackshot, container, false);
        resources = MainAppModule.resources();
        progress = (AssetProgress) getArguments().getParcelable("movie_play_progress");
        AssetDetailModel assetDetailModel = (AssetDetailModel) getArguments().getParcelable("asset_detail");
        favoriteAssetDto = (FavoriteAssetDto) getArguments().getParcelable("favoriteDto");
        // Without a favorite DTO the asset starts as not favorite, and setFavoriteButton leaves
        // the toggle unconfigured.
        isFavoriteVO = (favoriteAssetDto != null) ? favoriteAssetDto.getContent().isFavorite() : false;
        btnFavorite = layout.findViewById(R.id.btn_favorite);
        Optional<UserOptionsContent> optUserOptionsContent = Optional.fromNullable((UserOptionsContent) getArguments().getParcelable("user_options"));
        movieProgress = (ProgressBar) layout.findViewById(R.id.prg_movie);
        packshotModule = (BridgePackshotModule) layout.findViewById(R.id.img_packshot);
        packshotModule.initialize();

        loadPackshotImage(assetDetailModel, optUserOptionsContent);
        setProgress(progress);

        // The trailer callback exists only when the asset has trailers, and the trailer button is
        // configured only in that case.
        onPlayTrailer = assetDetailModel.hasTrailers() ? (() -> playTrailer(assetDetailModel)) : null;
        if (onPlayTrailer != null)
            setTrailerBtn(layout);

        setFavoriteButton();

        return layout;
    }

    /**
     * Reuses the progress read at creation. It resets the packshot widget before loading the new
     * asset's image.
     */
    public void onRefresh(AssetDetailModel assetDetailModel, Optional<UserOptionsContent> optUserOptionsContent) {
        setProgress(progress);
        packshotModule.reset();
        loadPackshotImage(assetDetailModel, optUserOptionsContent);
    }

    /**
     * Toggles clickability of both the check box and the label. btnFavorite must be non-null here.
     */
    public void padlockFavoriteButton(boolean isEnable) {
        CheckBox checkBoxIcon = ((CheckBox) btnFavorite.findViewById(R.id.favorite_icon));
        TextView favoriteTxt = ((TextView) btnFavorite.findViewById(R.id.favorite_txt));
        favoriteTxt.setClickable(isEnable);
        checkBoxIcon.setClickable(isEnable);

    }

    public void refreshFavorite() {
        CheckBox checkBoxIcon = ((CheckBox) btnFavorite.findViewById(R.id.favorite_icon));
        checkBoxIcon.setChecked(isFavoriteVO);
        setFavoriteText();
    }

    /**
     * Writes the new progress back into the arguments, so a later onCreateView reads the updated
     * value.
     */
    public void updateData(EntitlementVO entitlement) {
        AssetProgress progress = AssetProgress.getProgress(entitlement);
        getArguments().putParcelable("movie_play_progress", progress);
        setProgress(progress);
    }
}
