/*
 * Builds the server and block-explorer addresses the app uses, picking one of two hosts per
 * service from the shared Settings test-net flag. The flag is read on each call, so a change to it
 * affects the next address asked for. The API, stream and speech hosts can be replaced through
 * local, and the policy page gets a language query for Chinese locales.
 */
package mobi.belraren.common;

import java.util.Locale;

public class ServerUrls {

	public static String getEtherscanTxUrl() {
		return Settings.getInstance().isUseTestNet() ? "https://kovan.etherscan.io/tx/" : "https://etherscan.io/tx/";
	}

	public static String getBitcoinTxUrl() {
		return Settings.getInstance().isUseTestNet() ? "https://testnet.blockchain.info/tx/" : "https://blockchain.info/tx/";
	}

	public static String getLitecoinTxUrl() {
		return Settings.getInstance().isUseTestNet() ? "http://explorer.litecointools.com/tx/" : "https://live.blockcypher.com/ltc/tx/";
	}

	/**
	 * Only the language code is compared, so every locale whose language is zh, whatever its
	 * country, gets the query appended.
	 */
	private static String appendLanguage(String url) {
		String lang = Locale.getDefault().getLanguage();

		if ("zh".equals(lang)) {
			url += "?lang=cn";
		}

		return url;
	}

	/**
	 * The address a run or a test gives for a server, in the system property "servers." + name,
	 * pointing the app at a stand-in on this machine; the given address otherwise.
	 */
	public static String local(String name, String given) {
		return System.getProperty("servers." + name, given);
	}

	public static String getApiBaseUrl() {
		return local("api", "http://" + (Settings.getInstance().isUseTestNet() ? "172.31.0.123:8086" : "api.web.sample.example") + "/");
	}

	/**
	 * The path is appended after local() returns, so an override replaces only the prefix and must
	 * end with the separator the path expects.
	 */
	public static String getStreamUrl(String path) {
		return local("stream", "ws://stream.web.sample.example:9501/ws/") + path;
	}

	public static String getPolicyUrl() {
		return appendLanguage(getApiBaseUrl() + "h5/policy/services");

	}

	public static String getSttBaseUrl() {
		return local("stt", "http://" + (Settings.getInstance().isUseTestNet() ? "192.168.5.222:11011" : "stt.sample.example") + "/");
	}

	public static String getTelegramUrl() {
		return "https://sites.google.com/view/example-channel/";
	}
}
