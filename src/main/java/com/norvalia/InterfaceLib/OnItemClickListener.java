package com.norvalia.InterfaceLib;

import androidx.annotation.NonNull;

/**
 * Callback for clicks on a list row. Callers must pass a non-null string for view.
 */
public interface OnItemClickListener {
    // abstract method for on click event
    void onItemClick(int position, @NonNull String view, int layout);
}
