/*
 * Downloads and installs an app update APK from the URL in the "mDownloadUrl" extra. The target
 * file is named from the URL inside the download directory. If a file already there carries the
 * same signing certificates as this app, it is installed at once. Otherwise a custom progress
 * notification with id 111 is shown and the download starts. Download callbacks update that
 * notification and post message 0 (install) or -1 (failure) to a handler, which shows a toast and
 * clears the notification. showDownloadNotification must run before startDownload, because the
 * callbacks use the notification and manager fields it sets.
 */
package mobi.belraren.wallet.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import mobi.belraren.common.AppContext;
import mobi.belraren.common.Logger;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.download.DownloadCallback;
import mobi.belraren.wallet.download.DownloadManager;
import mobi.belraren.wallet.format.RelativeTimeUtils;

public class AppUpgradeService extends Service {

    /**
     * Set in onStartCommand before either branch and read later by the download callback and the
     * handler, so it always refers to the most recent request.
     */
    private File apkFile;
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private PendingIntent contentIntent = null;

    private String downloadUrl;

    /**
     * Message 0 means a verified download: toast, open the installer, then drop notification 111.
     * Message -1 means failure: toast and drop it. Any other code is not handled, and false is
     * returned.
     */
    private Handler.Callback callback = msg -> {
        switch (msg.what) {
            case 0:
                CustomToast.showGlobalTextRes(R.string.download_success);
                installApk(apkFile);
                //清除掉notification
                notificationManager.cancel(111);
                return true;
            case -1:
                CustomToast.showGlobalTextRes(R.string.download_failed);
                notificationManager.cancel(111);
                return true;
            default:
                return false;
        }
    };

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the service, the
     * main thread, and the toasts and install run there.
     */
    private Handler handler = new Handler(callback);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as a sticky restart delivers, carries no URL, so the service stops
        // itself.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        downloadUrl = intent.getStringExtra("mDownloadUrl");
        // An empty or rejected URL returns without starting anything and without stopSelf.
        if (TextUtils.isEmpty(downloadUrl) || !isValidUrl(downloadUrl)) {
            //URL无效
            return super.onStartCommand(intent, flags, startId);
        }
        apkFile = getDownloadFile();
        // The same URL always maps to the same file name, so an earlier complete download is
        // reused instead of fetched again. This happens only when it passes the signature check.
        if (apkFile.exists() && apkFile.isFile() && isValidApk(apkFile.getPath())) {
            installApk(apkFile);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        } else {
            showDownloadNotification();
            startDownload();
            return super.onStartCommand(intent, flags, startId);
        }
    }

    private boolean isValidUrl(String url) {
        // The scheme is optional and the body allows only the listed characters. A string with a
        // space fails, and so does one ending in '.', ',', ':' or '?', since the last character
        // class excludes them.
        String regex = "((https?|ftp|file)://)?[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        return url.matches(regex);
    }

    private File getDownloadFile() {
        File downloadDir = new File(DownloadManager.getDownloadDir());
        // The file name comes from DownloadManager.getFileNameFromUrl, so this must run after
        // downloadUrl is set.
        return new File(downloadDir, DownloadManager.getFileNameFromUrl(downloadUrl));
    }

    private void startDownload() {
        Logger.debug("AppUpgradeService", "DownloadUrl = " + downloadUrl);
        DownloadManager.getInstance().download(downloadUrl, new DownloadCallback() {

            // Each download gets its own formatter and throttle time; lastUpdateTime starts at
            // zero, the epoch, far before any real update.
            private DecimalFormat progressFormat = new DecimalFormat("0.00");
            private long lastUpdateTime;

            @Override
            public void onComplete() {
                Logger.debug("AppUpgradeService", "");
                updateNotificationComplete();
                // A file that fails the signature check posts no message, so there is no install
                // and no toast. Notification 111 is still cancelled below, right after the
                // "complete" update above.
                if (apkFile.exists() && apkFile.isFile() && isValidApk(apkFile.getPath())) {
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

                notificationManager.cancel(111);
            }

            private void updateNotificationComplete() {
                // Hides the bar and switches the title to the complete text, reusing the same
                // RemoteViews and notification id.
                notification.contentView.setViewVisibility(R.id.app_upgrade_progressbar, View.GONE);
                notification.contentIntent = contentIntent;
                notification.contentView.setTextViewText(R.id.app_upgrade_title, getString(R.string.download_complete));
                notificationManager.notify(111, notification);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onProgress(float progress) {
                // Progress updates are dropped while RelativeTimeUtils reports less than one 1000
                // ms unit since the last shown update, which limits notify calls on fast
                // downloads.
                if (RelativeTimeUtils.elapsedUnits(new Date(lastUpdateTime), new Date(), 1000) < 1) {
                    return;
                }
                lastUpdateTime = System.currentTimeMillis();
                // Progress arrives as a fraction. For example, 0.4567 becomes 45.67, shown as
                // "45.67%", while the bar gets (int) 45.67, which is 45 out of 100.
                float percent = progress * 100;
                String format = getString(R.string.download_progress) + progressFormat.format(percent) + "%";
                Logger.debug("AppUpgradeService", "download progress = " + format);
                notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, (int) (percent), false);
                notification.contentView.setTextViewText(R.id.app_upgrade_text, format);
                notificationManager.notify(111, notification);
            }

            @Override
            public void onCancel() {
                // Nothing else cancels a download, so this is a failed one.
                handler.sendEmptyMessage(-1);
            }
        });
    }

    private void showDownloadNotification() {
        // Assigns the manager and notification fields that every callback and the handler use
        // afterwards.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.app_upgrade_notification);
        // No sound, zero-length vibration and priority -1 keep the progress notification quiet.
        // The same RemoteViews serves as both content and custom view.
        notification = new NotificationCompat.Builder(getApplicationContext(), "TelegramXs01").setSound((Uri) null).setVibrate(new long[]{0, 0}).setContent(remoteView)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setCustomContentView(remoteView).setPriority(-1).build();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getApplicationContext(), AppUpgradeService.class);
        // The request code is the app_name resource id, and FLAG_UPDATE_CURRENT replaces the
        // extras of any earlier PendingIntent with that code.
        contentIntent = PendingIntent.getActivity(this, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.icon = R.mipmap.ic_launcher;
        notification.tickerText = getString(R.string.start_download);

        notification.contentIntent = contentIntent;
        notification.contentView = remoteView;

        notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
        notification.contentView.setTextViewText(R.id.app_upgrade_title, getString(R.string.downloading));
        notification.contentView.setTextViewText(R.id.app_upgrade_text, "");

        // Cancelling first resets any earlier notification 111 before the fresh one at 0% is
        // posted.
        notificationManager.cancel(111);
        notificationManager.notify(111, notification);
    }

    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(AppContext.getContext(),
                    "mobi.belraren.wallet.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * Returns true only when the archive parses and its signing certificates match the installed
     * app's. A parse failure or any exception gives false.
     */
    public boolean isValidApk(String filePath) {
        try {
            PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (archiveInfo != null) {
                return hasAppSignatures(archiveInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean hasAppSignatures(PackageInfo archiveInfo) throws PackageManager.NameNotFoundException {
        // An unsigned archive, or one whose signatures cannot be read, is rejected before the
        // installed app is queried.
        if (archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        Signature[] own = getPackageManager().getPackageInfo(getPackageName(),
                PackageManager.GET_SIGNATURES).signatures;
        // Both arrays are compared as sets, so order and duplicates do not matter, but every
        // certificate must match; an empty set on the installed side also rejects the file.
        return own != null && own.length > 0
                && new HashSet<>(Arrays.asList(own)).equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
