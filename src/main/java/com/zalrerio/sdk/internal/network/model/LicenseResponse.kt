/*
 * Serializable model with one boolean, hasPaidLicense, which the input must include because it has
 * no default.
 */
package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class LicenseResponse(
    val hasPaidLicense: Boolean
)
