package io.lorbedex.beststickers.glide;

import android.content.Context;

import com.a.a.e_2;

/**
 * Gives access to the app's {@link GlideRequests} for a context.
 */
public final class GlideApp {

  /**
   * Casts whatever e_2.b gives for this context, so any manager type other than GlideRequests
   * fails here with ClassCastException.
   */
  public static GlideRequests with(Context context) {
    return (GlideRequests) e_2.b(context);
  }

}
