/*
 * Stand-in for the WeChat SDK's API type, which cannot be had here. The app only declares a field
 * of this type, so it has no members.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
