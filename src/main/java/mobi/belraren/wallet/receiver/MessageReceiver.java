/*
 * Turns JPush broadcasts into wallet notifications, stored records and screen launches. A custom
 * message names either an Ethereum address (a token transfer) or "in"/"out" (a plain transfer).
 * The matching builder parses the JSON extra into a string map and may switch the active wallet
 * address in Settings. It returns a JPushLocalNotification for JPush to display. Shown
 * notifications are saved through the push DAO by message id, and opening one later finds that
 * record by the same id and marks it read.
 */
package mobi.belraren.wallet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.drasalor.dgwallet.WalletManager;
import com.drasalor.dgwallet.bean.Coin;
import com.drasalor.dgwallet.bean.Wallet;
import com.drasalor.dgwallet.util.AddressUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mobi.belraren.common.AppContext;
import mobi.belraren.common.Logger;
import mobi.belraren.common.Settings;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.activity.PriceAlertHistoryActivity;
import mobi.belraren.wallet.activity.TransactionRecordActivity;
import mobi.belraren.wallet.activity.WebViewActivity;
import mobi.belraren.wallet.db.AppDatabase;
import mobi.belraren.wallet.db.push.NotificationRecord;

/**
 * The three handled actions share no state beyond the Gson instance; each broadcast is decided
 * only from its own action and extras.
 */
public class MessageReceiver extends BroadcastReceiver {

	private Gson gson = new Gson();

	@Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no extras is dropped before its action is checked, so even unhandled
        // actions are not logged as unhandled.
        Bundle bundle = intent.getExtras();
        Logger.debug("MessageReceiver", "onReceive - " + intent.getAction());
        if (null == bundle) {
            return;
        }
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            JPushLocalNotification ln = null;
            String message_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Logger.debug("MessageReceiver", "收到了自定义消息。消息内容是：" + content, extra);

            // Any content that is neither an address nor exactly "in" or "out" leaves ln null, so
            // no local notification is added.
            if (AddressUtils.isValidEthereumAddress(content)) {
                ln = buildTokenNotification(context, message_id, content, extra);
            } else if ("in".equals(content) || "out".equals(content)) {
                ln = buildTransactionNotification(context, message_id, content, extra);
            }

            if (ln != null) {
                // The application context is used rather than the receiver's context, which is
                // only valid during onReceive.
                JPushInterface.addLocalNotification(AppContext.getContext(), ln);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        	String message_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        	String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        	String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
        	String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        	String url = bundle.getString("cn.jpush.android.HTML_PATH");
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Logger.debug("MessageReceiver", "收到了通知", bundle);
			// Price alert notifications, in either of the two titles, are not stored, so they
			// never get a record to mark read.
			if ("Price Alert".equals(title)
					|| "价格提醒".equals(title)) {
				return;
			}
			NotificationRecord record = new NotificationRecord();
			record.setMessageId(message_id);
			record.setNotificationId(notificationId);
			record.setTitle(title);
			record.setAlert(alert);
			record.setExtra(extra);
			// The receive time comes from the device clock, not from the push payload.
			record.setTime(System.currentTimeMillis());
			record.setHtmlPath(url);
            AppDatabase.getInstance().getPushDao().save(record);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
        	Logger.debug("MessageReceiver", "用户点击打开了通知");
			String message_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
			bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// The price alert check runs before the extra is parsed, so a price alert opens its
			// history screen even when its extra is not valid JSON.
			if ("Price Alert".equals(title)
					|| "价格提醒".equals(title)) {
				Intent i = new Intent(context, PriceAlertHistoryActivity.class);
				// A receiver has no activity task of its own, so Android requires
				// FLAG_ACTIVITY_NEW_TASK to start an activity from it.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				return;
			}
			Map<String, String> map = null;
			try {
				// Gson returns null for a null or empty extra and throws JsonSyntaxException for
				// malformed JSON; both paths end at the null check below.
				map = gson.fromJson(extra, new TypeToken<Map<String, String>>() {}.getType());
			} catch (JsonSyntaxException e) {
				Logger.errorWithMessage("MessageReceiver", e);
			}
			// A failed parse returns before any screen opens and before the stored record is
			// marked read.
			if (map == null) {
				Logger.warn("MessageReceiver", "decode extra fail");
				return;
			}
			// A non-empty "url" entry takes precedence; any other payload opens the transaction
			// list with the "notification" extra set to true.
			if (!TextUtils.isEmpty(map.get("url"))) {
				WebViewActivity.start(context, null, map.get("url"), true);
			} else {
				Intent i = new Intent(context, TransactionRecordActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("notification", true);
				context.startActivity(i);
			}

            // Only notifications saved by the NOTIFICATION_RECEIVED branch under the same message
            // id are found here; if none exists, nothing is updated.
            NotificationRecord record = AppDatabase.getInstance().getPushDao().findByMessageId(message_id);
			if (record != null) {
				record.setRead(true);
				AppDatabase.getInstance().getPushDao().save(record);
			}
		} else {
        	Logger.debug("MessageReceiver", "Unhandled intent - " + intent.getAction());
		}

	}

    /**
     * Builds the plain-transfer notification: "out" selects the sent text and anything else the
     * received text, with the map's "value" entry inserted unformatted.
     */
    private JPushLocalNotification buildTransactionNotification(Context context, String messageId, String content, String extra) {
        Map<String, String> map = null;
        try {
            map = gson.fromJson(extra, new TypeToken<Map<String, String>>() {}.getType());
        } catch (JsonSyntaxException e) {
            Logger.errorWithMessage("MessageReceiver", e);
        }
        if (map == null) {
            Logger.warn("MessageReceiver", "decode extra fail");
            return null;
        }

        // If the address belongs to a stored wallet, it becomes the active address; if not, the
        // active address is left as it was and the notification is still built.
        Wallet walletElement = WalletManager.getInstance().getWalletDao().findByAddress(map.get("address"));
        if (walletElement != null) {
            Settings.getInstance().setActiveAddress(walletElement.getAddress());
        }

        String msg = context.getString("out".equals(content) ? R.string.push_content_sent : R.string.push_content_received, map.get("value"));

        long notifyId;
        try {
            // A numeric message id such as "12345" becomes notification id 12345. Any non-numeric
            // id gets a random id from 0 to 65535, so a repeat of the same message does not reuse
            // its id.
            notifyId = Long.parseLong(messageId);
        } catch (NumberFormatException e) {
            notifyId = new Random().nextInt(65536);
        }

        JPushLocalNotification localNotification = new JPushLocalNotification();
        localNotification.setBuilderId(0);
        localNotification.setContent(msg);
        localNotification.setTitle(context.getString(R.string.push_title));
        // The raw extra JSON is passed on unchanged, so opening this local notification reaches
        // the NOTIFICATION_OPENED branch with the same "url" and other keys.
        localNotification.setExtras(extra);
        localNotification.setNotificationId(notifyId);
        // Setting the broadcast time to now makes the notification due at once rather than
        // scheduled.
        localNotification.setBroadcastTime(System.currentTimeMillis());

        return localNotification;
    }

    /**
     * Builds the token-transfer notification. The content address is matched against the extra's
     * from_address (type 0, sent), then to_address (type 1, received), then token contracts in
     * stored wallets (type 1).
     */
    private JPushLocalNotification buildTokenNotification(Context context, String messageId, String content, String extra) {
        Map<String, String> map = null;
        try {
            map = gson.fromJson(extra, new TypeToken<Map<String, String>>() {}.getType());
        } catch (JsonSyntaxException e) {
            Logger.errorWithMessage("MessageReceiver", e);
        }
        if (map == null) {
            Logger.warn("MessageReceiver", "decode extra fail");
            return null;
        }

        int type = -1;
           Wallet walletElement;
            // Both sides pass through toChecksumAddress before the comparison. A from_address
            // match is checked first, so a transfer to oneself counts as sent.
            if (AddressUtils.toChecksumAddress(map.get("from_address")).equals(AddressUtils.toChecksumAddress(content))) {
                walletElement = WalletManager.getInstance().getWalletDao().findByAddress(AddressUtils.toChecksumAddress(map.get("from_address")));
                type = 0;
            } else if (AddressUtils.toChecksumAddress(map.get("to_address")).equals(AddressUtils.toChecksumAddress(content))) {
                walletElement = WalletManager.getInstance().getWalletDao().findByAddress(AddressUtils.toChecksumAddress(map.get("to_address")));
                type = 1;
            } else {
                Logger.debug("MessageReceiver", "message: ", content, "to_address:", map.get("to_address"));
                walletElement = null;

                // Find a wallet holding a token whose contract is the message address
                wallet_list:
                for (Wallet tempElement : WalletManager.getInstance().getWalletDao().getAll()) {
                    // The stored contract is compared as it is, so only a contract saved in the
                    // same checksum form as the converted content matches. The labelled break
                    // stops both loops at the first match, in the order getAll returns the
                    // wallets.
                    List<Coin> coins = WalletManager.getInstance().getCoinDao().findByWalletAddress(tempElement.getAddress());
                    if (coins == null) {
                        continue;
                    }
                    for (Coin coin : coins) {
                        if (AddressUtils.toChecksumAddress(content).equals(coin.getContract())) {
                            walletElement = tempElement;
                            type = 1;
                            break wallet_list;
                        }
                    }
                }
            }


        // Type stays -1 only when neither address matches and no wallet holds a token with that
        // contract; then no notification is shown.
        if (type == -1) {
            Logger.warn("MessageReceiver", "type error");
            return null;
        }

        if (walletElement != null) {
            Settings.getInstance().setActiveAddress(walletElement.getAddress());
        }

        // DecimalFormat with no pattern uses the default locale's grouping and at most three
        // fraction digits. For example, a value of "1234.56789" with symbol "USDT" prints as
        // "1,234.568 USDT" in an English locale.
        BigDecimal value = new BigDecimal(map.get("value"));
        DecimalFormat format = new DecimalFormat();
        String name = map.get("symbol");
        // The sent or received text is chosen by the matched side, not by the "in"/"out" words
        // used in the other builder.
        String msg = context.getString(type == 0 ? R.string.push_content_sent : R.string.push_content_received, format.format(value) + " " + name);

        long notifyId;
        try {
            notifyId = Long.parseLong(messageId);
        } catch (NumberFormatException e) {
            notifyId = new Random().nextInt(65536);
        }

        JPushLocalNotification localNotification = new JPushLocalNotification();
        localNotification.setBuilderId(0);
        localNotification.setContent(msg);
        localNotification.setTitle(context.getString(R.string.push_title));
        localNotification.setExtras(extra);
        localNotification.setNotificationId(notifyId);
        localNotification.setBroadcastTime(System.currentTimeMillis());

        return localNotification;
    }
}
