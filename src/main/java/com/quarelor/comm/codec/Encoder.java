/*
 * Declares a generic encode step over Object that fails with Netty's EncoderException.
 */
package com.quarelor.comm.codec;

import io.netty.handler.codec.EncoderException;

public interface Encoder {

    Object encode(Object source) throws EncoderException;
}
