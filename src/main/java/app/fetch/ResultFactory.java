/*
 * Turns an in-memory payload into a Coil fetch result, choosing the branch by the kind number
 * given at construction. A bitmap is wrapped as a BitmapDrawable. A byte buffer is copied into an
 * okio buffer and exposed as an image source. A drawable is returned as is, except vector
 * drawables, which are rendered to a bitmap using the request's config, size and scale. Every
 * result is marked as coming from memory.
 */
package app.fetch;

import coil.decode.DataSource;
import coil.decode.ImageSources;
import coil.fetch.DrawableResult;
import coil.fetch.SourceResult;
import coil.request.Options;
import coil.util.DrawableUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.nio.ByteBuffer;

import kotlin.coroutines.Continuation;

public final class ResultFactory implements ResultProvider {
    /**
     * payload must match kind: a Bitmap for 0, a ByteBuffer for 1, a Drawable otherwise, or the
     * cast in produce throws ClassCastException.
     */
    public final int kind;
    public final Object payload;
    public final Options request;

    public ResultFactory(Object payload, Options request, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.request = request;
    }

    @Override // app.fetch.ResultProvider
    public final Object produce(Continuation continuation) {
        boolean isVector = false;
        Options loaderContext = this.request;
        Object obj = this.payload;
        // kind 0: a bitmap, 1: a byte buffer, anything else: a drawable
        switch (this.kind) {
            case 0:
                // The false flag marks the drawable as not sampled, since the bitmap is used at
                // its own size.
                return new DrawableResult(new BitmapDrawable(loaderContext.getContext().getResources(), (Bitmap) obj), false, DataSource.MEMORY);
            case 1:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                okio.Buffer data;
                try {
                    data = new okio.Buffer();
                    data.write(okio.ByteString.of(byteBuffer));
                } finally {
                    // Copying reads the buffer's remaining bytes and moves its position, so the
                    // finally block resets it to 0 whether or not the copy succeeded.
                    byteBuffer.position(0);
                }
                Context context = loaderContext.getContext();
                // No mime type is passed with the source.
                return new SourceResult(ImageSources.create(data, context), null, DataSource.MEMORY);
            default:
                Drawable store = (Drawable) obj;
                // Only VectorDrawable and VectorDrawableCompat count as vector; every other drawable passes
                // through unchanged.
                if (store instanceof VectorDrawable || store instanceof VectorDrawableCompat) {
                    isVector = true;
                }
                // Vector drawables are rasterized into a bitmap first
                if (isVector) {
                    Bitmap bitmap = DrawableUtils.INSTANCE.convertToBitmap(store, loaderContext.getConfig(), loaderContext.getSize(), loaderContext.getScale(), loaderContext.getAllowInexactSize());
                    store = new BitmapDrawable(loaderContext.getContext().getResources(), bitmap);
                }
                // The sampled flag is true only for rasterized vectors, whose bitmap was rendered
                // to fit the requested size.
                return new DrawableResult(store, isVector, DataSource.MEMORY);
        }
    }
}
