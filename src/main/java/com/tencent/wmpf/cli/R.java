package com.tencent.wmpf.cli;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
}
