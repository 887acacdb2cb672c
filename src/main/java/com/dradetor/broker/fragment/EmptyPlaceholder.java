/*
 * Empty class with no members; nothing in this file runs.
 */
package com.dradetor.broker.fragment;

class EmptyPlaceholder {
}
