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
   * Each base-class override forwards to a named method below, so calls made through the base type
   * still return GlideOptions.
   */
  @Override
  public RequestOptions clone() {
    return cloneOptions();
  }

  @Override
  public RequestOptions override(int width, int height) {
    return overrideSize(width, height);
  }

  @Override
  public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
    return setDownsample(downsampleStrategy);
  }

  @Override
  public RequestOptions set(Option option, Object value) {
    return setOption(option, value);
  }

  @Override
  public RequestOptions transform(Transformation transformation) {
    return setBitmapTransform(transformation);
  }

  @Override
  public RequestOptions apply(RequestOptions other) {
    return applyOptions(other);
  }

  @Override
  public RequestOptions priority(Priority priority) {
    return setPriority(priority);
  }

  @Override
  public RequestOptions useAnimationPool(boolean flag) {
    return enableFlag(flag);
  }

  @Override
  public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return setStrategy(strategy);
  }

  @Override
  public RequestOptions signature(Key transformation) {
    return setTransformation(transformation);
  }

  @Override
  public RequestOptions decode(Class resourceClass) {
    return setResourceClass(resourceClass);
  }

  @Override
  public RequestOptions skipMemoryCache(boolean flag) {
    return disableFlag(flag);
  }

  @Override
  public RequestOptions lock() {
    return lockOptions();
  }

  @Override
  public RequestOptions autoClone() {
    return autoCloneOptions();
  }

  @Override
  public RequestOptions dontTransform() {
    return dontTransformOptions();
  }

  /**
   * Named methods call the base implementation and cast the result, so they hold only while the
   * base returns an instance of this class, such as this object or a copy of it.
   */
  @Override
  public GlideOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  /**
   * The flag is passed to super.a unchanged; the name does not negate it.
   */
  public GlideOptions enableFlag(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  public GlideOptions setStrategy(DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  public GlideOptions setPriority(Priority priority) {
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

  /**
   * The flag is passed to super.b unchanged, so disableFlag(true) forwards true.
   */
  public GlideOptions disableFlag(boolean flag) {
    return (GlideOptions) super.skipMemoryCache(flag);
  }

  public GlideOptions overrideSize(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  public GlideOptions setTransformation(Key transformation) {
    return (GlideOptions) super.signature(transformation);
  }

  public GlideOptions cloneOptions() {
    return (GlideOptions) super.clone();
  }

  /**
   * The generic signature ties the value type to the option type at compile time, which the raw
   * override set(Option, Object) does not check.
   */
  public <T> GlideOptions setOption(Option<T> option, T value) {
    return (GlideOptions) super.set(option, value);
  }

  public GlideOptions setResourceClass(Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  public GlideOptions setDownsample(DownsampleStrategy downsampleStrategy) {
    return (GlideOptions) super.downsample(downsampleStrategy);
  }

  public GlideOptions lockOptions() {
    return (GlideOptions) super.lock();
  }

  public GlideOptions autoCloneOptions() {
    return (GlideOptions) super.autoClone();
  }

  public GlideOptions dontTransformOptions() {
    return (GlideOptions) super.dontTransform();
  }

  /**
   * Typed as Transformation<Bitmap> here, while the raw override transform(Transformation) accepts any Transformation and forwards it.
   */
  public GlideOptions setBitmapTransform(Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  public GlideOptions applyOptions(RequestOptions other) {
    return (GlideOptions) super.apply(other);
  }

  @Override
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @Override
  public GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

}
