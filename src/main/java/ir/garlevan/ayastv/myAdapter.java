/*
 * Generic ArrayAdapter that only forwards a context and a layout resource ID to its superclass.
 */
package ir.garlevan.ayastv;

import android.content.Context;
import android.widget.ArrayAdapter;

public class myAdapter<T> extends ArrayAdapter<T> {
    public myAdapter(Context context, int resourceID) {
        super(context, resourceID);
    }
}
