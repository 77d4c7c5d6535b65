package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import io.lorbedex.beststickers.glide.GlideRequests;
import io.lorbedex.beststickers.glide.StickerGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes beside a generated API: Glide finds it by this name,
 * hands its set-up to the app's {@link StickerGlideModule}, and builds {@link GlideRequests} as the
 * request managers that GlideApp returns.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final StickerGlideModule appGlideModule = new StickerGlideModule();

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

  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    return GlideRequests::new;
  }
}
