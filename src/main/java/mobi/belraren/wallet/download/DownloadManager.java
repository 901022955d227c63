/*
 * Keeps one shared manager that turns a URL into a DownloadTask, stores the task by URL and starts
 * it. When no folder or file name is given, it fills in a default folder and a name taken from the
 * URL. download is the short form that uses both defaults, while startDownload accepts an explicit
 * folder and name.
 */
package mobi.belraren.wallet.download;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mobi.belraren.common.Logger;

/**
 * 下载管理类
 */
public class DownloadManager {

    private static DownloadManager instance;

    /**
     * Keyed by URL. A later task for the same URL replaces the earlier entry, and nothing in this
     * class removes entries.
     */
    private Map<String, DownloadTask> tasks = new HashMap<>();
    private static String downloadDir;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取文件名
     *
     * @param url 网络文件路径
     * @return 文件名
     */
    public static String getFileNameFromUrl(String url) {
        // Takes the text after the last slash, so "files/app.apk" gives "app.apk". With no slash,
        // lastIndexOf returns -1 and the whole string is returned, and any query string stays in
        // the name.
        return url.substring(url.lastIndexOf("/") + 1);
    }


    /**
     * 下载文件
     *
     * @param url      网络文件url
     * @param callback 下载状态回调
     */
    public void download(String url, DownloadCallback callback) {
        startDownload(url, null, null, callback);
    }


    /**
     * 创建下载任务
     *
     * @param url      网络文件url
     * @param filePath 保存文件路径
     * @param fileName 保存文件名称
     * @param callback 下载状态回调
     */
    private void createTask(String url, String filePath, String fileName, DownloadCallback callback) {
        if (TextUtils.isEmpty(filePath)) {
            filePath = getDownloadDir();
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = getFileNameFromUrl(url);
        }
        Logger.debug("qqqq","filePath = " + filePath + ",fileName = " + fileName);
        DownloadInfo info = new DownloadInfo(url, filePath, fileName);
        tasks.put(url, new DownloadTask(info, callback));
    }

    /**
     * 开始下载任务
     *
     * @param url      网络文件url
     * @param filePath 保存文件路径
     * @param fileName 保存文件名称
     * @param callback 下载状态回调
     */
    public void startDownload(String url, String filePath, String fileName, DownloadCallback callback) {
        // createTask always stores a new task under url, so the get right after finds the task
        // just created.
        createTask(url, filePath, fileName, callback);
        tasks.get(url).start();
    }

    /**
     * 获取下载文件路径
     *
     * @return 下载文件路径
     */
    public static String getDownloadDir() {
        // Built once from the external storage root plus a fixed folder name and a trailing
        // separator, then reused from the static field on later calls.
        if (TextUtils.isEmpty(downloadDir)) {
            downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "bitUp" + File.separator;
        }
        return downloadDir;
    }

}
