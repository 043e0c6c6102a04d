/*
 * Narrows the return type of each fluent option and load method of RequestBuilder to GlideRequest,
 * so a chain such as placeholder(...).centerCrop().load(...) keeps the subclass type to its end.
 * Every override calls the superclass method and casts its result. The cast holds as long as the
 * superclass returns this builder or a clone of it, because Object.clone keeps the runtime class.
 * The load overloads route to named loadX methods, and each of those calls the superclass load
 * with the same static argument type. getDownloadOnlyRequest instead builds a File-typed builder
 * from this one.
 */
package com.kc.scan.spirit.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * TranscodeType is the type handed to the target when the load finishes. Requests from
 * GlideRequests.load use Drawable, and getDownloadOnlyRequest uses File.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Copies the settings of other into a new builder for transcodeClass. getDownloadOnlyRequest
   * uses this to turn the current request into a File request and leaves the current one in place.
   */
  public GlideRequest(Class<TranscodeType> transcodeClass,
      RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Starts a fresh builder bound to requestManager; GlideRequests.as calls this for each request
   * it creates.
   */
  public GlideRequest(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
    // Adds listener to any listeners set before, while listener(...) below replaces them; both
    // only forward and recast.
    return (GlideRequest<TranscodeType>) super.addListener(listener);
  }

  @Override
  public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
    return (GlideRequest<TranscodeType>) super.apply(requestOptions);
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @Override
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> decode(Class<?> decodeClass) {
    return (GlideRequest<TranscodeType>) super.decode(decodeClass);
  }

  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(
     DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> downsample(
      DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> encodeFormat(
      Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> encodeQuality(int value) {
    return (GlideRequest<TranscodeType>) super.encodeQuality(value);
  }

  /**
   * builder runs only when this request fails, whereas error(Drawable) and error(int) show a fixed
   * image instead.
   */
  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> error(RequestBuilder<TranscodeType> builder) {
    return (GlideRequest<TranscodeType>) super.error(builder);
  }

  @Override
  public GlideRequest<TranscodeType> error(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.error(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> error(int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  /**
   * The fallback image is shown when the model is null, while the error image is shown when
   * loading fails.
   */
  @Override
  public GlideRequest<TranscodeType> fallback(int resourceId) {
    return (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  @Override
  public GlideRequest<TranscodeType> fallback(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> format(DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> frame(
      long value) {
    // value is the time, in microseconds, of the video frame to decode.
    return (GlideRequest<TranscodeType>) super.frame(value);
  }

  @Override
  public GlideRequest<File> getDownloadOnlyRequest() {
    // The constructor copies this builder's settings into a File-typed one, and apply then adds
    // DOWNLOAD_ONLY_OPTIONS. apply already returns GlideRequest through its override above, so no
    // cast is needed here.
    return new GlideRequest<File>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
  }

  @Override
  public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.listener(listener);
  }

  /**
   * With flag true, the load is served only from the memory and disk caches and fails rather than
   * fetching the source.
   */
  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @Override
  public GlideRequest<TranscodeType> optionalTransform(
      Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform(
      Class<Y> resourceClass, Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
  }

  /**
   * Requests a square size: override(200) is the same as override(200, 200).
   */
  @Override
  public GlideRequest<TranscodeType> override(int size) {
    return (GlideRequest<TranscodeType>) super.override(size);
  }

  @Override
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> placeholder(int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  @Override
  public GlideRequest<TranscodeType> priority(com.bumptech.glide.Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  @Override
  public GlideRequest<TranscodeType> signature(Key signature) {
    return (GlideRequest<TranscodeType>) super.signature(signature);
  }

  /**
   * Scales the target size, so 0.5 on a 400 by 300 target loads at 200 by 150.
   */
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  /**
   * true bypasses the memory cache for this request only; the disk cache is set separately through
   * diskCacheStrategy.
   */
  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  @Override
  public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  /**
   * Loads the same model at sizeMultiplier times the target size and shows it until the full
   * request finishes.
   */
  @Override
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  @Override
  public GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
  }

  @Override
  @SafeVarargs
  public final GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType>... thumbnailRequests) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
  }

  @Override
  public GlideRequest<TranscodeType> timeout(int timeout) {
    return (GlideRequest<TranscodeType>) super.timeout(timeout);
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  @Override
  @SuppressWarnings({"unchecked", "CheckResult"})
  public GlideRequest<TranscodeType> transform(Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  @SuppressWarnings({"unchecked", "CheckResult"})
  @Override
  public <Y> GlideRequest<TranscodeType> transform(
      Class<Y> resourceClass, Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @Override
  public GlideRequest<TranscodeType> transforms(
      Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.transforms(transformations);
  }

  @Override
  public GlideRequest<TranscodeType> transition(
      com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transition) {
    return (GlideRequest<TranscodeType>) super.transition(transition);
  }

  @Override
  public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(useAnimationPool);
  }

  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  // The untyped load overloads forward to the typed variants below.
  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> load(final Bitmap arg) {
    // The overload is chosen at compile time from the argument's static type, so a Bitmap held in
    // an Object variable goes to load(Object) and loadObject, not here.
    return loadBitmap(arg);
  }

  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> load(final Drawable arg) {
    return loadDrawable(arg);
  }

  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> load(final Uri arg) {
    return loadUri(arg);
  }

  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> load(final File arg) {
    return loadFile(arg);
  }

  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> load(final Integer arg) {
    // An int argument such as a resource id boxes to Integer and lands here rather than in
    // load(Object). After boxing both overloads apply, and Integer is the more specific one.
    return loadResourceId(arg);
  }

  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> load(Object arg) {
    // This is the catch-all overload. Any argument whose static type matches none of the typed
    // overloads ends up in loadObject.
    return loadObject(arg);
  }

  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> load(final String arg) {
    // A String variable holding null still comes here, because the overload is picked from the
    // static type and not from the value.
    return loadString(arg);
  }

  @Override
  @Deprecated
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> load(final URL arg) {
    return loadUrl(arg);
  }

  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> load(final byte[] arg) {
    return loadBytes(arg);
  }

  /**
   * Each named load method calls super.load with an argument of the same static type, so it
   * reaches the superclass overload for that type. Callers can use these names to choose the path
   * explicitly instead of relying on overload resolution.
   */
  public GlideRequest<TranscodeType> loadBitmap(Bitmap arg) {
    return (GlideRequest<TranscodeType>) super.load(arg);
  }

  public GlideRequest<TranscodeType> loadDrawable(Drawable arg) {
    return (GlideRequest<TranscodeType>) super.load(arg);
  }

  public GlideRequest<TranscodeType> loadString(String arg) {
    return (GlideRequest<TranscodeType>) super.load(arg);
  }

  public GlideRequest<TranscodeType> loadUri(Uri arg) {
    return (GlideRequest<TranscodeType>) super.load(arg);
  }

  public GlideRequest<TranscodeType> loadFile(File arg) {
    return (GlideRequest<TranscodeType>) super.load(arg);
  }

  public GlideRequest<TranscodeType> loadResourceId(Integer arg) {
    return (GlideRequest<TranscodeType>) super.load(arg);
  }

  @Deprecated
  public GlideRequest<TranscodeType> loadUrl(URL arg) {
    return (GlideRequest<TranscodeType>) super.load(arg);
  }

  public GlideRequest<TranscodeType> loadBytes(byte[] arg) {
    return (GlideRequest<TranscodeType>) super.load(arg);
  }

  /**
   * Reaches the superclass Object overload even when arg holds a Bitmap, Integer or String at run
   * time, so the typed overloads of the superclass are bypassed.
   */
  public GlideRequest<TranscodeType> loadObject(Object arg) {
    return (GlideRequest<TranscodeType>) super.load(arg);
  }
}
