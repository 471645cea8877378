/*
 * Plays an animated GIF in a custom View by decoding it into an android.graphics.Movie and
 * redrawing the current frame on every draw pass. Each setter closes any pending stream, opens a
 * new one from a raw resource, a content Uri or a file, resets the start time and calls init. init
 * decodes the stream, closes it and requests a new layout and redraw. onMeasure asks for the GIF's
 * own size, and onDraw picks the frame from elapsed uptime, scales it to the view's bounds and
 * invalidates again so the animation keeps running.
 */
package com.norvalia.custView;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.norvalia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifImageView extends View {

    private final Context mContext;
    private InputStream mInputStream;
    private Movie mMovie;
    private int mGifHeight;
    private int mGifWidth;
    /**
     * Uptime in milliseconds of the first draw after a GIF is loaded; zero means the animation has
     * not started, and every setter resets it so a new GIF plays from its first frame.
     */
    private long mStart;
    private int src;

    public GifImageView(Context p_context) {
        super(p_context);
        mContext = p_context;
    }

    public GifImageView(Context p_context, AttributeSet p_attrs) {
        this(p_context, p_attrs,0);
    }

    public GifImageView(Context p_context, AttributeSet p_attrs, int p_defStyleAttr) {
        super(p_context, p_attrs, p_defStyleAttr);
        mContext = p_context;
        // Reads an optional GIF resource id from the XML attributes; the one-argument constructor
        // skips this, so a view built in code shows nothing until a setter is called.
        TypedArray att = p_context.obtainStyledAttributes(p_attrs, R.styleable.MyGif);

        src = att.getResourceId(R.styleable.MyGif_src, 0);
        if (src != 0) {
            setGifImageResource(src);
        }
        att.recycle();
    }

    private void init() {
        setFocusable(true);
        InputStream p_inputStream = mInputStream;

        if (p_inputStream == null)
            return;

        // The whole stream is decoded at once, so it can be closed right after; if decoding yields
        // null, nothing is drawn and the earlier width and height values stay in place.
        mMovie = Movie.decodeStream(p_inputStream);

        try {
            p_inputStream.close();
        } catch (IOException e) {
            Log.e("GifImageView", "Unable to close GIF stream", e);
        }
        mInputStream = null;

        if (mMovie == null)
            return;

        mGifWidth = mMovie.width();
        mGifHeight = mMovie.height();

        // The new GIF can have a different size, so a layout pass is needed for onMeasure to see
        // it.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(
        int p_widthMeasureSpec,
        int p_heightMeasureSpec) {

        // The GIF's pixel size is the preferred size, and resolveSize lets an EXACTLY spec
        // override it and an AT_MOST spec cap it, so a 200x100 GIF in an AT_MOST 150 width
        // measures 150 wide.
        int _width = mGifWidth;
        int _height = mGifHeight;

        setMeasuredDimension(
            resolveSize(_width, p_widthMeasureSpec),
            resolveSize(_height, p_heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas p_canvas) {
        super.onDraw(p_canvas);

        if (mMovie == null)
            return;

        long p_now = SystemClock.uptimeMillis();

        if (mStart == 0)
            mStart = p_now;

        int _duration = mMovie.duration();

        if (_duration <= 0)
            _duration = 1000;

        // Elapsed time wraps around the duration so the GIF loops: 2500 ms after start with a 1000
        // ms duration gives frame time 500. A zero or negative duration is replaced by 1000 first,
        // since an integer modulo by zero would throw ArithmeticException.
        int relTime = (int) ((p_now - mStart) % _duration);

        mMovie.setTime(relTime);

        // Stretches the frame to fill the view without keeping its aspect ratio, so a 100x50 GIF
        // in a 300x300 view is scaled by 3 across and 6 down.
        float scaleX = (float) getWidth() / (float) mGifWidth;
        float scaleY = (float) getHeight() / (float) mGifHeight;

        // save and restore keep the scale from carrying over to anything drawn on this canvas
        // afterwards.
        p_canvas.save();

        p_canvas.scale(scaleX, scaleY);
        mMovie.draw(p_canvas, 0.0F, 0.0F);
        p_canvas.restore();

        // Requesting another draw straight away is what advances the animation; without it only a
        // single frame would be shown.
        invalidate();
    }

    public void setGifImageResource(int p_raw) {
        // Zero is what obtainStyledAttributes reports when no resource is set, so it is treated as
        // nothing to load.
        if(p_raw == 0)
            return;
        try {
            //Close old stream
            if (mInputStream != null)
                mInputStream.close();
            //Open stream
            mInputStream = mContext.getResources().openRawResource(p_raw);
            //Create gif
            mStart=0;
            init();
        } catch(Exception e) {
            // A failure to open the source is only logged, leaving the previously decoded GIF on
            // screen.
            Log.e("GifImageView", "Unable to load GIF", e);
        }
    }
    
    public void setGifImageUri(Uri p_uri) {
        try {
            //Close old stream
            if (mInputStream != null)
                mInputStream.close();
            //Read Uri
            ContentResolver cr = mContext.getContentResolver();
            mInputStream = cr.openInputStream(p_uri);

            //Create gif
            mStart=0;
            init();
        } catch(Exception e) {
            Log.e("GifImageView", "Unable to load GIF", e);
        }
    }

    public void setGifImageFile(String p_filePath) {
        // Wraps the path in a File; a path that cannot be opened ends up as a logged exception in
        // the File overload.
        setGifImageFile(new File(p_filePath));
    }

    public void setGifImageFile(File p_file) {
        try {
            //Close old stream
            if (mInputStream != null)
                mInputStream.close();
            //Read File
            mInputStream = new FileInputStream(p_file);
            //Create gif
            mStart = 0;
            init();
        } catch (Exception e) {
            Log.e("GifImageView", "Unable to load GIF", e);
        }
    }

}
