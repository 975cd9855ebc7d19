// Stand-in for the item-click listener (obfuscated name e) of the outside CustomListView tag list.
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface e {
    /** A tap on an item; CustomListView is no AdapterView, so parent is null and id is the position. */
    void a(AdapterView<?> parent, View view, int position, long id);
}
