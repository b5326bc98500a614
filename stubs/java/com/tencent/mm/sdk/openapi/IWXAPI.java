/*
 * Stand-in for the WeChat SDK's API handle (billing client, not served here): sends a pay request.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean sendReq(PayReq req);
}
