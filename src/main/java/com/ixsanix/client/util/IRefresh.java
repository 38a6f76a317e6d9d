/*
 * Shared constants: items per refresh and codes for pull-up, pull-down or both refresh modes.
 */
package com.ixsanix.client.util;

public interface IRefresh {
    // 每次刷新数目
    int SIZE = 30;

    // 仅上拉刷新
    int REFRESH_ONLY_PULL_UP = 0;

    // 仅下拉刷新
    int REFRESH_ONLY_PULL_DOWN = 1;

    // 上拉和下拉刷新
    int REFRESH_BOTH = 2;
}
