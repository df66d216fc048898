/*
 * A process-wide singleton that walks external storage on a ThreadHelper worker and gathers every
 * .txt file into a shared list. startScan clears the list and starts a scan, one at a time. The
 * scanning flag both blocks a second start and lets stopScan end the walk early. When the walk
 * ends, whether stopped or not, each registered Runnable runs on the main thread through the
 * main-looper Handler.
 */
package com.tormevex.tbook.local;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.tormevex.base.http.ThreadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the .txt files under external storage on a worker thread. Listeners run on the main
 * thread when a scan ends; getFiles gives what has been found so far.
 */
public class LocalBookScanManager {
    private static LocalBookScanManager instance;
    private final List<File> files = new ArrayList<>();
    private final List<Runnable> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile so the worker sees the write from stopScan without locking.
     */
    private volatile boolean scanning = false;

    public static synchronized LocalBookScanManager getInstance() {
        if (instance == null) {
            instance = new LocalBookScanManager();
        }
        return instance;
    }

    public void startScan() {
        if (scanning) return;
        scanning = true;
        synchronized (files) {
            files.clear();
        }
        ThreadHelper.run(new Runnable() {
            @Override
            public void run() {
                scan(Environment.getExternalStorageDirectory());
                scanning = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Iterates over a copy, so a listener that removes itself while running
                        // does not break the loop.
                        for (Runnable l : new ArrayList<>(listeners)) {
                            l.run();
                        }
                    }
                });
            }
        });
    }

    /**
     * The worker stops at the next file it looks at.
     */
    public void stopScan() {
        scanning = false;
    }

    final void scan(File dir) {
        File[] children = dir.listFiles();
        // listFiles returns null for an unreadable directory; that branch is skipped.
        if (children == null) return;
        for (File f : children) {
            if (!scanning) return;
            if (f.isDirectory()) {
                scan(f);
            } else if (f.getName().toLowerCase().endsWith(".txt")) {
                synchronized (files) {
                    files.add(f);
                }
            }
        }
    }

    public List<File> getFiles() {
        synchronized (files) {
            // A copy taken under the lock, so callers may sort or keep it while the worker goes on
            // adding.
            return new ArrayList<>(files);
        }
    }

    public void addListener(Runnable l) {
        listeners.add(l);
    }

    public void removeListener(Runnable l) {
        listeners.remove(l);
    }
}
