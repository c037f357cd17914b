/*
 * Empty base type with no fields or methods; ApolloSDK extends it.
 */
package com.quarelor.accessCtrl.sdk;

public class DeviceSDK {
}
