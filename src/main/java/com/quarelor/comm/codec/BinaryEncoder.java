/*
 * Narrows the generic Encoder contract to encoding byte arrays into byte arrays.
 */
package com.quarelor.comm.codec;

import io.netty.handler.codec.EncoderException;

public interface BinaryEncoder extends Encoder {

    byte[] encode(byte[] source) throws EncoderException;
}
