/*
 * Extends Glide's RequestOptions so that option calls give back a GlideOptions. Each inherited
 * setter is overridden to call a matching final method, and that method calls the superclass
 * version and casts the result back to GlideOptions. So callers holding a plain RequestOptions
 * reference reach the same settings as callers using the named methods. The casts hold only while
 * the superclass returns an object of this class, such as the receiver or a copy of it.
 */
package mobi.belraren.wallet;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Declares no fields of its own, so the overrides and the named methods all read and change the
 * same inherited RequestOptions state.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * Routes through cloneOptions, which calls super.clone, so the override never calls itself;
     * the same holds for every override below, since each named method reaches the superclass
     * through super.
     */
    @Override
    public RequestOptions clone() {
        return cloneOptions();
    }

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return withPlaceholder(resourceId);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return withOverride(width, height);
    }

    @Override
    public RequestOptions apply(RequestOptions baseRequestOptions) {
        return applyOptions(baseRequestOptions);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return withDownsample(downsampleStrategy);
    }

    @Override
    public <T> RequestOptions set(Option<T> option, T obj) {
        return setOption(option, obj);
    }

    @Override
    public RequestOptions transform(Transformation<Bitmap> transformation) {
        return withTransform(transformation);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return withSkipMemoryCache(skipMemoryCache);
    }

    @Override
    public RequestOptions error(int resourceId) {
        return withError(resourceId);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return withDiskCacheStrategy(diskCacheStrategy);
    }

    /**
     * signature goes to withEncodeOption, which stores the given key as the request signature
     * through super.signature.
     */
    @Override
    public RequestOptions signature(Key key) {
        return withEncodeOption(key);
    }

    @Override
    public RequestOptions decode(Class<?> cls) {
        return withDecodeType(cls);
    }

    @Override
    public RequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return withOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public RequestOptions dontAnimate() {
        return withoutAnimation();
    }

    @Override
    public RequestOptions dontTransform() {
        return noTransform();
    }

    @Override
    public RequestOptions centerCrop() {
        return centerCropOption();
    }

    @Override
    public RequestOptions fitCenter() {
        return fitCenterOption();
    }

    @Override
    public RequestOptions lock() {
        return lockOptions();
    }

    /**
     * Each named method below has one shape: call the superclass setter, then cast; a
     * ClassCastException here means the superclass returned an object that is not a GlideOptions.
     */
    public final GlideOptions withSizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final GlideOptions withSkipMemoryCache(boolean skipMemoryCache) {
        return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
    }

    public final GlideOptions withDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public final GlideOptions withPriority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    public final GlideOptions withPlaceholder(int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    public final GlideOptions withError(int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    public final GlideOptions withOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    public final GlideOptions withOverride(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    /**
     * Whatever key is passed is stored through super.signature, the same path the signature
     * override takes.
     */
    public final GlideOptions withEncodeOption(Key compressionQualityOption) {
        return (GlideOptions) super.signature(compressionQualityOption);
    }

    /**
     * Returns the copy produced by super.clone; the cast expects that copy to keep this object's
     * class.
     */
    public final GlideOptions cloneOptions() {
        return (GlideOptions) super.clone();
    }

    /**
     * Generic, so the option's type and the value's type must match at compile time.
     */
    public final <T> GlideOptions setOption(Option<T> option, T value) {
        return (GlideOptions) super.set(option, value);
    }

    public final GlideOptions withDecodeType(Class<?> cls) {
        return (GlideOptions) super.decode(cls);
    }

    public final GlideOptions withDownsample(DownsampleStrategy downsampleStrategy) {
        return (GlideOptions) super.downsample(downsampleStrategy);
    }

    public final GlideOptions withoutAnimation() {
        return (GlideOptions) super.dontAnimate();
    }

    public final GlideOptions noTransform() {
        return (GlideOptions) super.dontTransform();
    }

    public final GlideOptions centerCropOption() {
        return (GlideOptions) super.centerCrop();
    }

    public final GlideOptions withTransform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    /**
     * Merges the given options into this one through super.apply; the GlideRequest shortcuts use
     * it to copy a builder's current options into a fresh GlideOptions.
     */
    public final GlideOptions applyOptions(RequestOptions baseRequestOptions) {
        return (GlideOptions) super.apply(baseRequestOptions);
    }

    public final GlideOptions fitCenterOption() {
        return (GlideOptions) super.fitCenter();
    }

    public final GlideOptions lockOptions() {
        return (GlideOptions) super.lock();
    }
}
