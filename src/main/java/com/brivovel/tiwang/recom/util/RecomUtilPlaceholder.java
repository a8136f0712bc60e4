/*
 * Declares an empty class with no fields or methods.
 */
package com.brivovel.tiwang.recom.util;

public class RecomUtilPlaceholder {
}
