/*
 * Single-method callback that receives the Country the user picked.
 */
package com.ixsanix.client.country;

public interface OnPick {
    void onPick(Country c);
}
