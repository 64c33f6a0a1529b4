package reader.anim;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.tormedex.reader.widget.ReaderHost;

/**
 * The turn while reading aloud (mode 6): pages slide as with DefaultPageAnim, and the speech turns
 * them too. It offers no text selection.
 */
public class SlidePageAnim extends PageAnim {
    private final DefaultPageAnim slide;

    public SlidePageAnim(ReaderHost view) {
        super(view);
        slide = new DefaultPageAnim(view);
        this.pageMode = 6;
    }

    @Override
    public void onTouchNext(MotionEvent event, int x, int y) {
        slide.onTouchNext(event, x, y);
    }

    @Override
    public void onTouchPrev(MotionEvent event, int x, int y) {
        slide.onTouchPrev(event, x, y);
    }

    @Override
    public void onTouchDown(MotionEvent event, int x, int y) {
        slide.onTouchDown(event, x, y);
    }

    @Override
    public void onTouchMove(MotionEvent event, int x, int y) {
        slide.onTouchMove(event, x, y);
    }

    @Override
    public void onTouchUp(MotionEvent event, int x, int y) {
        slide.onTouchUp(event, x, y);
    }

    @Override
    public void onDraw(Canvas canvas) {
        slide.onDraw(canvas);
    }

    @Override
    public void onComputeScroll(Scroller scroller) {
        slide.onComputeScroll(scroller);
    }
}
