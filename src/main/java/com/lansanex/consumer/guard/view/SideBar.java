/*
 * Draws a vertical strip of index entries and scrolls an attached ListView to the touched one.
 * onDraw splits the height evenly among the entries and caches that row height, and onTouchEvent
 * uses the cached height to turn a touch Y into an entry. While the finger is down, the strip
 * greys out, the hint TextView shows the entry, and the list jumps to the position from the
 * adapter's SectionIndexer. setTextView must accompany setListView, since the hint view is used
 * unchecked.
 */
package com.lansanex.consumer.guard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lansanex.consumer.guard.util.DensityUtils;

public class SideBar extends View {
    private String[] sections;
    private Paint paint;
    private float textOffset;
    private ListView listView;
    private SectionIndexer indexer = null;
    private TextView hintTextView;
    /**
     * Row height in pixels; 20 applies only until the first onDraw replaces it.
     */
    private int itemHeight = 20;

    public SideBar(Context context) {
        super(context);
        init(context);
    }
    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // A fixed first label followed by A to Z, 27 rows in all.
        sections = new String[]{"\u70ed\u95e8", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
                "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        paint = new Paint();
        paint.setColor(0xFF595C61);
        paint.setTextSize(DensityUtils.spToPx(12f));
        paint.setAntiAlias(true);
    }

    @Override protected void onDraw(Canvas canvas) {
        // Integer division: a 540 px tall bar gives 20 px rows, and any leftover pixels stay blank
        // at the bottom.
        itemHeight = this.getHeight()/sections.length;
        // Half the gap between the row height and the width of "A" serves as the offset from each
        // row's bottom to its baseline.
        textOffset = (itemHeight - paint.measureText(sections[1]))/2;
        for(int i = 0; i < sections.length; i++) {
            float x = (this.getWidth() - paint.measureText(sections[i]))/2;
            int y = (int) (itemHeight * i + itemHeight - textOffset);
            canvas.drawText(sections[i], x, y, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if(listView == null)
            return true;
        // Clamping means a drag above or below the bar picks the first or last entry; y 105 with
        // 20 px rows gives index 5, "E".
        int index = (int)event.getY()/itemHeight;
        if(index >= sections.length-1)
            index = sections.length-1;
        else if(index < 0)
            index = 0;
        if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setBackgroundColor(0xFFBABABA);
            hintTextView.setVisibility(VISIBLE);
            hintTextView.setText(sections[index]);
            // Resolved on first use, unwrapping a HeaderViewListAdapter; the adapter must
            // implement SectionIndexer or the cast throws.
            if(indexer == null) {
                ListAdapter adapter = listView.getAdapter();
                if(adapter instanceof HeaderViewListAdapter)
                    indexer = (SectionIndexer)((HeaderViewListAdapter)adapter).getWrappedAdapter();
                else
                    indexer = (SectionIndexer)listView.getAdapter();
            }
            // The code of the entry's first character is passed as the section value.
            int section = sections[index].charAt(0);
            int position = indexer.getPositionForSection(section);
            if(position != ListView.INVALID_POSITION) {
                listView.setSelection(position);
            }
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            hintTextView.setVisibility(INVISIBLE);
        }
        // Returning true for every event keeps the following move and up events coming to this
        // view.
        return true;
    }

    public void setListView(ListView list) {
        listView = list;
        // A header wrapper is no SectionIndexer; onTouchEvent re-resolves it through the wrapper
        // if this leaves it null.
        indexer = list.getAdapter() instanceof SectionIndexer ? (SectionIndexer)list.getAdapter() : null;
    }

    public void setTextView(TextView textView) {
        this.hintTextView = textView;
    }

}
