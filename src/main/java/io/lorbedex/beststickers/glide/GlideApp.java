package io.lorbedex.beststickers.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Gives access to the app's {@link GlideRequests} for a context.
 */
public final class GlideApp {

  /**
   * Casts whatever Glide.with gives for this context, so any manager type other than GlideRequests
   * fails here with ClassCastException.
   */
  public static GlideRequests with(Context context) {
    return (GlideRequests) Glide.with(context);
  }

}
