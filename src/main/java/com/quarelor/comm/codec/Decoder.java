/*
 * Declares a generic decode step over Object that fails with Netty's DecoderException.
 */
package com.quarelor.comm.codec;

import io.netty.handler.codec.DecoderException;

public interface Decoder {

    Object decode(Object source) throws DecoderException;
}
