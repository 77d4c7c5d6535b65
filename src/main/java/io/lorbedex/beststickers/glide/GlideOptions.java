package io.lorbedex.beststickers.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.c.d.a.j;
import com.a.a.c.i;
import com.a.a.c.m;
import com.a.a.i_2;

/**
 * Request options whose chained calls return {@link GlideOptions}.
 */
public final class GlideOptions extends com.a.a.g.e implements Cloneable {

  /**
   * Each base-class override forwards to a named method below, so calls made through the base type
   * still return GlideOptions.
   */
  @Override
  public com.a.a.g.e a() {
    return cloneOptions();
  }

  @Override
  public com.a.a.g.e a(float sizeMultiplier) {
    return sizeMultiplier(sizeMultiplier);
  }

  @Override
  public com.a.a.g.e a(int width, int height) {
    return overrideSize(width, height);
  }

  @Override
  public com.a.a.g.e a(Drawable drawable) {
    return placeholder(drawable);
  }

  @Override
  public com.a.a.g.e a(j downsampleStrategy) {
    return setDownsample(downsampleStrategy);
  }

  @Override
  public com.a.a.g.e a(i option, Object value) {
    return setOption(option, value);
  }

  @Override
  public com.a.a.g.e a(m transformation) {
    return setBitmapTransform(transformation);
  }

  @Override
  public com.a.a.g.e a(com.a.a.g.e other) {
    return applyOptions(other);
  }

  @Override
  public com.a.a.g.e a(i_2 priority) {
    return setPriority(priority);
  }

  @Override
  public com.a.a.g.e a(boolean flag) {
    return enableFlag(flag);
  }

  @Override
  public com.a.a.g.e b(Drawable drawable) {
    return fallback(drawable);
  }

  @Override
  public com.a.a.g.e b(com.a.a.c.b.i strategy) {
    return setStrategy(strategy);
  }

  @Override
  public com.a.a.g.e b(com.a.a.c.h transformation) {
    return setTransformation(transformation);
  }

  @Override
  public com.a.a.g.e b(Class resourceClass) {
    return setResourceClass(resourceClass);
  }

  @Override
  public com.a.a.g.e b(boolean flag) {
    return disableFlag(flag);
  }

  /**
   * Object.clone and a() both go through cloneOptions, so either route gives the same kind of
   * copy.
   */
  @Override
  public Object clone() {
    return cloneOptions();
  }

  @Override
  public com.a.a.g.e d() {
    return lockOptions();
  }

  @Override
  public com.a.a.g.e e() {
    return autoCloneOptions();
  }

  @Override
  public com.a.a.g.e f() {
    return dontTransformOptions();
  }

  @Override
  public com.a.a.g.e g() {
    return optionalFitCenter();
  }

  @Override
  public com.a.a.g.e h() {
    return centerCrop();
  }

  /**
   * Named methods call the base implementation and cast the result, so they hold only while the
   * base returns an instance of this class, such as this object or a copy of it.
   */
  public GlideOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideOptions) super.a(sizeMultiplier);
  }

  /**
   * The flag is passed to super.a unchanged; the name does not negate it.
   */
  public GlideOptions enableFlag(boolean flag) {
    return (GlideOptions) super.a(flag);
  }

  public GlideOptions setStrategy(com.a.a.c.b.i strategy) {
    return (GlideOptions) super.b(strategy);
  }

  public GlideOptions setPriority(i_2 priority) {
    return (GlideOptions) super.a(priority);
  }

  public GlideOptions placeholder(Drawable drawable) {
    return (GlideOptions) super.a(drawable);
  }

  public GlideOptions fallback(Drawable drawable) {
    return (GlideOptions) super.b(drawable);
  }

  /**
   * The flag is passed to super.b unchanged, so disableFlag(true) forwards true.
   */
  public GlideOptions disableFlag(boolean flag) {
    return (GlideOptions) super.b(flag);
  }

  public GlideOptions overrideSize(int width, int height) {
    return (GlideOptions) super.a(width, height);
  }

  public GlideOptions setTransformation(com.a.a.c.h transformation) {
    return (GlideOptions) super.b(transformation);
  }

  public GlideOptions cloneOptions() {
    return (GlideOptions) super.a();
  }

  /**
   * The generic signature ties the value type to the option type at compile time, which the raw
   * override a(i, Object) does not check.
   */
  public <T> GlideOptions setOption(i<T> option, T value) {
    return (GlideOptions) super.a(option, value);
  }

  public GlideOptions setResourceClass(Class<?> resourceClass) {
    return (GlideOptions) super.b(resourceClass);
  }

  public GlideOptions setDownsample(j downsampleStrategy) {
    return (GlideOptions) super.a(downsampleStrategy);
  }

  public GlideOptions lockOptions() {
    return (GlideOptions) super.d();
  }

  public GlideOptions autoCloneOptions() {
    return (GlideOptions) super.e();
  }

  public GlideOptions dontTransformOptions() {
    return (GlideOptions) super.f();
  }

  /**
   * Typed as m<Bitmap> here, while the raw override a(m) accepts any m and forwards it.
   */
  public GlideOptions setBitmapTransform(m<Bitmap> transformation) {
    return (GlideOptions) super.a(transformation);
  }

  public GlideOptions applyOptions(com.a.a.g.e other) {
    return (GlideOptions) super.a(other);
  }

  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.g();
  }

  public GlideOptions centerCrop() {
    return (GlideOptions) super.h();
  }

}
