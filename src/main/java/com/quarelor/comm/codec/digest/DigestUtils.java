package com.quarelor.comm.codec.digest;

/**
 * DigestUtils of commons-codec under the project's package name.
 */
public class DigestUtils extends org.apache.commons.codec.digest.DigestUtils {
}
