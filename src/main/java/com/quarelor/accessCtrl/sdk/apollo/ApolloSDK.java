/*
 * Subclass of DeviceSDK that adds no members of its own.
 */
package com.quarelor.accessCtrl.sdk.apollo;

import com.quarelor.accessCtrl.sdk.DeviceSDK;

public class ApolloSDK extends DeviceSDK {
}
