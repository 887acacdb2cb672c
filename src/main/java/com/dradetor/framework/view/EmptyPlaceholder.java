/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dradetor.framework.view;

class EmptyPlaceholder {
}
