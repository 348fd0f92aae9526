/*
 * Stand-in for WeChat OpenSDK's WXLaunchMiniProgram.Req (the SDK is not served).
 */
package com.tencent.mm.opensdk.modelbiz

class WXLaunchMiniProgram {

    class Req {
        var userName: String? = null
        var path: String? = null
        var miniprogramType: Int = 0
    }
}
