package com.bririrex.app.ui.widget.gridview.StickyGrid;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The album's grid with a header over each day, the header of the top group staying in place
 * while the grid scrolls: the served StickyGridHeaders grid under the module's name.
 */
public class StickyGridHeadersGridView extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView {

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout inflation uses the two-argument constructor; the style one passes a default style on.
     * All three hand straight to the library grid.
     */
    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
