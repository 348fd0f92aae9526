/*
 * Exposes a fixed flavor name as a compile-time constant.
 */
package com.norvovia.utils

object BuildConfig {
    const val FLAVOR = "sampleappProd"
}
