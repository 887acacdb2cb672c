/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.dradetor.framework.adapter;

class EmptyHolderStub {
}
