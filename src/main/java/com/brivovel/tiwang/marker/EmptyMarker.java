/*
 * Declares a public class with no fields or methods.
 */
package com.brivovel.tiwang.marker;

public class EmptyMarker {

}
