/*
 * Wraps the latest-version reply: an integer code, a message and VersionData. VersionData holds
 * the version as text, a title and description, the APK link and a popupOpen flag, all read-only.
 * A caller comparing versions has to parse the version text first.
 */
package mobi.belraren.wallet.bean;

/**
 * Latest app version: an integer version code, texts and the APK link.
 */
public class VersionUpdateBean {
    private int code;
    private String msg;
    private VersionData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public VersionData getData() {
        return data;
    }

    public static class VersionData {
        private String version;
        private String title;
        private String desc;
        private String apkLink;
        private boolean popupOpen;

        public String getVersion() {
            return version;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getApkLink() {
            return apkLink;
        }

        public boolean isPopupOpen() {
            return popupOpen;
        }
    }
}
