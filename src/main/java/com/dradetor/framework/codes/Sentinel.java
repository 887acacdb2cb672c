/*
 * An empty class with no fields or methods beyond the default constructor.
 */
package com.dradetor.framework.codes;

public class Sentinel {
}
