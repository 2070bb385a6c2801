/*
 * Downloads revocation data with an HTTP GET to a fixed URL set up when the class loads, returning
 * the response body as raw bytes.
 */
package com.obmelia.drmagent.internal;

import com.obmelia.drmagent.internal.http.MediaDownloader;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

import java.net.URL;

import lua.StringLookup;

public final class RevocationDataFetcher
{
    public static String revocationLabel;
    public static URL revocationUrl;
    /**
     * StringLookup.init must run before the StringLookup.get call in fetchRevocationData; if
     * building the URL throws, the exception is caught and revocationUrl stays null.
     */
    static
    {
        try
        {
            StringLookup.init(RevocationDataFetcher.class, 1021);

            revocationUrl = new URL("https://go.microsoft.com/fwlink/?LinkId=110086");
        }
        catch (Exception e)
        {
            e.getMessage();
        }
    }

    /**
     * A DRMAgentException from the download is rethrown unchanged, while any other exception is
     * wrapped as IO_HTTP_ERROR with the original kept as its cause.
     */
    public static byte[] fetchRevocationData()
    {
        try
        {
            MediaDownloader.DownloadRequest downloadRequest = new MediaDownloader.DownloadRequest(StringLookup.get(513),
                    MediaDownloader.HttpMethod.GET, revocationUrl, 0, false);

            // The empty result object is passed in for executeRequest to fill, and its body is
            // read only after that call returns.
            MediaDownloader.DownloadResult downloadedData = new MediaDownloader.DownloadResult();
            MediaDownloader.executeRequest(downloadRequest, downloadedData);

            return downloadedData.body;
        }
        catch (final DRMAgentException e)
        {
            e.getMessage();

            throw e;
        }
        catch (final Exception e)
        {
            e.getMessage();

            throw new DRMAgentException("Error occurred while retrieving revocation data: " + e.getMessage(),
            DRMError.IO_HTTP_ERROR, e);
        }
    }
}
