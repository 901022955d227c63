/*
 * Downloads one file as four parallel byte ranges into a preallocated temporary file and reports
 * progress, completion, pause and cancel through a DownloadCallback. start sends one request to
 * learn the length, sizes the file and launches downloadRange for each range. Each range writes at
 * its own offset and saves its next offset in a cache file so a later run can resume. Range
 * callbacks send messages to this Handler, which sums progress and acts on completion, pause or
 * cancel only after four messages of that kind.
 */
package mobi.belraren.wallet.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 下载任务类
 */
public class DownloadTask extends Handler {

    private HttpDownloader downloader;
    private DownloadInfo info;
    private DownloadCallback callback;


    // 采用4个线程下载
    private final int threadCount = 4;
    /**
     * Set when a range fails. Every running range checks it before writing its next chunk and
     * stops with a cancel message.
     */
    private boolean cancelled;
    /**
     * Checked before every chunk like cancelled, but a pause keeps the range's cache file, so the
     * next start resumes from it.
     */
    private boolean paused;
    /**
     * These three counters are not cleared by reset, so they count across runs; each modulo test
     * in handleMessage passes on every fourth message of its kind.
     */
    private int cancelCount;
    private int pauseCount;
    private int completeCount;


    private boolean running = false;
    private long contentLength;
    private long[] threadProgress;
    private File downloadFile;
    private File[] threadFiles;

    private final int msgProgress = 1; // 进度更新消息
    private final int msgComplete = 2; // 下载完成消息
    private final int msgPause = 3; // 下载暂停消息
    private final int msgCancel = 4; // 下载取消消息

    /**
     * 构造
     *
     * @param info  下载文件信息类
     * @param callback 下载回调类
     */
    DownloadTask(DownloadInfo info, DownloadCallback callback) {
        // The implicit Handler() super call binds this task to the Looper of the constructing
        // thread. Every callback then runs on that thread, and constructing the task on a thread
        // without a Looper throws.
        this.info = info;
        this.callback = callback;
        threadProgress = new long[threadCount];
        threadFiles = new File[threadCount];

        downloader = HttpDownloader.getInstance();
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (callback == null) {
            return;
        }
        long progress;
        switch (msg.what) {
            case msgProgress:
                // Sums every range's bytes and divides by the total, giving a fraction from 0 to 1
                // rather than a percent: 250 + 250 bytes of 1000 reports 0.5.
                progress = 0;
                for (long p : threadProgress) {
                    progress += p;
                }
                // 回调下载进度百分比
                float percent = progress * 1.0f / contentLength;
                callback.onProgress(percent);
                break;
            case msgComplete:
                completeCount++;
                // Each range sends one complete message. The first three return early, and the
                // fourth renames the .tmp file to the final name and calls onComplete.
                if (completeCount % threadCount != 0) {
                    return;
                }
                downloadFile.renameTo(new File(info.getDir(), info.getFileName()));
                reset();
                callback.onComplete();
                break;
            case msgPause:
                pauseCount++;
                if (pauseCount % threadCount != 0) {
                    return;
                }
                reset();
                callback.onPause();
                break;
            case msgCancel:
                cancelCount++;
                if (cancelCount % threadCount != 0) {
                    return;
                }
                reset();
                // Unlike pause, cancel also clears the per-range progress, so the next run counts
                // from zero.
                threadProgress = new long[threadCount];
                callback.onCancel();
                break;
        }
    }


    public synchronized void start() {
        try {
            Log.e("DownloadTask", "start: "+running+"\t" + info.getUrl());
            if (running) {
                //如果已经开始下载了就直接返回
                return;
            }

            // Set before the request is sent, and start is synchronized, so a second call during a
            // run returns at the check above.
            running = true;

            downloader.request(info.getUrl(), new okhttp3.Callback() {

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response.code() == 200) {

                        // This first response is used only for its length; its body is closed
                        // unread before any range starts.
                        contentLength = response.body().contentLength(); // 获取文件需要下载的字节数
                        closeQuietly(response.body());
                        downloadFile = new File(info.getDir(), info.getFileName() + ".tmp");
                        if (!downloadFile.getParentFile().exists()) {
                            downloadFile.getParentFile().mkdirs();
                        }

                        // Sizing the temporary file to the full length up front lets each range
                        // seek to its own offset and write independently.
                        RandomAccessFile accessFile = new RandomAccessFile(downloadFile, "rw");
                        accessFile.setLength(contentLength);
                        closeQuietly(accessFile);

                        // 为每个线程分配下载的字节数, 平均至每个线程
                        long threadLength = contentLength / threadCount;
                        for (int threadId = 0; threadId < threadCount; threadId++) {
                            long start = threadId * threadLength;
                            long end = (threadId + 1) * threadLength - 1;
                            if (threadId == threadCount - 1) {
                                // 若是最后一个线程, 可能会平均不尽, 剩余字节数由最后一个线程负责
                                end = contentLength - 1;
                            }
                            downloadRange(start, end, threadId);
                        }
                    } else {
                        closeQuietly(response.body());
                        reset();
                        post(callback::onCancel);
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    reset();
                    post(callback::onCancel);
                }
            });
        } catch (IOException e) {
            // 取消
            e.printStackTrace();
            reset();
        }
    }

    public void downloadRange(final long start, final long end, final int threadId) throws IOException {

        // 缓存文件, 便于断点续传
        File cacheFile = new File(info.getDir(), "thread" + threadId + "_" + info.getFileName() + ".cache");
        threadFiles[threadId] = cacheFile;
        // Mode rwd makes each write to the cache file reach storage synchronously, so the saved
        // offset is kept even if the process stops mid-download.
        final RandomAccessFile cacheAccessFile = new RandomAccessFile(cacheFile, "rwd");
        long seek = start;

        // Opening the RandomAccessFile above creates the file if it is absent, so this branch
        // always reads its first line. An empty file yields null, whose parse failure is caught
        // and leaves seek at start.
        if (cacheFile.exists()) {
            String startStr = cacheAccessFile.readLine();
            try {
                int startInt = Integer.parseInt(startStr);
                seek = startInt;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        final long offset = seek;


        downloader.request(info.getUrl(), offset, end, new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {


                // Only a partial-content reply is written; any other code fails the range as a
                // network failure does.
                if (response.code() == 206) {


                    InputStream is = response.body().byteStream();

                    RandomAccessFile accessFile = new RandomAccessFile(downloadFile, "rw");
                    accessFile.seek(offset);

                    byte[] buffer = new byte[4096];
                    int hasRead;
                    int progress = 0;

                    while ((hasRead = is.read(buffer)) > 0) {

                        if (cancelled) {
                            closeQuietly(accessFile, cacheAccessFile, is, response.body());
                            deleteFiles(cacheFile);
                            sendEmptyMessage(msgCancel);
                            return;
                        }
                        if (paused) {
                            closeQuietly(accessFile, cacheAccessFile, is, response.body());
                            sendEmptyMessage(msgPause);
                            return;
                        }

                        accessFile.write(buffer, 0, hasRead);
                        // 计算脚标
                        progress += hasRead;
                        // startIndex is the absolute position of the next unwritten byte. For a
                        // range starting at 2048 that resumed at 3000 and has since written 4096
                        // bytes, it is 7096, and threadProgress becomes 7096 - 2048 = 5048.
                        long startIndex = offset + progress;
                        // 重新设置下载起点, 保存进度
                        cacheAccessFile.seek(0);
                        cacheAccessFile.write((startIndex + "").getBytes("UTF-8"));

                        threadProgress[threadId] = startIndex - start;
                        sendEmptyMessage(msgProgress); // 每次读取流, 发送一次更新进度消息
                    }

                    // A finished range no longer needs its resume point, so its cache file is
                    // deleted before completion is reported.
                    closeQuietly(accessFile, cacheAccessFile, is, response.body());
                    deleteFiles(cacheFile);
                    sendEmptyMessage(msgComplete);

                } else {
                    closeQuietly(cacheAccessFile, response.body());
                    reset();
                    cancelled = true;
                    sendEmptyMessage(msgCancel);
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed range cancels the run: the other ranges stop at their next chunk, and
                // onCancel is called once every range has reported.
                running = false;
                cancelled = true;
                sendEmptyMessage(msgCancel);
            }

        });

    }

    /**
     * 依次关闭所有closeable，遇到IOException时打印并停止关闭，最后清空数组
     *
     * @param closeables 要关闭的closeables（可以为null）
     */
    private void closeQuietly(Closeable... closeables) {
        try {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            for (int i = 0; i < closeables.length; i++) {
                closeables[i] = null;
            }
        }
    }

    /**
     * 删除所有文件
     *
     * @param files 要删除的files（可以为null）
     */
    private void deleteFiles(File... files) {
        for (File file : files) {
            if (file != null) {
                file.delete();
            }
        }
    }

    /**
     * 重置状态
     */
    private void reset() {
        // Clears only the three flags; the counters, threadProgress and the files keep their
        // state.
        paused = false;
        cancelled = false;
        running = false;
    }


}
