/*
 * Callback through which PagedScrollLayout reports the screen index each scrollToScreen call
 * selects.
 */
package com.prirolia.groupui;

interface OnScreenSelectedListener {
    public void onScreenSelected(int screen);
}
