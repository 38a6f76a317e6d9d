/*
 * Request fields carrying a language code and a user uuid, both required.
 */
package com.ixsanix.client.net.param

class ExperienceParam(
    /**
     * en
     */
    val lang: String,
    /**
     * 用户uuid
     */
    val uuid: String
)
