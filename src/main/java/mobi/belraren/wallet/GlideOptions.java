package mobi.belraren.wallet;

import android.graphics.Bitmap;

import com.bumptech.glide.i;
import com.bumptech.glide.load.c.a.j;
import com.bumptech.glide.load.f;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.k;

public final class GlideOptions extends com.bumptech.glide.f.e implements Cloneable {
    @Override
    public com.bumptech.glide.f.e a() {
        return cloneOptions();
    }

    @Override
    public com.bumptech.glide.f.e a(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public com.bumptech.glide.f.e a(int resourceId) {
        return withPlaceholder(resourceId);
    }

    @Override
    public com.bumptech.glide.f.e a(int width, int height) {
        return withOverride(width, height);
    }

    @Override
    public com.bumptech.glide.f.e a(com.bumptech.glide.f.e baseRequestOptions) {
        return applyOptions(baseRequestOptions);
    }

    @Override
    public com.bumptech.glide.f.e a(i priority) {
        return withPriority(priority);
    }

    @Override
    public com.bumptech.glide.f.e a(j downsampleStrategy) {
        return withDownsample(downsampleStrategy);
    }

    @Override
    public com.bumptech.glide.f.e a(g option, Object obj) {
        return setOption((g<Object>) option, obj);
    }

    @Override
    public com.bumptech.glide.f.e a(k transformation) {
        return withTransform(transformation);
    }

    @Override
    public com.bumptech.glide.f.e a(boolean skipMemoryCache) {
        return withSkipMemoryCache(skipMemoryCache);
    }

    @Override
    public com.bumptech.glide.f.e b(int resourceId) {
        return withError(resourceId);
    }

    @Override
    public com.bumptech.glide.f.e b(com.bumptech.glide.load.engine.i diskCacheStrategy) {
        return withDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public com.bumptech.glide.f.e b(f key) {
        return withEncodeOption(key);
    }

    @Override
    public com.bumptech.glide.f.e b(Class cls) {
        return withDecodeType(cls);
    }

    @Override
    public com.bumptech.glide.f.e b(boolean onlyRetrieveFromCache) {
        return withOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    @Override
    public com.bumptech.glide.f.e d() {
        return noAnimation();
    }

    @Override
    public com.bumptech.glide.f.e e() {
        return noTransform();
    }

    @Override
    public com.bumptech.glide.f.e f() {
        return centerCropOption();
    }

    @Override
    public com.bumptech.glide.f.e g() {
        return fitCenterOption();
    }

    @Override
    public com.bumptech.glide.f.e h() {
        return lockOptions();
    }

    public final GlideOptions withSizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.a(sizeMultiplier);
    }

    public final GlideOptions withSkipMemoryCache(boolean skipMemoryCache) {
        return (GlideOptions) super.a(skipMemoryCache);
    }

    public final GlideOptions withDiskCacheStrategy(com.bumptech.glide.load.engine.i diskCacheStrategy) {
        return (GlideOptions) super.b(diskCacheStrategy);
    }

    public final GlideOptions withPriority(i priority) {
        return (GlideOptions) super.a(priority);
    }

    public final GlideOptions withPlaceholder(int resourceId) {
        return (GlideOptions) super.a(resourceId);
    }

    public final GlideOptions withError(int resourceId) {
        return (GlideOptions) super.b(resourceId);
    }

    public final GlideOptions withOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideOptions) super.b(onlyRetrieveFromCache);
    }

    public final GlideOptions withOverride(int width, int height) {
        return (GlideOptions) super.a(width, height);
    }

    public final GlideOptions withEncodeOption(f compressionQualityOption) {
        return (GlideOptions) super.b(compressionQualityOption);
    }

    public final GlideOptions cloneOptions() {
        return (GlideOptions) super.a();
    }

    public final <T> GlideOptions setOption(g<T> option, T value) {
        return (GlideOptions) super.a(option, value);
    }

    public final GlideOptions withDecodeType(Class<?> cls) {
        return (GlideOptions) super.b(cls);
    }

    public final GlideOptions withDownsample(j downsampleStrategy) {
        return (GlideOptions) super.a(downsampleStrategy);
    }

    public final GlideOptions noAnimation() {
        return (GlideOptions) super.d();
    }

    public final GlideOptions noTransform() {
        return (GlideOptions) super.e();
    }

    public final GlideOptions centerCropOption() {
        return (GlideOptions) super.f();
    }

    public final GlideOptions withTransform(k<Bitmap> transformation) {
        return (GlideOptions) super.a(transformation);
    }

    public final GlideOptions applyOptions(com.bumptech.glide.f.e baseRequestOptions) {
        return (GlideOptions) super.a(baseRequestOptions);
    }

    public final GlideOptions fitCenterOption() {
        return (GlideOptions) super.g();
    }

    public final GlideOptions lockOptions() {
        return (GlideOptions) super.h();
    }
}
