package reader.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.tormedex.reader.widget.ReaderHost;

/**
 * The geometry of the page curl. The finger pulls a corner of the page; the fold is the
 * perpendicular bisector between that corner and the finger. On the corner's side of the fold the
 * target page shows, and the turned-over flap lies mirrored on the other side. Turn directions: -1
 * none; a drag to the left pulls the right corners (0 bottom, 1 top), a drag to the right the left
 * ones (2 bottom, 3 top).
 */
public class CurlCalculator {
    private final ReaderHost readerView;
    private final Paint flapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int turnDirection = -1;
    private float touchX, touchY;

    public CurlCalculator(ReaderHost readerView) {
        this.readerView = readerView;
        flapPaint.setColor(0xCCE8E8E8);
        foldPaint.setColor(0x66000000);
        foldPaint.setStrokeWidth(4f);
    }

    /**
     * Starts a curl with the finger at (x, y), having come from (fromX, fromY). The cache flag is
     * ignored: the pages are drawn from the reader's bitmaps each time.
     */
    public void startTouch(int x, int y, int fromX, int fromY, boolean cacheEnabled) {
        boolean bottom = fromY > readerView.getViewHeight() / 2;
        if (x < fromX) {
            turnDirection = bottom ? 0 : 1;
        } else if (x > fromX) {
            turnDirection = bottom ? 2 : 3;
        } else {
            turnDirection = -1;
        }
        moveTo(x, y);
    }

    public void moveTo(int x, int y) {
        touchX = x;
        touchY = y;
    }

    public int getTurnDirection() {
        return turnDirection;
    }

    public void clearTouch() {
        touchX = 0;
        touchY = 0;
    }

    public void reset() {
        turnDirection = -1;
    }

    public void draw(Canvas canvas, Bitmap current, Bitmap next) {
        canvas.drawBitmap(current, 0, 0, null);
        if (turnDirection == -1) {
            return;
        }
        int w = readerView.getViewWidth();
        int h = readerView.getViewHeight();
        float cornerX = turnDirection < 2 ? w : 0;
        float cornerY = turnDirection == 0 || turnDirection == 2 ? h : 0;
        Line fold = new Line(cornerX, cornerY, touchX, touchY)
                .perpendicularThrough((cornerX + touchX) / 2, (cornerY + touchY) / 2);
        boolean cornerAbove = cornerY < fold.yForX(cornerX);
        float[][] page = {{0, 0}, {w, 0}, {w, h}, {0, h}};

        // the target page on the corner's side of the fold
        Path target = new Path();
        Path flap = new Path();
        int count = 0;
        for (int i = 0; i < page.length; i++) {
            float[] a = page[i];
            float[] b = page[(i + 1) % page.length];
            boolean aIn = (a[1] < fold.yForX(a[0])) == cornerAbove;
            boolean bIn = (b[1] < fold.yForX(b[0])) == cornerAbove;
            if (aIn) {
                count = addPoint(target, flap, fold, a[0], a[1], count);
            }
            if (aIn != bIn) {
                float[] cross = Line.intersection(fold, new Line(a[0], a[1], b[0], b[1]));
                count = addPoint(target, flap, fold, cross[0], cross[1], count);
            }
        }
        if (count < 3) {
            return;
        }
        target.close();
        flap.close();
        canvas.save();
        canvas.clipPath(target);
        canvas.drawBitmap(next, 0, 0, null);
        canvas.restore();
        canvas.drawPath(flap, flapPaint);
        float x0 = fold.xForY(0), x1 = fold.xForY(h);
        canvas.drawLine(x0, 0, x1, h, foldPaint);
    }

    /** Adds a point to the target's outline and its mirror image across the fold to the flap's. */
    private static int addPoint(Path target, Path flap, Line fold, float x, float y, int count) {
        // mirror (x, y) across y = m * x + c
        float m = fold.slope;
        float c = fold.yForX(0);
        float d = (x + (y - c) * m) / (1 + m * m);
        float mx = 2 * d - x;
        float my = 2 * d * m - y + 2 * c;
        if (count == 0) {
            target.moveTo(x, y);
            flap.moveTo(mx, my);
        } else {
            target.lineTo(x, y);
            flap.lineTo(mx, my);
        }
        return count + 1;
    }
}
