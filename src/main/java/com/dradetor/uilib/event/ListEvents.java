/*
 * Holds the event name string for requesting a list refresh.
 */
package com.dradetor.uilib.event;

public class ListEvents {

    public static String REFRESH_LIST_EVENT = "hx_refresh_list_event";
}
