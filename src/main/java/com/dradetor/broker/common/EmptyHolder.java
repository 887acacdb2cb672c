/*
 * Empty marker class with no fields or methods.
 */
package com.dradetor.broker.common;

public class EmptyHolder {
}
