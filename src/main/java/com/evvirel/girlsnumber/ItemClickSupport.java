/*
 * Turns taps on a RecyclerView's item views into one callback per item. Each child view gets the
 * same click listener when it is attached to the window. That listener finds the tapped view's
 * adapter position and passes it on. A listener must be set before any item can be tapped, because
 * onClick calls it without a check.
 */
package com.evvirel.girlsnumber;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the item's current place in the adapter data, so a recycled
            // view reports the item it now shows.
            int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
            mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
