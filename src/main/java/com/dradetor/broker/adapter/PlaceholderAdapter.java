/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dradetor.broker.adapter;

class PlaceholderAdapter {
}
