/*
 * Performs HTTP GET and form-encoded POST requests with HttpURLConnection, each on its own new
 * thread, and reports the response text or the exception through an HTTPClient.Result. The
 * constructor installs a CookieManager as the process-wide default CookieHandler, so cookies
 * received by one request are sent with later ones. Each callback runs on the worker thread, not
 * on the caller's thread.
 */
package com.cat.cat.core.http;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Client implements HTTPClient {

    /**
     * Holds cookies for every connection in the process, because it is registered as the default
     * handler below.
     */
    private CookieManager cookieManager;
    public Client() {
        cookieManager = new CookieManager();
        // Replaces any CookieHandler set before, so creating a second Client swaps in a fresh,
        // empty cookie store.
        CookieHandler.setDefault(cookieManager);
    }
    @Override
    public void post(final String urlStr, final Map<String, String> header, final Map<String, String> body, final Result result) {
        // The method returns at once, and result is called later from this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL(urlStr);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    // Only the connect phase is limited to 3000 ms; no read timeout is set, so a
                    // stalled response can block this thread indefinitely.
                    httpURLConnection.setConnectTimeout(3000);
                    // A null header or body map throws NullPointerException here, which no catch
                    // handles, so result is then never called.
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    StringBuilder builder = new StringBuilder();
                    // Builds an application/x-www-form-urlencoded body with a trailing '&'; for
                    // example, {a:"1", b:"x y"} gives "a=1&b=x+y&".
                    for (Map.Entry<String, String> entry : body.entrySet()) {
                        builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                        builder.append("=");
                        builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                        builder.append("&");
                    }
                    httpURLConnection.setDoOutput(true);
                    DataOutputStream out = new DataOutputStream(
                            httpURLConnection.getOutputStream());
                    // writeBytes keeps only the low byte of each char, which is fine here because
                    // URLEncoder output is pure ASCII.
                    out.writeBytes(builder.toString());
                    out.flush();
                    out.close();
                    // For status codes 400 and above, getInputStream throws IOException, so those
                    // responses end in failure with a null body.
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuffer stringBuffer = new StringBuffer();
                    String line;
                    while ((line = br.readLine()) != null) {
                        // Lines are joined without separators, so the line breaks of the response
                        // are dropped.
                        stringBuffer.append(line);
                    }
                    br.close();
                    // Passes the StringBuffer itself, not a String, so callers receive a
                    // CharSequence object.
                    result.success(stringBuffer);
                } catch (MalformedURLException e) {
                    result.failure(e, null);
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    result.failure(e, null);
                    e.printStackTrace();
                } catch (IOException e) {
                    result.failure(e, null);
                    e.printStackTrace();
                } finally {
                    // Runs on success and on failure, so the connection is released whichever
                    // catch fired.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }).start();

    }

    @Override
    public void get(final String urlString, final Result result) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpURLConnection urlConnection = null;
                try {
                    urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setConnectTimeout(3000);
                    // As in post, a status of 400 or above throws here before any body is read, so
                    // failure gets a null body.
                    InputStream inputStream = urlConnection.getInputStream();
                    StringBuilder stringBuilder = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Every line, including the last one, is followed by '\r'; for example,
                        // "ok\n" is delivered as "ok\r".
                        stringBuilder.append(line).append('\r');
                    }
                    bufferedReader.close();
                    // Reached only for codes below 400, since higher codes threw above; a non-200
                    // code such as 204 goes to failure with the text that was read.
                    if (urlConnection.getResponseCode() == 200) {
                        result.success(stringBuilder.toString());
                    } else {
                        result.failure(new Exception("NotIdentified"), stringBuilder.toString());
                    }
                } catch (IOException e) {
                    result.failure(e, null);
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null){
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }
}
