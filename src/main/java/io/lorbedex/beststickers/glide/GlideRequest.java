package io.lorbedex.beststickers.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.a.a.e_2;
import com.a.a.k;
import com.a.a.l;

/**
 * Request builder for use with {@link GlideApp} that applies {@link GlideOptions} per request.
 *
 * @param <TranscodeType> The type of resource that will be delivered.
 */
public class GlideRequest<TranscodeType> extends k<TranscodeType> implements Cloneable {
  /**
   * These overrides forward to the typed methods so chained calls keep the GlideRequest type.
   */
  @Override
  public k a(com.a.a.g.e requestOptions) {
    return applyOptions(requestOptions);
  }

  @Override
  public k a(Object model) {
    return load(model);
  }

  @Override
  public k b() {
    return autoClone();
  }

  @Override
  public Object clone() {
    return autoClone();
  }

  /**
   * Package-private, so requests come from GlideRequests rather than being built elsewhere.
   */
  GlideRequest(e_2 glide,
      l requestManager, Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * When b is already GlideOptions it is updated directly; otherwise the current b is first copied
   * into a new GlideOptions so earlier settings are kept.
   */
  public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
    if (a() instanceof GlideOptions) {
      b = ((GlideOptions) a()).placeholder(drawable);
    } else {
      b = new GlideOptions().applyOptions(b).placeholder(drawable);
    }
    return this;
  }

  public GlideRequest<TranscodeType> fallback(Drawable drawable) {
    if (a() instanceof GlideOptions) {
      b = ((GlideOptions) a()).fallback(drawable);
    } else {
      b = new GlideOptions().applyOptions(b).fallback(drawable);
    }
    return this;
  }

  public GlideRequest<TranscodeType> applyOptions(com.a.a.g.e requestOptions) {
    return (GlideRequest<TranscodeType>) super.a(requestOptions);
  }

  public GlideRequest<TranscodeType> load(Object model) {
    return (GlideRequest<TranscodeType>) super.a(model);
  }

  public GlideRequest<TranscodeType> autoClone() {
    return (GlideRequest<TranscodeType>) super.b();
  }

}
