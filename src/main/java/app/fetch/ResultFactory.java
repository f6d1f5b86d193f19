package app.fetch;

import app.camera.DrawableConverter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.nio.ByteBuffer;

import kotlin.coroutines.Continuation;

/**
 * Wraps one already-loaded object and turns it into a result. kind decides how payload is cast, so
 * a payload that does not match its kind throws ClassCastException.
 */
public final class ResultFactory implements ResultProvider {
    public final int kind;
    public final Object payload;
    public final z5.m_2 request;

    public ResultFactory(Object payload, z5.m_2 request, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.request = request;
    }

    @Override // app.fetch.ResultProvider
    public final Object produce(Continuation continuation) {
        boolean isVector = false;
        z5.m_2 loaderContext = this.request;
        Object obj = this.payload;
        // kind 0: a bitmap, 1: a byte buffer, anything else: a drawable
        switch (this.kind) {
            case 0:
                // Bitmaps are wrapped as they are and are never flagged as rasterized.
                return new AiValue(new BitmapDrawable(loaderContext.a.getResources(), (Bitmap) obj), false, q5.f_2.MEMORY);
            case 1:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                Eb.i_2 data;
                try {
                    data = new Eb.i_2();
                    data.write(byteBuffer);
                } finally {
                    // Rewinds the buffer even if copying fails, so the same buffer can be read
                    // again later.
                    byteBuffer.position(0);
                }
                Context context = loaderContext.a;
                return new BarcodeFormat(new q5.r_2(data, null), null, q5.f_2.MEMORY);
            default:
                Bitmap.Config[] configArr = D5.g_2.a;
                Drawable store = (Drawable) obj;
                // Only VectorDrawable and O2.a_2 count as vector; every other drawable passes
                // through unchanged.
                if (store instanceof VectorDrawable || store instanceof O2.a_2) {
                    isVector = true;
                }
                // Vector drawables are rasterized into a bitmap first
                if (isVector) {
                    Bitmap bitmap = DrawableConverter.toBitmap(store, loaderContext.b, loaderContext.d, loaderContext.e, loaderContext.f);
                    store = new BitmapDrawable(loaderContext.a.getResources(), bitmap);
                }
                // The flag reports whether store was replaced by a rasterized bitmap.
                return new AiValue(store, isVector, q5.f_2.MEMORY);
        }
    }
}
