package com.bririrex.app.ui.widget.gridview.StickyGrid;

/**
 * A grid adapter that groups its items under headers: items with the same header id stand under
 * one header. The grouping is the served StickyGridHeaders library's own.
 */
public interface StickyGridHeadersSimpleAdapter extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter {
}
