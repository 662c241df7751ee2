package com.lansanex.consumer.guard.app;

import android.app.Application;
import android.os.Build;

import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.PrefsUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The application: a static handle used as Context across the app, screen size, and the one
 * Universal-Image-Loader set-up.
 */
public class AppContext extends Application {
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        installCrashLogWriter();
    }

    /**
     * A crash writes its stack trace to crash.log and keeps the path in "crash_log_file_path"; Home
     * uploads it on the next start.
     */
    private void installCrashLogWriter() {
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                File file = new File(getFilesDir(), "crash.log");
                try {
                    PrintWriter writer = new PrintWriter(file, "UTF-8");
                    writer.println(AppUtils.getVersionName() + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
                    ex.printStackTrace(writer);
                    writer.close();
                    PrefsUtils.putString(AppContext.this, "crash_log_file_path", file.getAbsolutePath());
                } catch (IOException e) {
                    // nothing to upload then
                }
                if (next != null) {
                    next.uncaughtException(thread, ex);
                }
            }
        });
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
