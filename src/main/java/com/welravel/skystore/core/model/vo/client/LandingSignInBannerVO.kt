/*
 * Holds one sign-in banner; only the two text lines may be null.
 */
package com.welravel.skystore.core.model.vo.client

data class LandingSignInBannerVO(
    val id: String,
    val line1Text: String?,
    val line2Text: String?,
    val imageEndpoint: String)
