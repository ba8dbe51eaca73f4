/*
 * View contract listing jupnp Device objects, with separate searching and refreshing flags.
 */
package com.dravovex.ui.views;

import java.util.List;

import org.jupnp.model.meta.Device;

@Deprecated
public interface ICdsDevicesView extends IBaseView
{
    void showDevices( List<Device> devices );
    void setSearching( boolean isSearching );
    void setRefreshing( boolean isRefreshing );
}
