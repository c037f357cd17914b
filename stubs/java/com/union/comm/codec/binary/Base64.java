/*
 * Stand-in for the outside codec library's Base64: commons-codec's Base64 under the name the code
 * imports.
 */
package com.union.comm.codec.binary;

public class Base64 extends org.apache.commons.codec.binary.Base64 {
}
