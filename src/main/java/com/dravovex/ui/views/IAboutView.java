/*
 * Empty view contract; it adds no methods to IBaseView.
 */
package com.dravovex.ui.views;

public interface IAboutView extends IBaseView
{

}
