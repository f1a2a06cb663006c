/*
 * Wraps a sticky-header list adapter so that section lookups from the list go through the delegate
 * adapter. Positions are converted between list and adapter numbering by the superclass's
 * translate methods, in both directions.
 */
package com.neusoft.ssp.assistant.phone.widget;

import android.content.Context;
import android.widget.SectionIndexer;

public class StickyListHeadersSectionIndexerAdapterWrapper extends
        StickyListHeadersAdapterWrapper implements SectionIndexer {

    private final SectionIndexer delegate;

    StickyListHeadersSectionIndexerAdapterWrapper(Context context,
                                                  StickyListHeadersAdapter delegate) {
        super(context, delegate);
        // The cast requires the delegate to also implement SectionIndexer; any other adapter fails
        // here with ClassCastException when the wrapper is built.
        this.delegate = (SectionIndexer) delegate;
    }

    @Override
    public int getPositionForSection(int section) {
        int adapterPosition = delegate.getPositionForSection(section);
        return translateAdapterPosition(adapterPosition);
    }

    @Override
    public int getSectionForPosition(int position) {
        int adapterPosition = translateListViewPosition(position);
        return delegate.getSectionForPosition(adapterPosition);
    }

    @Override
    public Object[] getSections() {
        return delegate.getSections();
    }


}
