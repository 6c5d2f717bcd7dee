/*
 * Runs HTTP requests on a new background thread per call and delivers the response body to a
 * PostCallback on the Android main thread. The public post, postCommon and get overloads only fill
 * in default timeouts and optional headers, then hand off to requestInBackground, which writes a
 * request body, or getCore, which sends none. Both workers follow the same path: open an
 * HttpURLConnection, apply timeouts and headers, read the body only on HTTP 200, then post the
 * collected string to the main looper. No state is shared between calls. A non-200 status or a
 * caught exception reaches the callback as an empty string, while a null url produces no callback
 * at all.
 */
package com.hn.union.hnu.spg.tool;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hn.cc.union.StringDecoder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 异步线程处理post请求,请求完成后在主线程处理回调
 */
public class NetTool {

    /**
     * 通用http请求
     * @param url
     * @param bodyStr   post请求信息
     * @param headerList 请求头
     * @param connectTimeout 连接超时时间
     * @param readTimeout 读取超时时间
     * @param callback 回调
     */
    public static void post(String url, String bodyStr,List<Header> headerList, int connectTimeout,int readTimeout, PostCallback callback) {
        // Wraps the caller's callback so a null callback is tolerated; the response is forwarded
        // unchanged.
        requestInBackground(url, bodyStr, headerList, connectTimeout, readTimeout, new PostCallback() {
            @Override
            public void callback(String response) {
                if (callback != null){
                    callback.callback(response);
                }
            }
        });
    }

    public static void post(String url, String bodyStr, List<Header> headerList, PostCallback callback) {
        // Defaults to 10000 ms to connect and 13000 ms to read, a longer read window than the
        // postCommon defaults.
        post(url,bodyStr,headerList,10000,13000,callback);
    }

    /**
     * 通用http请求
     * @param url
     * @param bodyStr   post请求信息
     * @param connectTimeout 连接超时时间
     * @param readTimeout 读取超时时间
     * @param callback 回调
     */
    public static void postCommon(String url, String bodyStr, int connectTimeout,int readTimeout, PostCallback callback) {
        // Passes null headers, which requestInBackground treats the same as an empty list.
        requestInBackground(url, bodyStr, null, connectTimeout, readTimeout, callback);
    }

    public static void postCommon(String url,String bodyStr,PostCallback callback) {
        // Defaults to 10000 ms for both the connect and the read timeout.
        postCommon(url,bodyStr,10000,10000,callback);
    }

    public static void postCommon(String url, String bodyStr, List<Header> headerList, PostCallback callback) {
        // Takes headers but fixes both timeouts at 10000 ms; the callback is passed straight
        // through because requestInBackground already skips a null callback.
        requestInBackground(url, bodyStr, headerList, 10000, 10000, callback);
    }

    public static void get(String url,PostCallback callback) {
        // Defaults to 5000 ms for connect and read, half the post defaults, and sends no headers.
        getCore(url, null,5000,5000,callback);
    }

    public static void get(String url,int connectTimeout,int readTimeout,PostCallback callback) {
        getCore(url, null,connectTimeout,readTimeout,callback);
    }

    public static void get(String url,List<Header> headerList,PostCallback callback) {
        getCore(url, headerList,5000,5000,callback);
    }




    /**
     * 在子线程中请求然后回调到主线程
     * @param url
     * @param bodyStr 消息体
     * @param headerList  请求头
     * @param connectTimeout 连接超时
     * @param readTimeout    读取超时
     * @param callback 回调
     */
    private static void requestInBackground(final String url, final String bodyStr, final List<Header> headerList, final int connectTimeout, final int readTimeout, final PostCallback callback) {
        //请求链接为空的时候直接不请求
        if (url == null) {
            // Returns before any thread starts, so the callback is never invoked and the caller
            // gets no signal.
            return;
        }
        // The method returns immediately; the result arrives later on the main thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Starts empty so that a non-200 status or any caught exception reaches the
                // callback as "".
                String result = "";
                HttpURLConnection con = null;
                try {
                    con = (HttpURLConnection) new URL(url).openConnection();
                    con.setConnectTimeout(connectTimeout);
                    con.setReadTimeout(readTimeout);
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    con.setUseCaches(false);
                    if (headerList != null && !headerList.isEmpty()){
                        for (Header header : headerList) {
                            // Headers whose name is null or empty are skipped silently.
                            if (!TextUtils.isEmpty(header.name)) {
                                con.setRequestProperty(header.name, header.value);
                            }
                        }
                    }
                    //添加请求参数
                    OutputStream os = con.getOutputStream();
                    // getBytes() uses the platform default charset; a null bodyStr throws here, is
                    // caught below, and yields an empty result.
                    os.write(bodyStr.getBytes());
                    os.flush();
                    os.close();
                    //获取返回码
                    int retState = con.getResponseCode();
                    LogTool.i(url+StringDecoder.decode(new byte[]{}, new byte[]{})+retState);
                    // Only status 200 reads the body; other codes such as 201 or 204 leave result
                    // as "".
                    if (HttpURLConnection.HTTP_OK == retState) {
                        InputStream in = con.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(in));
                        StringBuffer sb = new StringBuffer();
                        String res = "";
                        // readLine strips line terminators, so a body of "a\nb" reaches the
                        // callback as "ab".
                        while ((res = br.readLine()) != null) {
                            sb.append(res);
                        }
                        result = sb.toString();
                        br.close();
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (con != null) {
                        // Runs on both success and failure, so the connection is released before
                        // the callback is scheduled.
                        con.disconnect();
                    }
                }
                final String result_finish = result;
                // A Handler on the main looper moves the callback onto the UI thread; result is
                // copied into a final local because the anonymous Runnable can only capture final
                // values.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.callback(result_finish);
                        }
                    }
                });
            }
        };
        thread.start();
    }


    /**
     * Body-less counterpart of requestInBackground with the same threading, header handling and
     * callback delivery. Unlike that worker it is public, so callers can use it directly with
     * custom headers and timeouts.
     */
    public static void getCore(final String url, final List<Header> headerList, final int connectTimeout, final int readTimeout, final PostCallback callback) {
        if (url == null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String result = "";
                HttpURLConnection con = null;
                try {
                    con = (HttpURLConnection) new URL(url).openConnection();
                    con.setConnectTimeout(connectTimeout);
                    con.setReadTimeout(readTimeout);
                    con.setDoInput(true);
                    // No body is written, so output stays disabled and getResponseCode below is
                    // what actually sends the request.
                    con.setDoOutput(false);
                    con.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    con.setUseCaches(false);
                    if (null != headerList && !headerList.isEmpty()) {
                        for (Header header : headerList) {
                            if (!TextUtils.isEmpty(header.name)) {
                                con.setRequestProperty(header.name, header.value);
                            }
                        }
                    }
                    //获取返回码
                    int retState = con.getResponseCode();
                    LogTool.i(url+ StringDecoder.decode(new byte[]{}, new byte[]{})+retState);
                    if (HttpURLConnection.HTTP_OK == retState) {
                        InputStream in = con.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(in));
                        StringBuffer sb = new StringBuffer();
                        String res = "";
                        while ((res = br.readLine()) != null) {
                            sb.append(res);
                        }
                        result = sb.toString();
                        br.close();
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
                final String result_finish = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.callback(result_finish);
                        }
                    }
                });
            }
        }
        );
        thread.start();
    }

    /**
     * Receives the response body, or "" after a non-200 status or an exception, and is invoked on
     * the main thread.
     */
    public interface PostCallback {
        void callback(String response);
    }

    /**
     * Mutable name/value pair applied through setRequestProperty; both workers ignore entries with
     * an empty name.
     */
    public static class Header {
        public String name;
        public String value;
        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            // Joins two decoded fragments with the name and value, each wrapped in single quotes,
            // and a closing brace.
            return StringDecoder.decode( new byte[]{},  new byte[]{})+name + '\'' +StringDecoder.decode( new byte[]{},  new byte[]{})+value+'\'' + '}';
        }
    }
}
