/*
 * A no-argument click callback; no view or item is passed to the handler.
 */
package com.common.rtlib.base;

public interface RTMenuOnClickListener {
    void onClick();
}
