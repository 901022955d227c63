package mobi.belraren.wallet.download;

/**
 * 下载文件信息类: the file's url and where it is saved (directory and file name).
 */
public class DownloadInfo {
    /**
     * All fields are final, so a download's target never changes; dir and fileName together give
     * the saved path.
     */
    private final String url;
    private final String dir;
    private final String fileName;

    public DownloadInfo(String url, String dir, String fileName) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getDir() {
        return dir;
    }

    public String getFileName() {
        return fileName;
    }
}
