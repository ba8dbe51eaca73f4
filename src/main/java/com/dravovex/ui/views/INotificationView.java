/*
 * Notification contract taking NotificationPresenter playback metadata; unlike the other contracts
 * here it does not extend IBaseView.
 */
package com.dravovex.ui.views;

import com.dravovex.ui.presenters.NotificationPresenter;

public interface INotificationView
{
    void dismissNotification();
    void showNotification( NotificationPresenter.PlaybackMetadata metadata );
}
