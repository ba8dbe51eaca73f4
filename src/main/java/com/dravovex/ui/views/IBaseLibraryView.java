/*
 * Groups library screens such as albums and tracks under one IBaseView subtype.
 */
package com.dravovex.ui.views;

public interface IBaseLibraryView extends IBaseView
{
    // Interface marker
}
