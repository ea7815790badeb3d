/*
 * Single callback that hands implementers one int view-type code.
 */
package com.tordemex.driver.listener;

public interface OnViewChangeListener {
    void onViewChange(int viewType);
}
