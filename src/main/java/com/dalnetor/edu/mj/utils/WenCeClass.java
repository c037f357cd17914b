/*
 * Abstract base that takes a File at construction; subclasses implement onCreate, which returns an
 * int.
 */
package com.dalnetor.edu.mj.utils;

import java.io.File;
import java.io.IOException;

public abstract class WenCeClass {


    private File mDevicel;

    public WenCeClass(File device) {
    }

    public abstract int onCreate() throws SecurityException, IOException;
}
