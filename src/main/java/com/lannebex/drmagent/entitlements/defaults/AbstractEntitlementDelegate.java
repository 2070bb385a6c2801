/*
 * Shared HTTP helpers for entitlement delegates, which differ only in the headers they pass.
 * getRequest and postRequest open an HttpURLConnection to the request's server URL and add the
 * caller's headers. postRequest also writes the request bytes, if any. Both read the whole reply
 * body into the EntitlementResponse and turn any failure into DRMError.IO_ERROR; otherwise they
 * return SUCCESS.
 */
package com.lannebex.drmagent.entitlements.defaults;

import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.entitlements.EntitlementDelegate;
import com.lannebex.drmagent.entitlements.EntitlementRequest;
import com.lannebex.drmagent.entitlements.EntitlementResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import lua.StringLookup;

public abstract class AbstractEntitlementDelegate implements EntitlementDelegate
{
    @Override
    public void cancelEntitlementRequest()
    {
    }

    /**
     * Sends no body, uses a request method taken from the string table, and reads the body
     * whatever the status. getInputStream throws IOException for error statuses such as 404 or
     * 500, which the outer catch turns into IO_ERROR.
     */
    public DRMError getRequest(final EntitlementRequest entitlementRequest, final EntitlementResponse entitlementResponse, final Map<String, String> properties)
    {
        HttpURLConnection httpURLConnection;
        InputStream inputStream = null;

        final long start = System.currentTimeMillis();
        int responseCode;

        // Failures before the connection is established are reported without disconnecting
        try
        {
            // Covers a null or malformed server URL as well as failed host lookups or refused
            // connections.
            final URL url = new URL(entitlementRequest.getServerURL());

            httpURLConnection = (HttpURLConnection)url.openConnection();
            httpURLConnection.setRequestMethod(StringLookup.get(79));
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(false);

            // A null or empty map adds no headers; addRequestProperty appends, so a key already
            // present keeps both values.
            if (properties != null && !properties.isEmpty())
            {
                for (final Map.Entry<String, String> entry : properties.entrySet())
                    httpURLConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            httpURLConnection.connect();
        }
        catch (final Exception e)
        {
            return DRMError.IO_ERROR;
        }

        try
        {
            try
            {
                responseCode = httpURLConnection.getResponseCode();

                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                inputStream = httpURLConnection.getInputStream();
                // Reads in 16384-byte chunks until read returns -1. For example, a 40000-byte body
                // needs at least three reads, and a read may return fewer bytes than asked.
                final byte[] buffer = new byte[0x4000];

                int numBytes = inputStream.read(buffer, 0, buffer.length);

                while (numBytes != -1)
                {
                    baos.write(buffer, 0, numBytes);
                    numBytes = inputStream.read(buffer, 0, buffer.length);
                }

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works. An
                // empty body yields a zero-length array, which passes the null check in
                // setEntitlementResponseData.
                baos.close();
                entitlementResponse.setEntitlementResponseData(baos.toByteArray());
            }
            finally
            {
                if (inputStream != null)
                    inputStream.close();
            }
        }
        catch (final Exception e)
        {
            return DRMError.IO_ERROR;
        }
        finally
        {
            try
            {
                // Runs on every path after connect, including the IO_ERROR returns; if disconnect
                // itself throws, this return replaces the method's result with IO_ERROR.
                httpURLConnection.disconnect();
            }
            catch (final Exception e)
            {
                return DRMError.IO_ERROR;
            }
        }

        return DRMError.SUCCESS;
    }

    public DRMError postRequest(final EntitlementRequest entitlementRequest, final EntitlementResponse entitlementResponse, final Map<String, String> properties)
    {
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection;

        // Only a null array means no body; an empty array still opens the output stream and writes
        // zero bytes.
        final boolean hasContent = entitlementRequest.getEntitlementRequestData() != null;

        final long start = System.currentTimeMillis();
        int responseCode;

        // Failures before the connection is established are reported without disconnecting
        try
        {
            final URL url = new URL(entitlementRequest.getServerURL());

            httpURLConnection = (HttpURLConnection)url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            // doOutput must be set before connect, because HttpURLConnection throws
            // IllegalStateException once connected, so it is decided from hasContent up front.
            httpURLConnection.setDoOutput(hasContent);

            if (properties != null && !properties.isEmpty())
            {
                for (final Map.Entry<String, String> entry : properties.entrySet())
                    httpURLConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            httpURLConnection.connect();
        }
        catch (final Exception e)
        {
            return DRMError.IO_ERROR;
        }

        try
        {
            try
            {
                if (hasContent)
                {
                    // The body is written and closed before getResponseCode, which waits for the
                    // server's reply to the complete request.
                    final OutputStream outputStream = httpURLConnection.getOutputStream();
                    outputStream.write(entitlementRequest.getEntitlementRequestData());
                    outputStream.flush();
                    outputStream.close();
                }

                responseCode = httpURLConnection.getResponseCode();

                // 200 OK, 204 No Content
                if (responseCode == 200 || responseCode == 204)
                {
                    // A 204 normally has an empty body, which gives a zero-length array as the
                    // response data.
                    inputStream = httpURLConnection.getInputStream();
                }
                // 500 Internal Server Error: the error body is passed on as response data
                else if (responseCode == 500)
                {
                    // The method then returns SUCCESS with the error body as its data.
                    // getErrorStream returns null when the server sent no body; the read below
                    // then throws NullPointerException, which is caught as IO_ERROR.
                    inputStream = httpURLConnection.getErrorStream();
                }
                else
                {
                    // For example 403 or 404. inputStream is still null, so the inner finally
                    // skips close, while the outer finally still disconnects.
                    return DRMError.IO_ERROR;
                }

                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final byte[] buffer = new byte[0x4000];

                int numBytes = inputStream.read(buffer, 0, buffer.length);

                while (numBytes != -1)
                {
                    baos.write(buffer, 0, numBytes);
                    numBytes = inputStream.read(buffer, 0, buffer.length);
                }

                baos.flush();
                baos.close();
                entitlementResponse.setEntitlementResponseData(baos.toByteArray());
            }
            finally
            {
                if (inputStream != null)
                    inputStream.close();
            }
        }
        catch (final Exception e)
        {
            return DRMError.IO_ERROR;
        }
        finally
        {
            try
            {
                httpURLConnection.disconnect();
            }
            catch (final Exception e)
            {
                return DRMError.IO_ERROR;
            }
        }

        return DRMError.SUCCESS;
    }
}
