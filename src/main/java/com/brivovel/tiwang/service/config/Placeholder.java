/*
 * Declares an empty public class with no fields or methods.
 */
package com.brivovel.tiwang.service.config;

public class Placeholder {
}
