/*
 * Posts one event as a form-encoded request that begins and ends a session in the same call,
 * carrying the device id, the current time fields, the metrics and the encoded event list. Success
 * is judged only from the response text. sendRequest is static synchronized, so sends from
 * different threads run one at a time.
 */
package com.obmelia.drmagent.internal.analytics.countly;

import com.obmelia.drmagent.internal.http.MediaDownloader;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import lua.StringLookup;

/** Sends a request. */
final class RequestSender {

    /** Send request */
    private static synchronized boolean sendRequest(final String deviceId, String serverUrl, final List<Event> events, final boolean anonymizeIp) throws IOException {

        if (!serverUrl.endsWith(StringLookup.get(1123))) {
            serverUrl += "/i";
        }

        URL url = new URL(serverUrl);

        StringBuilder sb = new StringBuilder();

        // The body starts with '&'. timestamp is epoch seconds cast to int, and hour is 0–23 in
        // the device's default time zone.
        sb.append("&")
                .append("device_id=").append(deviceId).append("&")
                .append("timestamp=").append((int) (System.currentTimeMillis() / 1000L)).append("&")
                .append("hour=").append(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)).append("&")
                .append("dow=");

        // Maps Calendar's SUNDAY=1 to SATURDAY=7 onto 0 for Sunday through 6 for Saturday;
        // WEDNESDAY (4) gives 3.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                sb.append(1);
                break;
            case Calendar.TUESDAY:
                sb.append(2);
                break;
            case Calendar.WEDNESDAY:
                sb.append(3);
                break;
            case Calendar.THURSDAY:
                sb.append(4);
                break;
            case Calendar.FRIDAY:
                sb.append(5);
                break;
            case Calendar.SATURDAY:
                sb.append(6);
                break;
            case Calendar.SUNDAY:
            default:
                sb.append(0);
                break;
        }

        sb.append("&")
                .append("begin_session=1").append("&")
                .append("end_session=1").append("&")
                .append("metrics=").append(MetricsBuilder.buildMetrics()).append("&")
                .append("events=").append(EventEncoder.encodeEvents(events));

        String body = sb.toString();
        // A fixed ip_address parameter is added only when anonymizing is requested.
        if (anonymizeIp) {
            body += "&ip_address=10.10.10.10";
        }

        final MediaDownloader.DownloadRequest downloadRequest = new MediaDownloader.DownloadRequest(MediaDownloader.HttpMethod.POST, url, 0);
        downloadRequest.headers = new HashMap<String, List<String>>();
        downloadRequest.headers.put("Content-Type", Arrays.asList("application/x-www-form-urlencoded"));
        downloadRequest.body = body.getBytes();

        final MediaDownloader.DownloadResult downloadResult = new MediaDownloader.DownloadResult();
        // Not streamed, so the whole response is buffered in downloadResult.body for the check
        // below.
        downloadRequest.streamResult = false;
        MediaDownloader.executeRequest(downloadRequest, downloadResult);

        // Lowercasing makes the check case-insensitive: {"result":"Success"} passes, while an
        // empty body or one lacking either word gives false.
        final String response =  new String(downloadResult.body).toLowerCase();
        return response.length() != 0 && response.contains("result") && response.contains("success");
    }

    /** Send a single event */
    static boolean send(final String deviceId, String serverURL, final Event event, final boolean anonymizeIp) throws IOException {
        // A single event is wrapped in a one-element list, so each request carries exactly one
        // event.
        List<Event> events = new ArrayList<>();
        events.add(event);
        return sendRequest(deviceId, serverURL, events, anonymizeIp);
    }
}
