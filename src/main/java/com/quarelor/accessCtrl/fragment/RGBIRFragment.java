/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.quarelor.accessCtrl.fragment;

public class RGBIRFragment {
}
