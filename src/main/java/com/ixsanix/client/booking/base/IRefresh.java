package com.ixsanix.client.booking.base;

/**
 * A list page that reloads from its first page for a search keyword (null: no keyword).
 */
public interface IRefresh {
    void refresh(String keyword);
}
