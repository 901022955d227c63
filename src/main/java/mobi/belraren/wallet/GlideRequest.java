/*
 * Extends Glide's RequestBuilder so that loading and option calls keep returning GlideRequest.
 * Overridden builder methods forward to named methods that call super and cast. Three shortcuts
 * set the placeholder, the error drawable or the override size, first making sure the builder's
 * options are a GlideOptions. The casts expect the superclass to return this builder or a copy of
 * its class.
 */
package mobi.belraren.wallet;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestBuilder} subclass with shortcuts that apply {@link GlideOptions}.
 *
 * @param <TranscodeType> The type of resource that will be transcoded from the
 *                        loaded resource.
 */

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Like the overrides below, forwards to a named method that reaches RequestBuilder through
     * super, so there is no recursion.
     */
    @Override
    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return setListener(requestListener);
    }

    @Override
    public RequestBuilder<TranscodeType> apply(RequestOptions baseRequestOptions) {
        return applyOptions(baseRequestOptions);
    }

    @Override
    public RequestBuilder<TranscodeType> load(Integer num) {
        return loadInteger(num);
    }

    @Override
    public RequestBuilder<TranscodeType> load(Object obj) {
        return loadModel(obj);
    }

    @Override
    public RequestBuilder<TranscodeType> load(String str) {
        return loadString(str);
    }

    @Override
    public RequestBuilder<TranscodeType> clone() {
        return cloneRequest();
    }

    /**
     * Package-private, so only code in this package can create instances.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * If the mutable options are already a GlideOptions, they are changed and stored back into
     * requestOptions. Otherwise a new GlideOptions first copies the current requestOptions through
     * applyOptions, so earlier settings survive, and then takes the placeholder. For example, a
     * builder holding plain options with an error drawable ends with a GlideOptions holding both
     * the error drawable and the placeholder.
     */
    public GlideRequest<TranscodeType> withPlaceholderRes(int resourceId) {
        if (getMutableOptions() instanceof GlideOptions) {
            GlideOptions options = ((GlideOptions) getMutableOptions())
                    .withPlaceholder(resourceId);
            requestOptions = options;
        } else {
            requestOptions = new GlideOptions().applyOptions(requestOptions)
                    .withPlaceholder(resourceId);
        }

        return this;
    }

    /**
     * Same two branches as withPlaceholderRes, setting the error drawable resource instead.
     */
    public GlideRequest<TranscodeType> withErrorRes(int resourceId) {
        if (getMutableOptions() instanceof GlideOptions) {
            GlideOptions options = ((GlideOptions) getMutableOptions()).withError(resourceId);
            requestOptions = options;
        } else {
            requestOptions = new GlideOptions().applyOptions(requestOptions)
                    .withError(resourceId);
        }

        return this;
    }

    /**
     * Same two branches again, fixing the target width and height in pixels instead.
     */
    public GlideRequest<TranscodeType> withOverrideSize(int width, int height) {
        if (getMutableOptions() instanceof GlideOptions) {
            GlideOptions options = ((GlideOptions) getMutableOptions()).withOverride(width, height);
            requestOptions = options;
        } else {
            requestOptions = new GlideOptions().applyOptions(requestOptions)
                    .withOverride(width, height);
        }

        return this;
    }

    public GlideRequest<TranscodeType> applyOptions(RequestOptions requestOptions) {
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    public GlideRequest<TranscodeType> setListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    public GlideRequest<TranscodeType> loadModel(Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    public GlideRequest<TranscodeType> loadString(String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    public GlideRequest<TranscodeType> loadInteger(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    public GlideRequest<TranscodeType> cloneRequest() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
