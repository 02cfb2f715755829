/*
 * Read-only ad fields that AdInfoProxy forwards from whichever implementation is installed.
 */
package com.tencent.vas.adsdk.adinfo

interface AdInfoSource {
    val title: String
    val isShown: Boolean
    val description: String
    val iconUrl: String
    val imageUrl: String
    val buttonText: String
    val buttonBg: String
    val destUrl: String
}
