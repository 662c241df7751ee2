/*
 * Starts a download for an event. On the calling thread, handle picks the target file, posts an
 * ongoing notification and calls onStart. A background thread then streams the URL to the file and
 * raises the progress bar as whole percents grow. Success is passed back to the main thread
 * through a Handler, while an IOException turns the notification into a failure message. The
 * static notificationManager is shared with newBuilder, so handle must assign it before building.
 */
package com.lansanex.consumer.guard.download.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.entity.AppEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the file of an event (data "url") with a progress notification whose id is the event
 * code; DownloadNotifier is told when it is done.
 */
public class EventHandler {

    /**
     * Reassigned on every handle call; newBuilder reads it to register the channel.
     */
    static NotificationManager notificationManager;

    public static void handle(Context context, final AppEvent event) {
        final Context app = context.getApplicationContext();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final String url = (String) event.data.get("url");
        // Without mounted external storage, the file goes to the internal cache directory.
        File dir = StorageUtils.isExternalStorageMounted() ? app.getExternalFilesDir(null) : app.getCacheDir();
        final File file = new File(dir, FileNameUtils.getFileName(url));
        final Notification.Builder builder = newBuilder(app).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(file.getName()).setOngoing(true);
        final DownloadListener listener = new DownloadNotifier(app, event);
        final Handler handler = new Handler(Looper.getMainLooper());
        listener.onStart();
        notificationManager.notify(event.code, builder.build());
        new Thread() {
            @Override
            public void run() {
                try {
                    URLConnection connection = new URL(url).openConnection();
                    // getContentLength gives -1 when the length is unknown; the total > 0 test
                    // below then skips every progress update.
                    int total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int done = 0, percent = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Long arithmetic keeps done * 100 from overflowing int beyond about 21
                        // MB. Example: with total 200000 and done 8192, the percent is 4, which is
                        // above 0, so one update is posted. Later reads notify only when the whole
                        // percent rises.
                        if (total > 0 && done * 100L / total > percent && SdkVersionUtils.isIceCreamSandwichOrLater()) {
                            percent = (int) (done * 100L / total);
                            notificationManager.notify(event.code, builder.setProgress(100, percent, false).build());
                        }
                    }
                    in.close();
                    out.close();
                    // The listener runs on the main thread, not on this download thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(file.getPath());
                        }
                    });
                } catch (IOException e) {
                    // On failure, the listener gets no completion call.
                    notificationManager.notify(event.code, builder.setOngoing(false).setProgress(0, 0, false)
                            .setContentText(app.getString(R.string.download_failed)).build());
                }
            }
        }.start();
    }

    private static Notification.Builder newBuilder(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification.Builder(context);
        }
        // Creating a channel whose id already exists is allowed on later downloads; low importance
        // keeps the notification silent.
        notificationManager.createNotificationChannel(new NotificationChannel("download",
                context.getString(R.string.update_now), NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context, "download");
    }

    /** Opens the downloaded package for installation. */
    static void openForInstall(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
