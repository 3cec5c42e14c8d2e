package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Plain stand-in for SVGAPlayer's SVGADrawable (not served here): with no animation engine, it
 * draws nothing of the video item and shows the dynamic images plainly, side by side in a grid over
 * its bounds, each scaled to fit its cell and centred.
 */
public class SVGADrawable extends Drawable {

    private final SVGADynamicEntity dynamicItem;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.dynamicItem = dynamicItem;
    }

    @Override
    public void draw(Canvas canvas) {
        int count = dynamicItem.images.size();
        if (count == 0) {
            return;
        }
        Rect bounds = getBounds();
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + columns - 1) / columns;
        float cellWidth = bounds.width() / (float) columns;
        float cellHeight = bounds.height() / (float) rows;
        int i = 0;
        for (Bitmap bitmap : dynamicItem.images.values()) {
            float scale = Math.min(cellWidth / bitmap.getWidth(), cellHeight / bitmap.getHeight());
            float width = bitmap.getWidth() * scale;
            float height = bitmap.getHeight() * scale;
            float left = bounds.left + (i % columns) * cellWidth + (cellWidth - width) / 2;
            float top = bounds.top + (i / columns) * cellHeight + (cellHeight - height) / 2;
            canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), paint);
            i++;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
