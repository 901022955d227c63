package mobi.belraren.wallet;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f.d;
import com.bumptech.glide.j;
import com.bumptech.glide.k;

/**
 * {@link j} subclass with shortcuts that apply {@link GlideOptions}.
 *
 * @param <TranscodeType> The type of resource that will be transcoded from the
 *                        loaded resource.
 */

public class GlideRequest<TranscodeType> extends j<TranscodeType> implements Cloneable {
    @Override
    public j a(d requestListener) {
        return setListener(requestListener);
    }

    @Override
    public j a(com.bumptech.glide.f.e baseRequestOptions) {
        return applyOptions(baseRequestOptions);
    }

    @Override
    public j a(Integer num) {
        return loadInteger(num);
    }

    @Override
    public j a(Object obj) {
        return loadModel(obj);
    }

    @Override
    public j a(String str) {
        return loadString(str);
    }

    @Override
    public j b() {
        return cloneRequest();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneRequest();
    }

    GlideRequest(e_2 glide, k requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequest<TranscodeType> withPlaceholderRes(int resourceId) {
        if (a() instanceof GlideOptions) {
            GlideOptions options = ((GlideOptions) a())
                    .withPlaceholder(resourceId);
            b = options;
        } else {
            b = new GlideOptions().applyOptions(b)
                    .withPlaceholder(resourceId);
        }

        return this;
    }

    public GlideRequest<TranscodeType> withErrorRes(int resourceId) {
        if (a() instanceof GlideOptions) {
            GlideOptions options = ((GlideOptions) a()).withError(resourceId);
            b = options;
        } else {
            b = new GlideOptions().applyOptions(b)
                    .withError(resourceId);
        }

        return this;
    }

    public GlideRequest<TranscodeType> withOverrideSize(int width, int height) {
        if (a() instanceof GlideOptions) {
            GlideOptions options = ((GlideOptions) a()).withOverride(width, height);
            b = options;
        } else {
            b = new GlideOptions().applyOptions(b)
                    .withOverride(width, height);
        }

        return this;
    }

    public GlideRequest<TranscodeType> applyOptions(com.bumptech.glide.f.e requestOptions) {
        return (GlideRequest<TranscodeType>) super.a(requestOptions);
    }

    public GlideRequest<TranscodeType> setListener(d<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.a(requestListener);
    }

    public GlideRequest<TranscodeType> loadModel(Object model) {
        return (GlideRequest<TranscodeType>) super.a(model);
    }

    public GlideRequest<TranscodeType> loadString(String string) {
        return (GlideRequest<TranscodeType>) super.a(string);
    }

    public GlideRequest<TranscodeType> loadInteger(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.a(resourceId);
    }

    public GlideRequest<TranscodeType> cloneRequest() {
        return (GlideRequest<TranscodeType>) super.b();
    }
}
