/*
 * Narrows the RequestOptions methods it overrides so that they return GlideOptions, which lets a
 * chain of option calls keep this type. GlideRequest and GlideRequests rely on it by turning any
 * plain RequestOptions into GlideOptions through new GlideOptions().apply(...) before they store
 * it. Any base method not overridden here still returns the base type and ends a typed chain.
 */
package io.lorbedex.beststickers.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls return {@link GlideOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

  /**
   * Each override calls the base implementation and casts the result, so it holds only while the
   * base returns an instance of this class, such as this object or a copy of it.
   */
  @Override
  public GlideOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideOptions useAnimationPool(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  @Override
  public GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public GlideOptions priority(Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @Override
  public GlideOptions placeholder(Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @Override
  public GlideOptions fallback(Drawable drawable) {
    return (GlideOptions) super.fallback(drawable);
  }

  @Override
  public GlideOptions skipMemoryCache(boolean flag) {
    return (GlideOptions) super.skipMemoryCache(flag);
  }

  /**
   * Fixes the target size in pixels as width by height, so override(200, 200) asks for a 200 by
   * 200 result.
   */
  @Override
  public GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @Override
  public GlideOptions signature(Key signature) {
    return (GlideOptions) super.signature(signature);
  }

  /**
   * The cast depends on the base copy keeping the runtime class of this object.
   */
  @Override
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @Override
  public <T> GlideOptions set(Option<T> option, T value) {
    return (GlideOptions) super.set(option, value);
  }

  @Override
  public GlideOptions decode(Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  @Override
  public GlideOptions downsample(DownsampleStrategy downsampleStrategy) {
    return (GlideOptions) super.downsample(downsampleStrategy);
  }

  /**
   * lock and autoClone keep the GlideOptions type, so options that are locked or set to copy on
   * change can still be passed where GlideOptions is expected.
   */
  @Override
  public GlideOptions lock() {
    return (GlideOptions) super.lock();
  }

  @Override
  public GlideOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }

  @Override
  public GlideOptions dontTransform() {
    return (GlideOptions) super.dontTransform();
  }

  /**
   * Accepts only Bitmap transformations, and chaining after it still returns GlideOptions.
   */
  @Override
  public GlideOptions transform(Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  /**
   * Copies the settings of other onto this object. GlideRequest.placeholder, GlideRequest.fallback
   * and GlideRequests.setRequestOptions use this step to convert a plain RequestOptions while
   * keeping what it already set.
   */
  @Override
  public GlideOptions apply(RequestOptions other) {
    return (GlideOptions) super.apply(other);
  }

  @Override
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  /**
   * Returns this type so that a crop can be followed by more chained option calls.
   */
  @Override
  public GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

}
