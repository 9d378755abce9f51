/*
 * Runs one HTTP request per call on a new background thread, parses the reply as JSON and posts it
 * to the main thread. There, deliver hands the fields to the listener that matches the request
 * name. Network, HTTP or parse failures become an empty JSON object, so they reach the listener as
 * result NO rather than as an exception. Each request kind has a single listener slot that is read
 * when the reply arrives, so setting a new listener also redirects replies still pending.
 */
package cts.hodu1004.app;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class RequestJson
{
    private final Handler handler;                      // 결과는 메인 스레드로 전달
    private OnRequestInfoFcmYnResultListener onRequestInfoFcmYnResultListener = null;
    private OnRequestInitJsonResultListener onRequestInitJsonResultListener = null;

    public interface OnRequestInfoFcmYnResultListener
    {
        void requestInfoFcmYnResult(String result, String requestType, String fcmYn, String message);
    }

    public interface OnRequestInitJsonResultListener
    {
        void requestInitJsonResult(String result, String requestType, HashMap<String, Object> configMap, String message);
    }

    public RequestJson(Context context)
    {
        handler = new Handler(context.getMainLooper());
    }

    public void setOnRequestInfoFcmYnResultListener(OnRequestInfoFcmYnResultListener listener)
    {
        onRequestInfoFcmYnResultListener = listener;
    }

    public void setOnRequestInitJsonResultListener(OnRequestInitJsonResultListener listener)
    {
        onRequestInitJsonResultListener = listener;
    }

    public void requestWithParameterAndFetchData(final String url, final String requestName, final String requestType, final HashMap<String, String> parameter, final boolean isPost)
    {
        // Each call starts its own thread, so the replies to two calls may arrive in either order.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject json;
                try
                {
                    json = new JSONObject(fetch(url, parameter, isPost));
                }
                catch (Exception e)             // 네트워크, 파싱 실패
                {
                    // An empty object makes deliver report result NO, with an empty message and
                    // empty fields.
                    json = new JSONObject();
                }

                // The value is copied into a final local because the inner Runnable can capture
                // only final or effectively final variables, and json is assigned in two branches.
                final JSONObject answer = json;
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        deliver(requestName, requestType, answer);
                    }
                });
            }
        }).start();
    }

    /**
     * Encodes parameter as form data and either appends it to the URL for a GET or writes it as
     * the body of a POST. It returns the whole response body as one string. For example,
     * {type=UPDATE, fcm_YN=N} becomes type=UPDATE&fcm_YN=N, in the map's iteration order.
     */
    private String fetch(String url, HashMap<String, String> parameter, boolean isPost) throws IOException
    {
        StringBuilder query = new StringBuilder();
        if (parameter != null)
        {
            for (Map.Entry<String, String> entry : parameter.entrySet())
                query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        if (!isPost && query.length() > 0)
            url += (url.contains("?") ? "&" : "?") + query;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            // Ten-second limits on connecting and on each read stop a silent server from holding
            // the thread. A timeout throws and becomes the empty reply.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (isPost)
            {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream outputStream = connection.getOutputStream())
                {
                    outputStream.write(query.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // getInputStream throws for HTTP error statuses such as 404, which also ends in the
            // empty reply.
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8"))
            {
                // The \A delimiter makes next() return the whole stream at once. An empty body
                // throws NoSuchElementException, which run also catches.
                return scanner.useDelimiter("\\A").next();
            }
        }
        finally
        {
            // Closes the connection whether the read succeeded or threw.
            connection.disconnect();
        }
    }

    /**
     * Runs on the main thread, and a missing result counts as NO. Only the listener for the given
     * requestName is called; nothing happens if that listener is unset or the name matches neither
     * kind.
     */
    private void deliver(String requestName, String requestType, JSONObject answer)
    {
        String result = answer.optString("result", "NO");
        String message = answer.optString("message");

        if (requestName.equalsIgnoreCase("InfoFcmYn") && onRequestInfoFcmYnResultListener != null)
        {
            onRequestInfoFcmYnResultListener.requestInfoFcmYnResult(result, requestType, answer.optString("fcm_YN"), message);
        }
        else if (requestName.equalsIgnoreCase("InitJson") && onRequestInitJsonResultListener != null)
        {
            HashMap<String, Object> configMap = new HashMap<>();
            JSONObject data = answer.optJSONObject("data");
            if (data != null)
            {
                // Copies each top-level key of data unchanged, so nested values stay JSONObject or
                // JSONArray and numbers keep their JSON type.
                for (Iterator<String> keys = data.keys(); keys.hasNext(); )
                {
                    String key = keys.next();
                    configMap.put(key, data.opt(key));
                }
            }
            onRequestInitJsonResultListener.requestInitJsonResult(result, requestType, configMap, message);
        }
    }
}
