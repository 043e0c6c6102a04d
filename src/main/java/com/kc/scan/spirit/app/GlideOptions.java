package com.kc.scan.spirit.app;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options that GlideRequests keeps: Glide's RequestOptions under the app's own type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
