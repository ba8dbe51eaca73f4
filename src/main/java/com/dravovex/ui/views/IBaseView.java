package com.dravovex.ui.views;

/**
 * Marker for the views a presenter drives; a presenter holds its view through this type.
 */
public interface IBaseView {
}
