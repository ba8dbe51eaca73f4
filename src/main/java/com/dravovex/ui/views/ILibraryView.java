/*
 * Library screen contract with no methods of its own; it extends IBaseView directly, not
 * IBaseLibraryView.
 */
package com.dravovex.ui.views;

public interface ILibraryView extends IBaseView
{

}
