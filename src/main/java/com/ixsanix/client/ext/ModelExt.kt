/*
 * Holds one shared Api instance, made when this file's properties are first loaded, plus two
 * request path prefixes.
 */
package com.ixsanix.client.ext

import com.ixsanix.client.net.Api
import com.lanreria.core.net.NetModule

const val p2MLivePrefix: String = "live-center/"
const val p2pHantokPrefix: String = "hantok-center/"
val api: Api = NetModule.getApiInstance(Api::class)
