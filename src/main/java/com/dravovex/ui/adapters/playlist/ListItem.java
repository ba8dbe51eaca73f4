package com.dravovex.ui.adapters.playlist;

/**
 * Marker type only; no members are required.
 */
interface ListItem {
}
