/*
 * Saves a remote image into the public pictures folder without blocking the UI. saveImage starts a
 * worker thread that calls download, turns the outcome into a message and posts a toast back
 * through a main-looper Handler. download fetches the URL synchronously with OkHttp, names the
 * file after the URL's last path segment and writes the whole body out. Any failure, including a
 * non-2xx status or an absent body, arrives as an exception that saveImage logs and reports as a
 * failure toast.
 */
package com.velnorio.rzlife.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageUtil {

    /**
     * Downloads the image on a background thread, writes it into the device's pictures folder and
     * toasts the result on the main thread.
     */
    public static void saveImage(Context context, final String url) {
        // The application context outlives the caller, so the worker thread and the later toast do
        // not keep an activity reachable.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    File file = download(url);
                    message = "图片已保存至 " + file.getAbsolutePath();
                } catch (Exception e) {
                    LogUtil.info("ImageUtil", "save failed: " + e);
                    message = "图片保存失败";
                }
                final String text = message;
                // Toasts must be shown from the main thread, so the message is handed to a Handler
                // bound to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static File download(String url) throws IOException {
        // execute() blocks until the reply arrives, which is why this runs only on saveImage's
        // worker thread.
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // 文件名取 URL 最后一段
            String name = Uri.parse(url).getLastPathSegment();
            // A URL ending in '/' has no last segment, so a timestamp name such as
            // 1700000000000.jpg is used.
            if (TextUtils.isEmpty(name)) {
                name = System.currentTimeMillis() + ".jpg";
            }
            // FileOutputStream truncates an existing file, so a second save of the same URL
            // replaces the first copy.
            File file = new File(dir, name);
            OutputStream out = new FileOutputStream(file);
            try {
                // The whole body is read into memory before writing.
                out.write(response.body().bytes());
            } finally {
                out.close();
            }
            return file;
        } finally {
            // Closing in finally releases the connection on every path, including the thrown
            // IOExceptions above.
            response.close();
        }
    }
}
