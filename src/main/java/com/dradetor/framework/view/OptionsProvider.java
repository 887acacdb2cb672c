package com.dradetor.framework.view;

/**
 * Gives the options that belong under the parent at parentPos.
 */
public interface OptionsProvider {
    public String[] getOptions(int parentPos);
}
