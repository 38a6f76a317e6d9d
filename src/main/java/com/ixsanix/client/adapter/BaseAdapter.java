package com.ixsanix.client.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Minimal adapter contract. Views are requested by position and parent only, with no recycled view
 * passed in.
 */
public abstract class BaseAdapter {

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    public abstract int getCount();


    /**
     * Get a View that displays the data at the specified position in the data
     * set. You can either create a View manually or inflate it from an XML
     * layout file.
     *
     * @param position    The position of the item within the adapter's data set of
     *                    the item whose view we want.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    public abstract View getView(int position, ViewGroup parent);


    /**
     * Registration does nothing here, so observers are never notified unless a subclass overrides
     * both methods.
     */
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

}
