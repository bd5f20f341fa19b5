/*
 * Holds one cell of the dialogs' app grid. It looks up the icon and name views once, when the
 * holder is created, so filling a cell later needs no further lookups.
 */
package com.evvirel.girlsnumber;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AdViewHolderView extends RecyclerView.ViewHolder {
    ImageView appicon;
    TextView appname;

    public AdViewHolderView(View itemView) {
        super(itemView);
        appicon = (ImageView) itemView.findViewById(R.id.appicon);
        appname = (TextView) itemView.findViewById(R.id.appname);
    }
}
