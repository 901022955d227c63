package mobi.belraren.wallet.download;

/**
 * 下载状态回调类
 */

public interface DownloadCallback {
    /**
     * 进度回调
     *
     * @param progress 下载进度
     */
    void onProgress(float progress);

    /**
     * 下载完成回调
     */
    void onComplete();

    /**
     * 暂停下载回调
     */
    void onPause();

    /**
     * 取消下载回调
     */
    void onCancel();
}
