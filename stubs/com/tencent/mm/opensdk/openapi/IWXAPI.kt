/*
 * Stand-in for WeChat OpenSDK's IWXAPI (the SDK is not served): the calls that the app makes.
 */
package com.tencent.mm.opensdk.openapi

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

interface IWXAPI {

    val isWXAppInstalled: Boolean

    fun sendReq(req: WXLaunchMiniProgram.Req): Boolean
}
