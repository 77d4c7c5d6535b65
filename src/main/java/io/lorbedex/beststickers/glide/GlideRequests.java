package io.lorbedex.beststickers.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.d.h;
import com.a.a.d.m;
import com.a.a.e_2;
import com.a.a.k;
import com.a.a.l;

/**
 * Request manager that hands out {@link GlideRequest}s and keeps its default options as {@link GlideOptions}.
 */
public class GlideRequests extends l {
  @Override
  public k a(Class resourceClass) {
    return asType(resourceClass);
  }

  @Override
  public k a(Object model) {
    return load(model);
  }

  @Override
  public k f() {
    return asBitmap();
  }

  @Override
  public k g() {
    return asDrawable();
  }

  public GlideRequests(e_2 glide, h requestTracker,
      m connectivityMonitorFactory, Context context) {
    super(glide, requestTracker, connectivityMonitorFactory, context);
  }

  public <ResourceType> GlideRequest<ResourceType> asType(Class<ResourceType> resourceClass) {
    // Built directly from base fields a and b, while asBitmap and asDrawable go through the base
    // and cast its result.
    return new GlideRequest<>(a, this, resourceClass, b);
  }

  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.f();
  }

  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.g();
  }

  public GlideRequest<Drawable> load(Object model) {
    return (GlideRequest<Drawable>) super.a(model);
  }

  /**
   * Default options are always stored as GlideOptions; any other options object is first copied
   * into a new GlideOptions.
   */
  @Override
  protected void a(com.a.a.g.e options) {
    if (options instanceof GlideOptions) {
      super.a(options);
    } else {
      super.a(new GlideOptions().applyOptions(options));
    }
  }
}
