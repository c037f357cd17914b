package com.quarelor.comm.codec.binary;

/**
 * Base64 of commons-codec under the project's package name.
 */
public class Base64 extends org.apache.commons.codec.binary.Base64 {
}
