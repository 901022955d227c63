/*
 * Immutable agent settings made with Builder: each setter stores one value and returns the builder
 * for chaining, and build copies the values into final fields that AnayAgent.init reads. Nothing
 * is checked, so any string left unset stays null and debugMode stays false.
 */
package mobi.anasutil.anay.lite;

/**
 * The agent's settings: the upload server, the app's ids and keys, and the debug mode.
 */
public class AnayConfig {
	final String serverUrl;
	final String tid;
	final String channel;
	final String subChannel;
	final String appKey;
	final String appSecret;
	final boolean debugMode;

	/**
	 * Each builder field is read once here, so changing the builder afterwards leaves this config
	 * as it is.
	 */
	private AnayConfig(Builder builder) {
		serverUrl = builder.serverUrl;
		tid = builder.tid;
		channel = builder.channel;
		subChannel = builder.subChannel;
		appKey = builder.appKey;
		appSecret = builder.appSecret;
		debugMode = builder.debugMode;
	}

	public static class Builder {
		private String serverUrl;
		private String tid;
		private String channel;
		private String subChannel;
		private String appKey;
		private String appSecret;
		private boolean debugMode;

		public Builder setServerUrl(String serverUrl) {
			this.serverUrl = serverUrl;
			return this;
		}

		public Builder setTid(String tid) {
			this.tid = tid;
			return this;
		}

		public Builder setChannel(String channel) {
			this.channel = channel;
			return this;
		}

		public Builder setSubChannel(String subChannel) {
			this.subChannel = subChannel;
			return this;
		}

		public Builder setAppKey(String appKey) {
			this.appKey = appKey;
			return this;
		}

		public Builder setAppSecret(String appSecret) {
			this.appSecret = appSecret;
			return this;
		}

		public Builder setDebugMode(boolean debugMode) {
			this.debugMode = debugMode;
			return this;
		}

		/**
		 * Each call makes a new config, so one builder can produce several.
		 */
		public AnayConfig build() {
			return new AnayConfig(this);
		}
	}
}
