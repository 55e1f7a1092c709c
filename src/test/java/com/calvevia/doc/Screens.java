package com.calvevia.doc;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Test helper: the rows of the doc lists. */
final class Screens {

    private Screens() {
    }

    /** The rows of a list, without its header and footer. */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int count(ListView list) {
        ListAdapter a = rows(list);
        return a == null ? 0 : a.getCount();
    }
}
