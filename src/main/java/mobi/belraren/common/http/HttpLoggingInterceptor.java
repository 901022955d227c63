/*
 * An OkHttp interceptor that writes one debug entry for each request and one for its response when
 * Settings turns logging on, and otherwise passes the call straight through. Bodies are copied
 * into buffers and checked by isPlainText. They then go through decryptBody, which tries to
 * decrypt them with AesCipher and pretty-print the result as JSON, falling back to the raw text. A
 * body with a non-identity Content-Encoding, or with binary content, is reported only by its size.
 * The shared Jackson mapper is set once to indent its output.
 */
package mobi.belraren.common.http;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import mobi.belraren.common.Logger;
import mobi.belraren.common.Settings;
import mobi.belraren.common.util.AesCipher;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okio.Buffer;
import okio.BufferedSource;

public final class HttpLoggingInterceptor implements Interceptor {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static ObjectMapper mapper = new ObjectMapper();
	static {
		mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
	}

	/**
	 * Samples at most 16 code points from a copy of the first 64 bytes, so the caller's buffer is
	 * not consumed. Any control character other than whitespace marks the body as binary. A
	 * multi-byte character cut off by the 64-byte limit raises EOFException, which is also
	 * reported as binary, and an empty buffer counts as plain text.
	 */
	static boolean isPlainText(Buffer buffer) {
		try {
			Buffer prefix = new Buffer();
			long byteCount = buffer.size() < 64 ? buffer.size() : 64;
			buffer.copyTo(prefix, 0, byteCount);
			for (int i = 0; i < 16; i++) {
				if (prefix.exhausted()) {
					break;
				}
				int codePoint = prefix.readUtf8CodePoint();
				if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
					return false;
				}
			}
			return true;
		} catch (EOFException e) {
			return false;
		}
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		// The setting is read on every call, so logging can be switched on or off without
		// rebuilding the client.
		boolean showLog = Settings.getInstance().isShowLog();

		Request request = chain.request();
		if (!showLog) {
			return chain.proceed(request);
		}

		StringBuilder logInfo = new StringBuilder("Request:\n");

		RequestBody requestBody = request.body();
		boolean hasRequestBody = requestBody != null;

		Connection connection = chain.connection();
		// chain.connection() is non-null only when the interceptor runs as a network interceptor,
		// so the protocol appears only in that case.
		String requestStartMessage = "--> " + request.method() + ' ' + request.url() + (connection != null ? " " + connection.protocol() : "");
		logInfo.append(requestStartMessage);
		logInfo.append("\n");

		if (!hasRequestBody) {
			logInfo.append("--> END ");
			logInfo.append(request.method());
			logInfo.append("\n");

		} else if (hasEncodedContentEncoding(request.headers())) {
			logInfo.append("--> END ");
			logInfo.append(request.method());
			logInfo.append(" (encoded body omitted)");
			logInfo.append("\n");

		} else {
			// The body is written into a separate buffer only for logging; proceed later sends the
			// request by writing requestBody again.
			Buffer buffer = new Buffer();
			requestBody.writeTo(buffer);

			Charset charset = UTF8;
			MediaType contentType = requestBody.contentType();
			if (contentType != null) {
				charset = contentType.charset(UTF8);
			}


			if (isPlainText(buffer)) {
				String body = buffer.readString(charset);
				body = decryptBody(body);
				logInfo.append(body);
				logInfo.append("\n");
				logInfo.append("--> END ");
				logInfo.append(request.method());
				logInfo.append(" (");
				// contentLength() gives -1 when the body length is not known in advance.
				logInfo.append(requestBody.contentLength());
				logInfo.append("-byte body)");
				logInfo.append("\n");

			} else {
				logInfo.append("--> END ");
				logInfo.append(request.method());
				logInfo.append(" (binary ");
				logInfo.append(requestBody.contentLength());
				logInfo.append("-byte body omitted)");
				logInfo.append("\n");
			}
		}

		logMessage(logInfo.toString());

		StringBuilder responseLogInfo = new StringBuilder("Response:\n");

		// Timing covers only proceed, which is the rest of the chain, and not the logging of the
		// request.
		long startNs = System.nanoTime();
		Response response;
		try {
			response = chain.proceed(request);
		} catch (Exception e) {
			responseLogInfo.append("<-- HTTP FAILED: ").append(request.url()).append(" ").append(e).append("\n");
			throw e;
		}
		long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

		ResponseBody responseBody = response.body();
		long contentLength = responseBody.contentLength();
		responseLogInfo.append("<-- ");
		responseLogInfo.append(response.code());
		responseLogInfo.append(response.message().isEmpty() ? "" : " " + response.message());
		responseLogInfo.append(' ');

		responseLogInfo.append(response.request().url());
		responseLogInfo.append(" (");
		responseLogInfo.append(tookMs);
		responseLogInfo.append("ms");
		responseLogInfo.append(')');
		responseLogInfo.append("\n");

		if (!HttpHeaders.hasBody(response)) {
			responseLogInfo.append("<-- END HTTP");
			responseLogInfo.append("\n");

		} else if (hasEncodedContentEncoding(response.headers())) {
			responseLogInfo.append("<-- END HTTP (encoded body omitted)");
			responseLogInfo.append("\n");

		} else {
			BufferedSource source = responseBody.source();
			// request(Long.MAX_VALUE) buffers the whole response body in memory. Reading through a
			// clone of source.buffer() leaves those bytes in place for the caller to consume
			// later.
			source.request(Long.MAX_VALUE);
			Buffer buffer = source.buffer();

			Charset charset = UTF8;
			MediaType contentType = responseBody.contentType();
			if (contentType != null) {
				charset = contentType.charset(UTF8);
			}

			if (!isPlainText(buffer)) {
				responseLogInfo.append("<-- END HTTP (binary ").append(buffer.size()).append("-byte body omitted)").append("\n");
				return response;
			}

			// A zero content length skips the body text, while -1 (unknown length) still prints
			// it.
			if (contentLength != 0) {
				String body = buffer.clone().readString(charset);
				body = decryptBody(body);
				responseLogInfo.append(body);
				responseLogInfo.append("\n");
			}

			responseLogInfo.append("<-- END HTTP (");
			// The size comes from the buffer rather than from contentLength, so it is exact even
			// when the length header was absent.
			responseLogInfo.append(buffer.size());
			responseLogInfo.append("-byte body)");
			responseLogInfo.append("\n");
		}

		logMessage(responseLogInfo.toString());

		return response;
	}

	/**
	 * A missing header or "identity" means the body bytes are readable as they are; any other
	 * value, such as gzip, means they are encoded.
	 */
	private boolean hasEncodedContentEncoding(Headers headers) {
		String contentEncoding = headers.get("Content-Encoding");
		return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
	}

	// The first 8 characters of the body form the start of the key; the rest is the cipher text.
	private String decryptBody(String body) {
		// A body shorter than 8 characters, text that is not Base64 cipher text, or a padding
		// error is caught here, and the body is returned unchanged, so unencrypted bodies are
		// logged as sent.
		try {
			String iv = body.substring(0, 8);
			String dec = AesCipher.decrypt(body.substring(8), iv + "KEY_PART");
			return prettyPrintJson(dec);

		} catch (Exception e) {
			return body;
		}
	}

	private static String prettyPrintJson(String json) {
		String ret = null;
		try {
			JsonNode node = mapper.readTree(json);
			// Text that fails to parse, or a node that is JSON null, leaves ret null, so the input
			// string is returned as it came.
			if (!node.isNull()) {
				ret = mapper.writeValueAsString(node);
			}
		} catch (IOException e) {
		}
		return ret != null ? ret : json;
	}


	private void logMessage(String message) {
		Logger.debug("HttpLogging", message);
	}
}
