package com.welravel.skystore.core.module.model.download;

import com.welravel.skystore.core.model.database.DownloadsMapRepository;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.module.model.database.DatabaseModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;

public class DownloadsRepositoryModule {

    private static DownloadsRepository downloadsRepository;

    /**
     * One repository for the process: it holds the downloads in memory and writes them through to
     * the database.
     */
    public static synchronized DownloadsRepository downloadsRepository() {
        if (downloadsRepository == null) {
            downloadsRepository = new DownloadsMapRepository(DatabaseModule.downloadsTable(), ImageUrlGeneratorModule.imageUrlGenerator());
        }
        return downloadsRepository;
    }
}
