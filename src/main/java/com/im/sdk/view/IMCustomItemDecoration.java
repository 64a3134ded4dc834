/*
 * Draws horizontal dividers between RecyclerView rows, with a background band behind each one.
 * getItemOffsets reserves mDividerHeight pixels above every row except adapter position 0. onDraw
 * paints into that gap, first a band with mPaintBg and then the divider with mPaint on top of it.
 * The chained setters set the colours (both white by default), the height and the side margins.
 * Through setLastDecorationMath they also switch on a mode where the row at the adapter's last
 * position gets a full-width divider and no band.
 */
package com.im.sdk.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class IMCustomItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    /**
     * Height in pixels of both the reserved gap and the drawn divider; getItemOffsets truncates it
     * to int, so 1.7 reserves 1 pixel while the divider is drawn 1.7 tall.
     */
    private float mDividerHeight = 1;
    private Paint mPaintBg;
    private float leftMargin = 0;
    private float rightMargin = 0;
    private Boolean lastDecorationMath = false;
    private RecyclerView.Adapter adapter = null;

    public IMCustomItemDecoration(){
        this.mPaintBg=new Paint();
        mPaintBg.setAntiAlias(true);
        mPaintBg.setColor(Color.WHITE);
        this.mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
    }
    /**
     * With tag true and a non-null adapter, onDraw compares each row with adapter.getItemCount()-1
     * at draw time, so the special last row follows the current item count.
     */
    public IMCustomItemDecoration setLastDecorationMath(Boolean tag,RecyclerView.Adapter adapter){
        this.lastDecorationMath=tag;
        this.adapter=adapter;
        return this;
    }

    public IMCustomItemDecoration setLeftMargin(float left){
        this.leftMargin=left;
        return this;
    }
    public IMCustomItemDecoration setRightMargin(float left){
        this.rightMargin=left;
        return this;
    }
    public IMCustomItemDecoration setMargin(float margin){
        this.rightMargin=margin;
        this.leftMargin=margin;
        return this;
    }

    public IMCustomItemDecoration setColor(int color){
        this.mPaint.setColor(color);
        return this;
    }
    public IMCustomItemDecoration setBgColor(int color){
        this.mPaintBg.setColor(color);
        return this;
    }
    public IMCustomItemDecoration setDividerHeight(float height){
        this.mDividerHeight=height;
        this.mPaint.setStrokeWidth(height);
        return this;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position= parent.getChildAdapterPosition(view);
        // Only position 0 is skipped; a view with no adapter position (-1) still gets the gap.
        if (position != 0) {
            outRect.top = (int) mDividerHeight;
        }
    }
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int itemCount = parent.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (position != 0) {
                // Despite its name this is the y where the gap starts: with a view top of 100 and
                // a height of 1, the divider covers y 99 to 100.
                float   left = view.getTop() - mDividerHeight;
                float  start = parent.getPaddingLeft()+leftMargin;
                float  top = view.getTop();
                float end= parent.getWidth() - parent.getPaddingRight()-rightMargin;

                if(lastDecorationMath&&adapter!=null){
                    if(position==adapter.getItemCount()-1){
                        // Last row: the divider ignores padding and margins and spans the whole
                        // parent width, and no band is drawn.
                        start=0;
                        end=parent.getWidth();
                    }else{
                        float  bgLeft = 0;
                        // The band spans x 0 to end and reaches three divider heights past the gap
                        // on each side, so with top 100 and height 1 it covers y 96 to 103; onDraw
                        // runs before the rows are drawn, so the rows cover the overlap.
                        float  bgTop = left-mDividerHeight*3;
                        float  bgRight = end;
                        float  bgBottom = top+mDividerHeight*3;
                        c.drawRect(bgLeft, bgTop, bgRight, bgBottom, mPaintBg);
                    }
                }else{
                    // Without the last-row mode every divider after the first gets the same band.
                    float  bgLeft = 0;
                    float  bgTop = left-mDividerHeight*3;
                    float  bgRight = end;
                    float  bgBottom = top+mDividerHeight*3;
                    c.drawRect(bgLeft, bgTop, bgRight, bgBottom, mPaintBg);
                }

                float  bottom = left + mDividerHeight;
                // Drawn after the band so that it stays visible over it.
                c.drawRect(start, left, end, bottom, mPaint);
            }
        }
    }

}
