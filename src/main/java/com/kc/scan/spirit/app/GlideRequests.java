/*
 * Makes a RequestManager hand out GlideRequest builders instead of plain RequestBuilder ones, and
 * keeps its default options as GlideOptions. as() is the factory for every request. asBitmap,
 * asDrawable, asGif, asFile, download, downloadOnly and the load methods call the superclass and
 * cast the result to the matching GlideRequest type. setRequestOptions wraps any plain
 * RequestOptions before storing it. Every load overload here returns a Drawable-typed request and
 * forwards to a named loadX method.
 */
package com.kc.scan.spirit.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    public GlideRequests(com.bumptech.glide.Glide glide, Lifecycle lifecycle,
                         RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(com.bumptech.glide.request.RequestOptions toSet) {
        // A GlideOptions instance is stored as it is. Any other RequestOptions is applied onto a
        // fresh GlideOptions, so the stored defaults keep the GlideOptions type whichever kind the
        // caller passed.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Builds the request directly instead of calling the superclass. The casts in asBitmap,
        // asDrawable, asGif, asFile, download, downloadOnly and the typed load methods hold only if
        // the superclass creates those requests through this method.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // Yields a Bitmap-typed request; the cast relies on as() above having created it.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @Override
    public GlideRequest<File> download(Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @Override
    public GlideRequest<File> downloadOnly() {
        // Returns a File-typed request that has no model yet, so a load call must follow.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @Override
    public synchronized GlideRequests setDefaultRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        return (GlideRequests) super.setDefaultRequestOptions(options);
    }

    // The untyped load overloads forward to the typed variants below.
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(final Bitmap arg) {
        // Requests from these overloads transcode to Drawable, since the superclass load methods
        // start from a Drawable request.
        return loadBitmap(arg);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(final Drawable arg) {
        return loadDrawable(arg);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(final Uri arg) {
        return loadUri(arg);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(final File arg) {
        return loadFile(arg);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(final Integer arg) {
        // An int resource id boxes to Integer and lands here rather than in load(Object).
        return loadResourceId(arg);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(Object arg) {
        return loadObject(arg);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(final String arg) {
        return loadString(arg);
    }

    @Override
    @Deprecated
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(final URL arg) {
        return loadUrl(arg);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<Drawable> load(final byte[] arg) {
        return loadBytes(arg);
    }

    /**
     * Each named method calls super.load with the same static argument type, reaching the
     * superclass overload for that type rather than load(Object).
     */
    public GlideRequest<Drawable> loadBitmap(Bitmap arg) {
        return (GlideRequest<Drawable>) super.load(arg);
    }

    public GlideRequest<Drawable> loadDrawable(Drawable arg) {
        return (GlideRequest<Drawable>) super.load(arg);
    }

    public GlideRequest<Drawable> loadString(String arg) {
        return (GlideRequest<Drawable>) super.load(arg);
    }

    public GlideRequest<Drawable> loadUri(Uri arg) {
        return (GlideRequest<Drawable>) super.load(arg);
    }

    public GlideRequest<Drawable> loadFile(File arg) {
        return (GlideRequest<Drawable>) super.load(arg);
    }

    public GlideRequest<Drawable> loadResourceId(Integer arg) {
        return (GlideRequest<Drawable>) super.load(arg);
    }

    @Deprecated
    public GlideRequest<Drawable> loadUrl(URL arg) {
        return (GlideRequest<Drawable>) super.load(arg);
    }

    public GlideRequest<Drawable> loadBytes(byte[] arg) {
        return (GlideRequest<Drawable>) super.load(arg);
    }

    /**
     * Goes to the superclass Object overload whatever arg holds at run time.
     */
    public GlideRequest<Drawable> loadObject(Object arg) {
        return (GlideRequest<Drawable>) super.load(arg);
    }
}
