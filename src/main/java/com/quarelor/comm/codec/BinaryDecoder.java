/*
 * Narrows the generic Decoder contract to decoding byte arrays into byte arrays.
 */
package com.quarelor.comm.codec;

import io.netty.handler.codec.DecoderException;

public interface BinaryDecoder extends Decoder {

    byte[] decode(byte[] source) throws DecoderException;
}
