/*
 * Retrofit converter factory that AES-encrypts request bodies and decrypts response bodies with a
 * shared key. A request object becomes Gson JSON, then a random 8-character prefix followed by
 * ciphertext made with prefix plus key. A response is split the same way, decrypted, and parsed
 * with lenient Gson into the declared type. Both factory methods return a converter for every
 * type, so Retrofit never consults factories added after this one.
 */
package mobi.belraren.wallet.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.drasalor.dgwallet.bean.ApiResult;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import mobi.belraren.common.util.AesCipher;
import mobi.belraren.wallet.format.RandomKeys;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EncryptedConverterFactory extends Converter.Factory {
    private final String key;

    public EncryptedConverterFactory(String key) {
        this.key = key;
    }

    public static EncryptedConverterFactory create(String key) {

        return new EncryptedConverterFactory(key);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new DecryptedResponseConverter<>(key, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new EncryptedRequestConverter<>(key);
    }

    public static class DecryptedResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Type type;
        private final String key;
        private final Gson gson;

        public DecryptedResponseConverter(String key, Type type) {
            this.key = key;
            this.type = type;
            // Lenient parsing accepts slightly malformed JSON, such as unquoted names.
            this.gson = new GsonBuilder().setLenient().create();
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            String response = value.string();

            // the first 8 characters are the per-message key prefix
            String iv = response.substring(0, 8);
            String content = response.substring(8);
            final String plain;
            try {
                // The cipher key is the message's prefix followed by the shared key; any cipher
                // exception is reported as the same IOException as an empty result.
                plain = AesCipher.decrypt(content, iv + key);
            } catch (Exception e) {
                throw new IOException("decrypt config failed!!!");
            }
            if (TextUtils.isEmpty(plain)) {
                throw new IOException("decrypt config failed!!!");
            }

            try {
                return gson.fromJson(plain, type);
            } catch (JsonSyntaxException e) {
                String msg = "";

                // Only ApiResult targets get the fallback; a parse failure for any other type
                // becomes an IOException.
                if (TypeToken.get(type).getRawType() != ApiResult.class) {
                    throw new IOException("json parse failed", e);
                }

                // When data does not fit the declared type, code and msg are still read from the
                // raw JSON: {"code":5,"msg":"x","data":"y"} gives errcode 5, msg "x" and null
                // data. Missing fields keep the defaults of zero and an empty message.
                int code = 0;
                try {
                    JSONObject object = new JSONObject(plain);
                    code = object.getInt("code");
                    msg = object.getString("msg");
                } catch (JSONException e1) {
                    // do nothing
                }

                ApiResult apiResult = new ApiResult();
                apiResult.errcode = code;
                apiResult.msg = msg;
                apiResult.data = null;

                return (T) apiResult;
            }
        }
    }

    public static class EncryptedRequestConverter<T> implements Converter<T, RequestBody> {
        private final Gson gson;
        private final String key;

        public EncryptedRequestConverter(String key) {
            this.key = key;

            this.gson = new Gson();
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            String json = this.gson.toJson(value);
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            // A fresh random 8-character prefix for each request is sent in clear ahead of the
            // ciphertext, mirroring how responses are split.
            String iv = RandomKeys.generate(8);
            String content = iv + AesCipher.encrypt(json, iv + key);
            return Utf8RequestBody.create(content);
        }
    }
}
