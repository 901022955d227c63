/*
 * Forwards each of Glide's setup hooks to one CustomAppGlideModule instance, so the options, the
 * registered components and the manifest-parsing choice all come from that module.
 */
package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import mobi.belraren.wallet.CustomAppGlideModule;
import mobi.belraren.wallet.ImageRequests;

/**
 * What Glide's annotation processor writes for the app's {@link CustomAppGlideModule}: Glide finds
 * this class by name, applies the module's options and builds {@link ImageRequests}.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created along with this object, so every delegating method below acts on the same module
     * instance.
     */
    private final CustomAppGlideModule appGlideModule = new CustomAppGlideModule();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    /**
     * An empty set excludes no library modules.
     */
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Constructor reference: each request manager Glide creates is an ImageRequests, built
        // from the arguments Glide passes to the factory.
        return ImageRequests::new;
    }
}
