// Stand-in for the adapter base (obfuscated name a_2) of the outside CustomListView tag list.
package com.custom.vg.list;

import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {
    /** Number of items. */
    public abstract int a();

    /** The item at the position. */
    public abstract Object a(int position);

    /** The view of the item at the position. */
    public abstract View a(int position, View convertView, ViewGroup parent);
}
