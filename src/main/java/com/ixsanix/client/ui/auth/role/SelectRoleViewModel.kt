/*
 * Holds no state or logic of its own and serves only as the type argument for SelectRoleActivity's
 * BaseVMActivity.
 */
package com.ixsanix.client.ui.auth.role

import com.lanreria.core.base.BaseViewModel

class SelectRoleViewModel : BaseViewModel() {
}
