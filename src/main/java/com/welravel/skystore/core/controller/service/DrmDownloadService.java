/*
 * Packs a download command and its catalogue models into an Intent, then turns that Intent into a
 * WorkManager request for DrmDownloadWorker. startService rebuilds the extras into a
 * DownloadWorkerInputVO and writes it as JSON to a fresh file. It then passes only that file's
 * name to the worker as input. Delete commands may run offline, while every other command waits
 * for a connection. All requests share one unique work chain, so commands queue behind one another
 * in the order they were enqueued.
 */
package com.welravel.skystore.core.controller.service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.welravel.skystore.core.controller.worker.DrmDownloadWorker;
import com.welravel.skystore.core.model.vo.client.DownloadWorkerInputVO;
import com.welravel.skystore.core.model.vo.client.enumeration.DrmDownloadServiceCommand;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.util.FileUtils;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.VideoDetailModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lua.StringLookup;

public class DrmDownloadService {

    private static final String TAG;
    private static final String INPUT_DATA_FILE_NAME_KEY = null;
    private static final String INPUT_DATA_FILE_NAME = null;

    private static final String PARAM_SERVICE_COMMAND = null;
    private static final String PARAM_ASSET_IDS = null;
    private static final String PARAM_ENTITLEMENT = null;
    private static final String PARAM_RATINGS = null;
    private static final String PARAM_ASSET_ENDPOINT = null;
    private static final String PARAM_VIDEO_DATA_ENDPOINT = null;
    private static final String PARAM_VIDEO_OPTIONS_ENDPOINT = null;
    private static final String PARAM_ASSET_DETAILS = null;
    private static final String PARAM_VIDEO_DATA = null;
    private static final String PARAM_BOXSET_ASSET = null;
    private static final String PARAM_BOXSET_ITEM_LABEL = null;
    private static final String PARAM_SEASON_ID = null;
    private static final String PARAM_DOWNLOAD_3G = null;

    static {
        StringLookup.register(DrmDownloadService.class, 197);
        TAG = "DrmDownloadWorker";
    }

    /**
     * Command-only form: every model and endpoint extra is null, download3g is false, and the
     * assetIds extra is a null array.
     */
    public static Intent getDrmDownloadServiceIntent(final Context context,
                                                     final DrmDownloadServiceCommand serviceCommand) {
        return getDrmDownloadServiceIntent(context, serviceCommand,
                null, null, null, null, null,
                null, null, null, null, null, false, (String[]) null);
    }

    public static Intent getDrmDownloadServiceIntent(final Context context,
                                                     final DrmDownloadServiceCommand serviceCommand,
                                                     final String pdpEndpoint,
                                                     final String season,
                                                     final String videoDataEndpoint,
                                                     final AssetDetailModel boxsetItem,
                                                     final VideoDetailModel videoData,
                                                     final String videoOptionsEndpoint,
                                                     final String label,
                                                     final AssetDetailModel boxset,
                                                     final Entitlement entitlement,
                                                     final List<RatingModel> ratings,
                                                     final boolean download3g,
                                                     final String... assetIds) {
        // The Intent is a parameter bag for startService, and each extra key here must match the
        // key read there, one for one.
        final Intent intent = new Intent(context, DrmDownloadService.class);
        // The command is stored as a Serializable enum extra, which startService reads back with
        // getSerializableExtra and casts.
        intent.putExtra(StringLookup.getString(1935), serviceCommand);
        intent.putExtra("pdpEndpoint", pdpEndpoint);
        intent.putExtra("videoDataEndpoint", videoDataEndpoint);
        // The keys differ from the parameter names: boxsetItem goes under pdpDetails and boxset
        // under rootAsset, and startService maps these to asset and boxset respectively.
        intent.putExtra("pdpDetails", boxsetItem);
        intent.putExtra("rootAsset", boxset);
        intent.putExtra("videoData", videoData);
        intent.putExtra("assetIds", assetIds);
        intent.putExtra("videoOptionsEndpoint", videoOptionsEndpoint);
        intent.putExtra("boxsetItemLabel", label);
        intent.putExtra("entitlement", entitlement);
        intent.putExtra("seasonId", season);
        intent.putExtra("download3g", download3g);
        // ratings must be an ArrayList or null, because it is cast rather than wrapped; any other
        // List type fails here with a ClassCastException.
        intent.putParcelableArrayListExtra("paramRatings", (ArrayList<? extends Parcelable>) ratings);
        return intent;
    }

    /**
     * Unlike the command-only form, the assetIds extra here is the given array, which is empty
     * rather than null when called with no ids.
     */
    public static Intent getDrmDownloadServiceIntent(final Context context,
                                                     final DrmDownloadServiceCommand serviceCommand,
                                                     final String... assetIds) {
        return getDrmDownloadServiceIntent(context, serviceCommand,
                null, null, null, null, null,
                null, null, null, null, null, false, assetIds);
    }

    public static void startService(final Context context, final Intent intent) {

        // Only DELETE and DELETE_ALL drop the network requirement. For example, SERVICE_START gets
        // CONNECTED while DELETE_ALL gets NOT_REQUIRED. A missing command extra reads as null,
        // which equals neither, so it also gets CONNECTED.
        NetworkType networkType = ((DrmDownloadServiceCommand) intent.getSerializableExtra(StringLookup.getString(1935)) != DrmDownloadServiceCommand.DELETE
                && (DrmDownloadServiceCommand) intent.getSerializableExtra(StringLookup.getString(1935)) != DrmDownloadServiceCommand.DELETE_ALL)
                ? NetworkType.CONNECTED : NetworkType.NOT_REQUIRED;

        // Storage and battery must not be low for every command, deletes included, so even an
        // offline delete can be held back by these two.
        final Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(networkType)
                .setRequiresStorageNotLow(true)
                .setRequiresBatteryNotLow(true)
                .build();

        // Each extra is copied into the input VO under the key it was written with. Absent extras
        // become null, and download3g becomes false.
        final DownloadWorkerInputVO downloadWorkerInputVO = DownloadWorkerInputVO.Builder.aDownloadWorkerInputVO()
                .serviceCommand((DrmDownloadServiceCommand) intent.getSerializableExtra(StringLookup.getString(1935)))
                .pdpEndpoint(intent.getStringExtra("pdpEndpoint"))
                .videoDataEndpoint(intent.getStringExtra("videoDataEndpoint"))
                .asset((AssetDetailModel) intent.getParcelableExtra("pdpDetails"))
                .boxset((AssetDetailModel) intent.getParcelableExtra("rootAsset"))
                .videoDetail((VideoDetailModel) intent.getParcelableExtra("videoData"))
                .assetIds(intent.getStringArrayExtra("assetIds"))
                .videoOptionsEndpoint(intent.getStringExtra("videoOptionsEndpoint"))
                .boxsetItemLabel(intent.getStringExtra("boxsetItemLabel"))
                .entitlement((Entitlement) intent.getParcelableExtra("entitlement"))
                .seasonId(intent.getStringExtra("seasonId"))
                .download3g(intent.getBooleanExtra("download3g", false))
                .ratings(intent.getParcelableArrayListExtra("paramRatings"))
                .build();

        // Each request gets its own file, so input written for a request still pending is kept.
        final String inputFileName = "workerInputData_" + UUID.randomUUID() + ".txt";

        // The VO is serialised with the shared mapper from ObjectMapperModule, so whatever reads
        // the file has to parse it as that same JSON shape.
        FileUtils.writeStringToFile(DownloadWorkerInputVO.toJson(ObjectMapperModule.objectMapper(), downloadWorkerInputVO), context, inputFileName);

        final Data.Builder inputDataBuilder = new Data.Builder();
        // Data carries only the file name under its key; the models themselves travel in the
        // file.
        inputDataBuilder.putString(StringLookup.lookup(1018), inputFileName);

        // The request carries no payload beyond the file name, so the file named in inputFileName
        // must stay in place until the worker has read it.
        final OneTimeWorkRequest drmWorkRequest = new OneTimeWorkRequest.Builder(DrmDownloadWorker.class)
                .setConstraints(constraints)
                .setInputData(inputDataBuilder.build())
                .build();

        // TAG doubles as the unique work name. With APPEND_OR_REPLACE, this request runs after
        // earlier download work that is pending or running (after failed or cancelled work, alone).
        WorkManager.getInstance(context)
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.APPEND_OR_REPLACE, drmWorkRequest);
    }
}
