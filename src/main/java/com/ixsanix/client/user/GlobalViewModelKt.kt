/*
 * Holds one app-wide GlobalViewModel, created when this file class first loads.
 */
@file:JvmName("GlobalViewModelKt")

package com.ixsanix.client.user

val globalViewModel: GlobalViewModel = GlobalViewModel()
