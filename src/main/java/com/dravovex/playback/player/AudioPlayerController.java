/*
 * Drives playback of a queue on one attached speaker device. It turns UI requests into renderer
 * and renderer-control calls, and turns their callbacks back into events-listener and
 * request-handler calls. To start a track, the queue picks it, resolveStreamUrl gives it a URL (as
 * is, through the music service, or through the local PlaybackServer), the renderer plays it, and
 * the next track is preloaded. Next and previous go through a one-second debounced subject, so
 * rapid presses end in a single preparation. When the device or WiFi is lost, the controller
 * reattaches to a FakeMediaDevice, and the fakeDevice and wifiLost flags make playback requests
 * return early or report a warning. Rx results are observed on the Android main thread, and the
 * progress Timer only posts polls to the handler.
 */
package com.dravovex.playback.player;

import android.os.Handler;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.KefApplication;
import com.dravovex.domain.AudioTrack;
import com.dravovex.domain.TrackMetadata;
import com.dravovex.drc.model.DrcPlayerSnapshot;
import com.dravovex.integration.base.MusicService;
import com.dravovex.integration.tidal.util.ErrorUtils;
import com.dravovex.persistence.interactors.IDeviceManager;
import com.dravovex.persistence.interactors.IRecentManager;
import com.dravovex.playback.error.SpeakerErrorMessage;
import com.dravovex.playback.player.checker.IMediaFormatChecker;
import com.dravovex.playback.player.control.IRendererControl;
import com.dravovex.playback.player.control.IRendererControlEventsListener;
import com.dravovex.playback.player.control.IRendererControlRequestHandler;
import com.dravovex.playback.player.fileobserver.ExistenceCheckerFileObserver;
import com.dravovex.playback.player.fileobserver.ITrackFileObserver;
import com.dravovex.playback.player.queue.PlaybackQueue.LoopMode;
import com.dravovex.playback.player.queue.PlaybackQueue.ShuffleMode;
import com.dravovex.playback.player.queue.QueueAccessor;
import com.dravovex.playback.player.renderers.FakeRenderer;
import com.dravovex.playback.player.renderers.IRenderer;
import com.dravovex.playback.player.renderers.IRenderer.State;
import com.dravovex.playback.player.renderers.IRendererEventsListener;
import com.dravovex.playback.server.PlaybackServer;
import com.dravovex.ui.MainActivity;
import com.dravovex.ui.views.IMainView;
import com.dravovex.util.ToastUtils;
import com.dravovex.web.dto.tidal.TidalErrorDto;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

/**
 * One instance listens to the queue, the file observer, the renderer and the renderer control, so
 * all their callbacks share the fields below. setEventsListener and setRequestHandler have to be
 * called before callbacks arrive, because most forwarding methods use those fields without a null
 * check.
 */
public class AudioPlayerController implements QueueAccessor.QueueStateListener,
    ITrackFileObserver.TrackRemovedListener, IRendererEventsListener,
    IRendererControlEventsListener, IRendererControlRequestHandler {

  private Logger log = LoggerFactory.getLogger(AudioPlayerController.class);

  /**
   * Current renderer
   */
  private IRenderer renderer;

  /**
   * Speaker-level control for volume, mute, and play or pause when the renderer is not active. It
   * is replaced together with renderer on every attachDevice and set to null by releaseRenderers.
   */
  private IRendererControl rendererControl;

  /**
   * Accessor for managing playback queue
   */
  private QueueAccessor queue;

  /**
   * Checks tracks availability for playing on this renderer
   */
  private IMediaFormatChecker formatChecker;

  /**
   * pauseToggle is set in case the "pause" button is hit to find out in which state the
   * renderer is to set the opposite state as soon as it is known
   */
  private boolean pauseToggle = false;

  /**
   * Requests current playback progress from renderer
   */
  private Runnable progressRunnable = () -> updateProgress();

  /**
   * Set when playback was completed, so the next play request resumes on renderer
   */
  private boolean playbackCompleted = false;

  /**
   * Own fileObserver is needed for controlling some scenarios with background deleting/moving of
   * media files
   */
  private ITrackFileObserver fileObserver;

  /**
   * Created with new Handler() in the constructor, so it is bound to the Looper of the
   * constructing thread, which must have one. Progress polls from the Timer thread are posted
   * here.
   */
  private Handler handler;

  /**
   * Non-null only while progress polling runs; startProgressTimer checks it together with
   * progressTimerTask so a second timer is never scheduled.
   */
  private Timer progressTimer;

  private TimerTask progressTimerTask;

  private IPlayerEventsListener eventsListener;

  private IPlayerRequestHandler requestHandler;

  private PlaybackServer server;

  private MusicService musicService;

  /**
   * Each prepareTrack call pushes a value here. The value itself is ignored; only the timing
   * matters to the debounce set up in the constructor.
   */
  private PublishSubject<Integer> seekSubject;

  private Disposable seekDisposable;

  /**
   * Weak, so the view can be collected; every use reads it again and has to handle null.
   */
  private WeakReference<? extends IMainView> viewRef;

  /**
   * True while attached to a FakeMediaDevice. playTrack, replaceQueue, playQueueItem and play then
   * report a warning, and playNext, playPrevious and seek return without doing anything.
   */
  private boolean fakeDevice;

  /**
   * Set by onWifiLost and cleared by onWifiConnectionRestored and onDeviceDisconnected; it chooses
   * between the no-WiFi warning and the connect-speaker-first warning.
   */
  private boolean wifiLost;

  /**
   * The queue's current track at the moment WiFi was lost. onReadSourceError compares it with the
   * current track so that it re-prepares instead of marking the track failed; it is cleared after
   * that re-prepare and when the renderer switches to its next track.
   */
  private AudioTrack wifiLossTrack;

  /**
   * Stays null until setRecentManager is called; while it is null, played tracks are not added to
   * recents.
   */
  private IRecentManager recentManager;

  private IDeviceManager deviceManager;

  /**
   * Controller for audio playback on single device during application session.
   *
   * @param device a device to play on
   */
  public AudioPlayerController(IMediaDevice device, PlaybackServer server, MusicService musicService,
      WeakReference<? extends IMainView> viewRef, IDeviceManager deviceManager) {

    // attachDevice runs before the queue, handler and server fields are set; it only needs the
    // device and this instance as listener.
    attachDevice(device);

    // Starts the server from the parameter before the field is assigned. resolveStreamUrl calls
    // start again for each local track and falls back to the track URI when start returns false.
    server.start();
      this.viewRef=viewRef;
      this.deviceManager = deviceManager;
    handler = new Handler();

    queue = new QueueAccessor();
    queue.setStateListener(this);

    // The observer reports deleted or moved media files through onTrackRemoved, which removes the
    // track from the queue by id.
    fileObserver = new ExistenceCheckerFileObserver(this);
    this.server = server;

    this.musicService = musicService;

    seekSubject = PublishSubject.create();

    // Every prepareTrack emission restarts a one-second window, and only the last emission in that
    // window triggers prepareCurrentTrack with progress reporting and URL resolution on the main
    // thread. Example: three next presses at 0 s, 0.4 s and 0.7 s lead to a single preparation at
    // about 1.7 s, for whatever track is current by then.
    seekDisposable = seekSubject.debounce(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
        .subscribe(milis -> this.prepareCurrentTrack(true, true));
  }

  /**
   * Attach to device - initialize all related members
   */
  private void attachDevice(IMediaDevice device) {

    // Listeners are registered before any request goes to the new device. The previous renderer
    // and control are replaced without being stopped.
    renderer = device.getRenderer();
    renderer.setEventsListener(this);

    rendererControl = device.getRendererControl();
    rendererControl.setEventsListener(this);
    rendererControl.setRequestHandler(this);

    // The format checker comes from the renderer, so the supported formats change with every
    // attached device, including fake ones.
    formatChecker = renderer.getFormatChecker();

    fakeDevice = device instanceof FakeMediaDevice;

    // Volume and mute are requested on every attach, including when a fake device is attached.
    rendererControl.requestVolume();
    rendererControl.requestMute();
  }

  private void switchToFakeDevice(int reason) {

    // release progress timers
    stopProgressTimer();

    // same audio controller, but attached to another type of device
    AudioTrack track = queue.getCurrentTrack();
    // The fake device receives the reason, the current queue track and the outgoing renderer's
    // state, or STOPPED when no renderer is attached.
    attachDevice(
        new FakeMediaDevice(reason, track, renderer != null ? renderer.getCurrentState() : State.STOPPED));
    // notify interface about state change
    if (renderer != null) {
      // renderer is the fake one at this point, so the UI receives the fake renderer's state and
      // track, filtered by notifyStateChanged against the queue's current track.
      notifyCurrentState(renderer.getCurrentState());
    }
  }

  /**
   * Stops renderer if needed, reports preparing state and schedules delayed preparation
   */
  private void prepareTrack(AudioTrack track) {
    // Used by next and previous. The renderer is stopped at once and PREPARING is reported for the
    // chosen track, while the real start waits for the debounce in the constructor.
    if (!renderer.isStopped()) { stopRenderer(); }
    notifyStateChanged(State.PREPARING, track);
    seekSubject.onNext(0);
  }

  /**
   * Requests current playback progress from renderer
   */
  public void updateProgress() {
    // Called on the handler thread from the progress timer. The null check covers polls that were
    // posted before releaseRenderers or dispose.
    if (renderer != null) {
      renderer.requestProgress();
    }
  }

  /**
   * Requests transport info to be able to update some UI parts
   */
  public void requestTransportInfo() {

    log.debug("Request TransportInfo");

    if (renderer != null) {
      renderer.requestTransportInfo();
    }
  }

  /**
   * Requests speaker volume.
   */
  public void requestVolume() {

    log.debug("Request volume");

    rendererControl.requestVolume();
  }

  /**
   * Unlike requestVolume, this does nothing while rendererControl is null.
   */
  public void syncVolume() {
    if (rendererControl != null) {
      rendererControl.syncVolume();
    }
  }

  public void stopRenderer() {
    log.debug("Stop");
    renderer.stop();
  }

  /**
   * Requests speaker state.
   */
  public void requestControlState() {
    if (rendererControl != null) {
      rendererControl.requestControlState();
    }
  }

  private void showVolumeLimitDialog() {
      // Passed as a callback to the volume methods. If the view is already gone, only an error is
      // logged.
      IMainView mainView = viewRef.get();
      if(mainView!=null) {
        mainView.showVolumeLimitDialog();
      }
      else {
          log.error("will not show colume limitation dialog, mainView died");
      }
  }

  /**
   * Starts progress timer according to the correct use case
   */
  private void startProgressTimer() {
    log.debug("[INNER] Instantiate playback progressTimer");
    // Both references are checked, so calling this again while polling is running has no effect.
    if (progressTimer == null && progressTimerTask == null) {
      progressTimer = new Timer();
      progressTimerTask = new TimerTask() {
        @Override
        public void run() {
          postProgressUpdate();
        }
      };
      // The first poll comes after 500 ms and then one every 500 ms. run executes on the Timer's
      // own thread, so it only posts to the handler and never touches the renderer directly.
      progressTimer.schedule(progressTimerTask, 500, 500);
    }
  }

  private void postProgressUpdate() {
    handler.post(progressRunnable);
  }

  /**
   * Stops progress timer for any scenarios
   */
  private void stopProgressTimer() {
    log.debug("[INNER] Stop playback progress timer");
    // Both references are nulled so the next startProgressTimer passes its guard; purge drops the
    // cancelled task from the timer's queue.
    if (progressTimerTask != null) {
      progressTimerTask.cancel();
      progressTimerTask = null;
    }

    if (progressTimer != null) {
      progressTimer.cancel();
      progressTimer.purge();
      progressTimer = null;
    }
  }

  public void onWifiConnectionRestored(IMediaDevice device) {
    log.debug("[WF] On WiFi connection restored");

    // wifiLost is cleared only after the new device is attached. wifiLossTrack stays set, so a
    // later read-source error for that same track is answered by re-preparing it.
    attachDevice(device);
    wifiLost = false;
  }

  /**
   * Releases current renderers and attaches to the given device
   */
  public void initializeWithDevice(IMediaDevice device) {

    log.info("Initialize with device: '{}'", device.getName());

    // The old renderer and control references are dropped without stopping them before the new
    // device is attached.
    releaseRenderers();

    attachDevice(device);
  }

  public void requestMediaInfo() {
    log.debug("Request media info");
    renderer.requestMediaInfo();
  }

  /**
   * Completely release all renderers and stop StreamServer
   */
  public void dispose() {

    log.debug("Dispose");

    // Disposing the seek subscription last stops any pending debounced preparation. After dispose,
    // renderer and rendererControl are null.
    releaseRenderers();
    stopProgressTimer();

    fileObserver.release();

    server.stop();

    seekDisposable.dispose();
  }

  /**
   * @return true if there is active device, and track exists and is supported by formats
   */
  public boolean playTrack(AudioTrack track) {
    log.debug("Play track: {}", track.getName());

    // A fake device rejects the request before the track is checked or the queue is touched.
    if (fakeDevice) {

      SpeakerErrorMessage message =
          SpeakerErrorMessage.warning(wifiLost ?
              R.string.no_wifi : R.string.error_should_connect_speaker_first);

      eventsListener.onError(message);

      return false;
    }
    // Both checks must pass: the file must exist and the renderer's format checker must accept it.
    // A supported format with a missing file is rejected the same way.
    boolean hasFile = track.exists();
    log.debug("track exists: " + hasFile);
    boolean playbackAvailable = isPlayable(track);
    log.debug("playback available: " + playbackAvailable);

    boolean canPlayCurrentTrack = hasFile && playbackAvailable;

    if (canPlayCurrentTrack) {
      // The old tracks stop being observed before the queue becomes a one-item list. Then only the
      // new track is observed, and it is played right away with URL resolution.
      stopObservingTracks(queue.getTracks());

      queue.replaceTracks(Collections.singletonList(track));

      observeTrackArray(track);
      preparePlayback(true);
    } else {

      // On rejection the user gets a warning, and the file name and MIME type (either may be null)
      // are logged through the application instance.
      SpeakerErrorMessage message =
          SpeakerErrorMessage.warning(R.string.message_common_track_unsupported_or_unavailable);
      eventsListener.onError(message);

      String fileName = null;
      String fileFormat= null;

      if(track != null) {
          fileName = track.getFileName();
          TrackMetadata metadata = track.getMetadata();
          if(metadata != null) {
              fileFormat= metadata.getMimeType();
          }
      }
      KefApplication.getInstance().logUnsupportedTrack(fileName,fileFormat);

    }

    return canPlayCurrentTrack;
  }

  public LoopMode getLoopMode() {
    return queue.getLoopMode();
  }

  public ShuffleMode getShuffleMode() {
    return queue.getShuffleMode();
  }

  /**
   * @return current state of attached renderer, or STOPPED if there is no renderer
   */
  public State getState() {
    log.debug("Get State");
    return renderer != null ? renderer.getCurrentState() : State.STOPPED;
  }

  /**
   * Increment speaker volume
   */
  public boolean incrementVolume() {
    log.debug("Increment volume");
    return rendererControl.incrementVolume(this::showVolumeLimitDialog);
  }

  public void onDeviceDisconnected() {
    log.debug("[WF] on device disconnected");

    // reason 1 goes to the fake device. wifiLost is cleared afterwards, so later warnings ask the
    // user to connect a speaker instead of reporting missing WiFi.
    switchToFakeDevice(1);
    wifiLost = false;
  }

  /**
   * Wifi connection was lost, AudioPlayerController is going to fake mode
   */
  public void onWifiLost() {
    log.debug("[WF] Wifi connection was lost, AudioPlayerController is going to fake mode now.");

    // reason 2 goes to the fake device. The current track is then kept for onReadSourceError,
    // which uses it to tell a WiFi-caused read error from a bad track.
    switchToFakeDevice(2);
    wifiLost = true;
    wifiLossTrack = queue.getCurrentTrack();
  }

  /**
   * Pauses playback on renderer, or through renderer control
   */
  public void pause() {
    log.debug("Pause");
    // When the renderer is active, it pauses directly, and a false result becomes a warning.
    // Otherwise the control is asked to pause, and pauseToggle makes applyPendingPause invert the
    // next state the renderer reports.
    if (rendererControl.isRendererActive()) {
      if (!renderer.pause()) {
        SpeakerErrorMessage message =
            SpeakerErrorMessage.warning(R.string.error_pause_is_unavailable);

        eventsListener.onError(message);
      }
    } else {
      pauseToggle = true;
      rendererControl.pause();
    }
  }

  /**
   * Play or resume, depending on state
   */
  public void play() {
    log.debug("Play");
    // playbackCompleted lets play restart the renderer after the queue ended even when the control
    // does not report it as active; the flag is cleared once it has been used.
    if (rendererControl.isRendererActive() || playbackCompleted) {
      renderer.play();
      playbackCompleted = false;
    } else {
      // The next reported state will be inverted. If the renderer is stopped with an empty queue
      // but still holds a track, that track is queued and index 0 is played; otherwise the control
      // resumes.
      pauseToggle = true;
      AudioTrack track = renderer.getCurrentTrack();
      if (getState() == State.STOPPED && queue.isEmpty() && track != null) {
        addTrack(track);
        if (!queue.isEmpty()) {
          playQueueItem(0, true);
        }
      } else {
        rendererControl.play();
      }
    }

    // The fake-device warning comes after the attempt above, unlike the other entry points, which
    // return before acting.
    if (fakeDevice) {

      SpeakerErrorMessage message =
          SpeakerErrorMessage.warning(wifiLost ?
              R.string.no_wifi : R.string.error_should_connect_speaker_first);

      eventsListener.onError(message);
    }
  }

  /**
   * Prepares current track if it exists
   */
  private void prepareCurrentTrack(boolean startProgressReporting, boolean allowResolve) {
    log.debug("Prepare current track if available");
    AudioTrack currentTrack = queue.getCurrentTrack();
    // A track whose file no longer exists is skipped with only a log warning; the listener is not
    // told.
    if (currentTrack != null && currentTrack.exists()) {
      startTrack(startProgressReporting, allowResolve, currentTrack);
    } else {
      log.warn("There is no track available in current position");
    }
  }

  /**
   * Play next track from queue considering all loop/shuffle modes Start progress timer in case of
   * successfully playback
   */
  public void playNext() {
    log.debug("Play next");
    if (fakeDevice) {
      return;
    }

    // SINGLE loop uses forceMoveToNext instead of moveToNext. In both branches the track starts
    // without resolving, through prepareTrack and the one-second debounce, which resolves it later
    // through prepareCurrentTrack.
    if (queue.getLoopMode().equals(LoopMode.SINGLE)) {
      queue.forceMoveToNext();
      startPlayback(true, false);
    } else {
      queue.moveToNext();
      startPlayback(true, false);
    }
  }

  /**
   * Play previous track from queue considering all loop/shuffle modes Start progress timer in case
   * of successfully playback
   */
  public void playPrevious() {
    log.debug("Play previous");
    if (fakeDevice) {
      return;
    }

    // Mirrors playNext: in SINGLE loop the force variant is used, and the start is debounced.
    if (queue.getLoopMode().equals(LoopMode.SINGLE)) {
      queue.forceMoveToPrevious();
    } else {
      queue.moveToPrevious();
    }
    startPlayback(true, false);
  }

  /**
   * Sends current queue and position to the request handler
   */
  public void notifyQueueChanged() {
    // Sends the queue to the request handler, while onQueueChanged sends the same data to the
    // events listener.
    List<AudioTrack> queue = this.queue.getTracks();
    int position = this.queue.getCurrentPosition();
    requestHandler.onQueueRequested(queue, position);
  }

  public IMediaFormatChecker getFormatChecker() {
    return formatChecker;
  }

  public void onDeviceConnectionRestored(IMediaDevice device) {
    log.debug("[WF] On connection to device restored");

    // The state must be read before attachDevice replaces the fake renderer; it stays null when a
    // real renderer was attached.
    State stateBeforeDeviceSwitch = null;
    if (renderer instanceof FakeRenderer) {
      stateBeforeDeviceSwitch = ((FakeRenderer) renderer).getLastKnownState();
    }

    attachDevice(device);

    // Debug info
    StringBuilder stringBuilder =
        new StringBuilder(
            "-------- Connection to device was restored, need to decide whether we should restore playback --------")
            .append("\n")
            .append("| last known state - ")
            .append(stateBeforeDeviceSwitch)
            .append("\n")
            .append("| WiFi connection was lost ? - ")
            .append(wifiLost)
            .append("\n")
            .append("| Device was automatically reconnected ? - ")
            .append(device.isAutoReconnected())
            .append("\n");

    // Restoring is ruled out when no earlier state is known, when control was intercepted, after a
    // WiFi loss, or when the device reconnected on its own. The result goes to the debug log.
    boolean shouldRestorePlayback = true;
    if (stateBeforeDeviceSwitch == null || stateBeforeDeviceSwitch
        .equals(State.CONTROL_INTERCEPTED) || wifiLost || device.isAutoReconnected()) {
      shouldRestorePlayback = false;
    }

    stringBuilder.append("| Should restore playback ? - ").append(shouldRestorePlayback).append("\n");
    log.debug(stringBuilder.toString());

    // The next track is preloaded on the restored device in every case.
    prepareNextTrack();
  }

  public boolean replaceQueue(List<AudioTrack> tracks) {
    log.debug("Replace queue");

    if (fakeDevice) {

      SpeakerErrorMessage message =
          SpeakerErrorMessage.warning(wifiLost ?
              R.string.no_wifi : R.string.error_should_connect_speaker_first);

      eventsListener.onError(message);

      return false;
    }

    // One supported track is enough for the whole list to replace the queue, unsupported items
    // included. Example: of three tracks with one supported, all three are queued. Playback is not
    // started here.
    boolean canPlayCurrentTracks = formatChecker.filterSupported(tracks).size() > 0;
    if (canPlayCurrentTracks) {
      stopObservingTracks(queue.getTracks());
      queue.replaceTracks(tracks);
      observeTracks(tracks);
    } else {
      SpeakerErrorMessage message =
          SpeakerErrorMessage.error(R.string.message_error_play_all_tracks_are_unsupported);
      eventsListener.onError(message);
    }
    return canPlayCurrentTracks;
  }

  /**
   * Add single track at the end of queue
   */
  public boolean addTrack(AudioTrack track) {
    log.debug("Add track: {}", track.getName());
    return addTracks(Collections.singletonList(track));
  }

  /**
   * Add list of tracks to queue
   */
  public boolean addTracks(List<AudioTrack> tracks) {
    log.debug("Add list of tracks to queue, {} items", tracks.size());

    boolean canPlayCurrentTracks = formatChecker.filterSupported(tracks).size() > 0;
    if (canPlayCurrentTracks) {
      // wasEmpty must be read before the tracks are added. On an empty queue the first new track
      // is played; otherwise the new tracks may change what comes next, so the preload is renewed.
      boolean wasEmpty = queue.isEmpty();
      queue.addTracks(tracks);
      observeTracks(tracks);
      // Try to play first track of the album on empty queue
      if (wasEmpty) {
        preparePlayback(true);
      } else {
        prepareNextTrack();
      }
    } else {
      SpeakerErrorMessage message =
          SpeakerErrorMessage.error(R.string.message_error_play_all_tracks_are_unsupported);
      eventsListener.onError(message);
    }

    return canPlayCurrentTracks;
  }

  public void removeQueueItems(List<Integer> positions) {
    queue.removePositions(positions);
  }

  /**
   * Remove track at specific position from queue.
   */
  public void removeTrackAt(int position) {
    log.debug("Remove track at position {}", position);
    // removeTrackAt returns the removed track, which then stops being observed.
    stopObservingTrack(queue.removeTrackAt(position));
  }

  /**
   * Initiate seek on current track to specific time in milliseconds
   */
  public void seek(int positionMilliseconds) {
    log.debug("Seek");
    if (fakeDevice) {
        return;
    }
    // Seeks go straight to the renderer without debouncing, and a false result becomes a warning.
    if (!renderer.seekTo(positionMilliseconds)) {

      SpeakerErrorMessage message =
          SpeakerErrorMessage.warning(R.string.error_seek_is_unavailable);
      eventsListener.onError(message);
    }
  }

  /**
   * Play track from queue if possible
   */
  public boolean playQueueItem(int position, boolean startProgressReporting) {

    log.debug("Play track from queue at position {}", position);

    if (fakeDevice) {

      SpeakerErrorMessage message =
          SpeakerErrorMessage.warning(wifiLost ?
              R.string.no_wifi : R.string.error_should_connect_speaker_first);

      eventsListener.onError(message);

      return false;
    }

    // The result is true unless the queue's current position is -1 after it has been set.
    queue.setCurrentPosition(position);
    preparePlayback(startProgressReporting);
    return queue.getCurrentPosition() != -1;
  }

  /**
   * Reorder tracks in queue.
   */
  public void reorderTrack(int from, int to) {
    log.debug("Reorder track");
    queue.moveTrack(from, to);
  }

  /**
   * @return true if track is supported by formats
   */
  public boolean isPlayable(AudioTrack track) {
    return formatChecker.isPlayable(track);
  }

  /**
   * Stops observing the track file
   */
  private void stopObservingTrack(AudioTrack track) {
    fileObserver.stopObserving(track);
  }

  /**
   * Stops observing the files of all given tracks
   */
  private void stopObservingTracks(List<AudioTrack> tracks) {
    for (int i = 0, size = tracks.size(); i < size; i++) {
      stopObservingTrack(tracks.get(i));
    }
  }

  /**
   * Observe media files for existence checking Uses specialised file observer
   */
  private void observeTrackArray(AudioTrack... tracks) {
    for (int i = 0, size = tracks.length; i < size; i++) {
      fileObserver.startObserving(tracks[i]);
    }
  }

  /**
   * Observe media files for existence checking Uses specialised file observer
   */
  private void observeTracks(List<AudioTrack> audioTracks) {
    for (int i = 0, size = audioTracks.size(); i < size; i++) {
      fileObserver.startObserving(audioTracks.get(i));
    }
  }

  /**
   * Starts playback for current track, resolving its stream URL first
   */
  private void preparePlayback(boolean startProgressReporting) {
    // allowResolve true resolves the URL and plays at once, bypassing the debounce.
    startPlayback(startProgressReporting, true);
  }

  private void startPlayback(boolean startProgressReporting, boolean allowResolve) {
    prepareCurrentTrack(startProgressReporting, allowResolve);
  }

  /**
   * Start track playback from starting position. Without resolving, only reports preparing state
   * and schedules delayed preparation
   */
  private void startTrack(boolean startProgressReporting, boolean allowResolve,
      AudioTrack track) {
    // Progress is reset to zero with the track's duration, cast to int, before the URL is
    // resolved.
    eventsListener.onProgressChanged(0, (int) track.getDuration(), 0);
    if (allowResolve) {
      // renderer is checked again inside the callback because resolution can finish after
      // releaseRenderers. The next track is preloaded only after the current one has been handed
      // to the renderer.
      resolveStreamUrl(track, startProgressReporting, () -> {
        if (renderer != null) {
          renderer.playTrack(track, startProgressReporting);
          prepareNextTrack();
        }
      });
    } else {
      this.prepareTrack(track);
    }
  }

  /**
   * Resolves the stream URL of the track according to its source and then runs the given action
   */
  private void resolveStreamUrl(AudioTrack track, boolean startProgressReporting, Runnable onResolved) {
    switch (track.getSource()) {
      case REMOTE_LIBRARY:
        onResolved.run();
        break;
      case TIDAL:
        // Playback info is fetched on the io scheduler and handled on the main thread. On success,
        // the first manifest URL becomes the stream URL, and the codecs and display quality are
        // copied onto the track before onResolved runs.
        musicService.getPlaybackInfo(track.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(dto -> {
                  track.setStreamUrl(dto.getBtsManifest().getUrls()[0]);
                  track.setCodecs(dto.getBtsManifest().getCodecs());
                  track.getMetadata().setDisplayQuality(dto.getAudioQuality().getName());
                  onResolved.run();
                },
                e -> {
                  SpeakerErrorMessage message;
                  if (e instanceof HttpException) {
                    // parseError may return null; that case reports the exception's own message.
                    TidalErrorDto error = ErrorUtils.parseError(((HttpException) e).response());
                    log.warn("HTTP Error while retrieving TIDAL stream URL: {}", error);
                    if (error != null) {
                      int subStatus = error.getSubStatus();
                      // Sub-status 4006 moves the renderer to the intercepted state, reports an info
                      // message instead of an error and returns, so the queue does not move on.
                      if (subStatus == 4006) {
                        // playback was taken over by another client
                        if (renderer != null) {
                          renderer.onPlaybackIntercepted();
                          if (renderer != null) {
                            notifyCurrentState(renderer.getCurrentState());
                          }
                        }
                        eventsListener.onError(SpeakerErrorMessage.info(R.string.message_playing_on_another_client));
                        return;
                      } else if (subStatus == 6002) {
                        // 6002 asks the music service to refresh its session, reports the user
                        // message, and then falls through to skipping the track.
                        musicService.refreshSession();
                        message = SpeakerErrorMessage.errorText(error.getUserMessage());
                      } else {
                        message = SpeakerErrorMessage.errorText(error.getUserMessage());
                        // 5003 stops and resets the renderer, shows the service error if the view
                        // is still alive, reports and toasts the status message, and returns
                        // without moving the queue.
                        if (error.getSubStatus() == 5003) {
                          SpeakerErrorMessage statusMessage =
                              SpeakerErrorMessage.errorWithStatus(error.getStatus(), error.getUserMessage());
                          stopRenderer();
                          renderer.reset();
                          if (viewRef.get() != null) {
                            viewRef.get().showTidalError();
                          }
                          eventsListener.onError(statusMessage);
                          ToastUtils.show(statusMessage.getText());
                          return;
                        }
                      }
                    } else {
                      message = SpeakerErrorMessage.errorText(e.getMessage());
                    }
                  } else {
                    log.warn("Error while retrieving TIDAL stream URL: {}", e.getMessage());
                    message = SpeakerErrorMessage.errorText(e.getMessage());
                  }
                  // Every other failure reports its message, moves the queue on and resolves the
                  // new current track, so a run of failing tracks is tried one after another.
                  eventsListener.onError(message);
                  queue.moveToNext();
                  preparePlayback(startProgressReporting);
                });
        break;
      default:
        if (server.start()) {
          track.setStreamUrl(String.format(Locale.US, "http://%s/stream/%s?trackId=%d", server.getAddress(),
              System.nanoTime(), track.getId()));
        } else {
          log.warn("Can't start local streaming servlet for current track. Enable local playback.");
          track.setStreamUrl(track.getUri());
        }
        onResolved.run();
        break;
    }
  }

  /**
   * Preload next track from queue considering loop mode
   */
  private void prepareNextTrack() {

      // The check runs on the io scheduler and its result is handled on the main thread, so the
      // preload happens after this method returns.
      deviceManager.isNextTrackEnabled()
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(enabled -> {
                        if (enabled) {
                          log.debug("Prepare next track if available");
                          final AudioTrack nextTrack = queue.getNextTrack();
                          if (nextTrack != null && nextTrack.exists()) {
                            // The next URL is resolved without progress reporting and then set on
                            // the renderer as its preloaded item; for tracks from the music
                            // service this is another network call.
                            resolveStreamUrl(nextTrack, false, () -> renderer.setNextTrack(nextTrack));
                          }
                          else {
                            // no next track, but something may still be cached on speaker - clean it
                            log.debug(
                                    "There is no next track available in queue, but maybe something was cached on speaker - so we need to clean it");
                            renderer.clearNextTrack();
                          }
                        }
                        else {
                          log.debug(
                                  "Setting next track is disabled!");
                        }
                      },
                      e -> {
                        log.error(e.getMessage());

                      }
              );

      // refresh is called after the subscription is made, on every call.
      deviceManager.refresh();
  }

  private void releaseRenderers() {
      // Only the references are cleared; stop and reset are not called on the renderer.
      if(renderer != null) {
          renderer= null;
      }
      if(rendererControl != null) {
          rendererControl= null;
      }
  }

  /**
   * Set queue shuffle mode
   */
  public void setShuffleMode(ShuffleMode shuffleMode) {
    log.debug("Set shuffle mode: {}", shuffleMode);
    // The preloaded next track depends on shuffle order, so it is renewed. The state is sent again
    // because the next and previous flags depend on the mode.
    queue.setShuffleMode(shuffleMode);
  	  prepareNextTrack();
    if (renderer != null) {
      notifyCurrentState(renderer.getCurrentState());
    }
  }

  /**
   * Set playback loop mode
   */
  public void setLoopMode(LoopMode loopMode) {
    log.debug("Set loop mode: {}", loopMode);
    // Loop mode also changes which track is next, so the preload and the state flags are renewed
    // in the same way.
    queue.setLoopMode(loopMode);
	  prepareNextTrack();
    if (renderer != null) {
      notifyCurrentState(renderer.getCurrentState());
    }
  }

  /**
   * Accepts only a MainActivity reference, although the field holds any IMainView.
   */
  public void setViewRef(WeakReference<MainActivity> viewRef) {
    this.viewRef = viewRef;
  }

  /**
   * @return true if specified track is the current track of the renderer
   */
  public boolean isPlayingTrack(AudioTrack track) {
    AudioTrack playing = renderer.getCurrentTrack();
    return playing != null && playing.equals(track);
  }

  /**
   * @return true if specified media item at position is current and playing on currently playing
   * renderer
   */
  public boolean isPlayingAt(int position) {
    // True only when the renderer is PLAYING and the given position is the queue's current one.
    return renderer.getCurrentState().equals(State.PLAYING) && isCurrentPosition(position);
  }

  public boolean isCurrentlyPlaying(AudioTrack track) {
    return renderer.getCurrentState().equals(State.PLAYING) && isPlayingTrack(track);
  }

  /**
   * @return true if specified track is current, or false otherwise
   */
  public boolean isCurrentPosition(int trackPosition) {
    return queue.getCurrentPosition() == trackPosition;
  }

  public boolean decrementVolume() {
    log.debug("Decrement volume");
    return rendererControl.decrementVolume(this::showVolumeLimitDialog);
  }

  public int getVolume() {
    return rendererControl.getVolume();
  }

  public Boolean isMuted() {
    return rendererControl.isMuted();
  }

  @Override
  public void onMuteRequested(boolean status) {
    requestHandler.onMuteRequested(status);
  }

  public void setRequestHandler(IPlayerRequestHandler requestHandler) {
    log.debug("Set player request handler");
    this.requestHandler = requestHandler;
  }

  public void setEventsListener(IPlayerEventsListener eventsListener) {
    log.debug("Set player event listener");
    this.eventsListener = eventsListener;
  }

  public void setMute(boolean mute) {
    log.debug("Set mute: {}", mute);
    rendererControl.setMute(mute);
  }

  public void setVolume(int volume, boolean isNotificationMuted) {
    log.debug("Set volume: {}", volume);
    rendererControl.setVolume(volume, isNotificationMuted,this::showVolumeLimitDialog);
  }

  public void requestMute() {
    log.debug("Request mute");
    rendererControl.requestMute();
  }

  @Override
  public void onVolumeRequested(int volume) {
    requestHandler.onVolumeRequested(volume);
  }

  public boolean isCompatible(AudioTrack track) {
    return formatChecker.isCompatible(track);
  }

  @Override
  public void onRendererUpdated() {
    if (eventsListener != null) {
      eventsListener.onRendererUpdated();
    }
  }

  /**
   * Rendering and audio-mode changes are ignored here.
   */
  @Override
  public void onRenderingStateChanged(boolean isRendering, String audioMode) {
  }

  @Override
  public void onAudioModeChanged(boolean isRendering, String audioMode) {
  }

  /**
   * Get state flags for speaker
   */
  private int getStateFlags(State state) {
    // Example: shuffle NORMAL, loop DISABLED, state flags 48 (16 and 32), on the last track but
    // not the first, gives 32. With any other shuffle or loop mode, the flags pass through
    // unchanged.
    int flags = state.getFlags();

    LoopMode loopMode = queue.getLoopMode();
    boolean shuffleNormal = queue.getShuffleMode().equals(ShuffleMode.NORMAL);

    boolean normalOutput = shuffleNormal && loopMode.equals(LoopMode.DISABLED);
    if (normalOutput) {
      // 16: next available, cleared on the last track
      if (state.hasFlag(16) && queue.isLastTrack()
      ) {
        flags = state.removeFlag(flags, 16);
      }
      // 32: previous available, cleared on the first track
      if (state.hasFlag(32) && queue.isFirstTrack()
      ) {
        flags = state.removeFlag(flags, 32);
      }
    }
    return flags;
  }

  private void notifyStateChanged(State state, AudioTrack track) {
    if (renderer != null) {
      log.debug("AudioPlayerController is notifying UI about player state changed ({})",
          state.toString());
      // Updates for a track that is not the queue's current track are dropped, so the UI only
      // follows this app's queue.
      if (track != null && track.equals(queue.getCurrentTrack())) {
        int flags = getStateFlags(state);
        eventsListener.onStateChanged(state, flags, track);
      }
    }
  }

  private void notifyCurrentState(State state) {
    // Every caller checks renderer for null before calling this.
    notifyStateChanged(state, renderer.getCurrentTrack());
  }

  @Override
  public void onStateChanged(IRenderer.State state) {
    log.debug("[RENDERER CALLBACK] Renderer state changed to {}", state.toString());
    // apply pending pause toggle
    state = applyPendingPause(state);

    if (renderer != null) {
      switch (state) {
        case CONTROL_INTERCEPTED:
        case NO_MEDIA_PRESENT:
        case STOPPED:
        case PAUSED:
          // Polling stops in every non-playing state. PREPARING leaves the timer as it is and only
          // announces the renderer's track and the queue position.
          stopProgressTimer();
          break;
        case PREPARING:
          eventsListener.onTrackChanged(renderer.getCurrentTrack(), queue.getCurrentPosition());
          break;
        case PLAYING:
          AudioTrack track = renderer.getCurrentTrack();
      	  // Only app-controlled tracks start the timer; a track started elsewhere on the speaker
      	  // is not polled from here.
      	  if (track != null && track.isControlledByApp()) {
              startProgressTimer();
          }
          // Added to recents only when the app controls the track, the track is addable, and a
          // recent manager is set.
          boolean trackByUs= (track != null && track.isControlledByApp() && track.isAddableToRecent());
          if (recentManager != null && trackByUs) {
            recentManager.addToRecent(track);
          }
          else {
              log.trace("Current track on Renderer isn't playing by me ({})", track);
          }
          eventsListener.onTrackChanged(renderer.getCurrentTrack(), queue.getCurrentPosition());
      }
      // The state sent here is read again from the renderer, not taken from the possibly inverted
      // local state.
      notifyCurrentState(renderer.getCurrentState());
    }
  }

  /**
   * pauseToggle is set in case the "pause" button is hit to find out in which state the renderer is to initiate the opposite action as soon as it is known
   */
  private State applyPendingPause(State state) {
    // Example: pause pressed while the renderer is inactive sets the toggle; the next callback
    // reporting PLAYING is handled as PAUSED. Only that one callback is inverted, and states other
    // than PLAYING and PAUSED pass through unchanged while still clearing the toggle.
    if (pauseToggle) {
      pauseToggle = false;
      if (state == State.PLAYING) {
        state = State.PAUSED;
      } else if (state == State.PAUSED) {
        state = State.PLAYING;
      }
    }
    return state;
  }

  @Override
  public void onNextTrackRemoved() {
    log.debug("[QUEUE CALLBACK] On next track removed");
	  prepareNextTrack();
  }

  @Override
  public void onCurrentTrackRemoved() {
    log.debug("[QUEUE CALLBACK] On current track removed");
    stopRenderer();
    // Progress reporting starts only when tracks remain and either the new current track is not
    // the first or the queue says to continue. Example: removing the only track gives false, and
    // so does landing on the first track of a non-continuing queue.
    preparePlayback(!queue.isEmpty() && (!queue.isFirstTrack() || queue.shouldContinuePlayback()));
  }

  @Override
  public void onProgressChanged(int progress, int durationSec, long timestamp) {
    eventsListener.onProgressChanged(progress, durationSec, timestamp);
  }

  @Override
  public void onQueueChanged() {
    log.debug("[QUEUE CALLBACK] Queue content changed");
    // The local name shadows the field; this.queue is the accessor.
    List<AudioTrack> queue = this.queue.getTracks();
    int position = this.queue.getCurrentPosition();
    eventsListener.onQueueChanged(queue, position);
    // notify ui about the current state as well
    if (renderer != null) {
      notifyCurrentState(renderer.getCurrentState());
    }
  }

  @Override
  public void onTrackRequested(AudioTrack track) {
    requestHandler.onTrackRequested(track);
  }

  @Override
  public void onStateRequested(State state, AudioTrack track) {
    // Flags are computed with the same queue-based filtering as UI notifications before they are
    // answered.
    int flags = getStateFlags(state);
    requestHandler.onStateRequested(state, track, flags, queue.getCurrentPosition());
  }

  @Override
  public void onMuteChanged(boolean muted) {
    eventsListener.onMuteChanged(muted);
  }

  @Override
  public void onVolumeChanged(int volume) {
    eventsListener.onVolumeChanged(volume);
  }

  @Override
  public void onPlaybackCompleted() {
    log.info("[RENDERER CALLBACK] Playback was completed");
      // The flag is set before the asynchronous check, so play can restart the renderer even if
      // the queue does not advance.
      playbackCompleted = true;
    // The loop mode is captured now because it may change before the asynchronous result arrives.
    final LoopMode previousLoopMode = queue.getLoopMode();

      deviceManager.isNextTrackEnabled()
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(enabled -> {
                  if (enabled) {
                    // With next-track enabled, a track in the middle of the queue always advances,
                    // whatever the loop mode. On the last track, or when next-track is disabled,
                    // applyLoopMode decides.
                    if (queue.isLastTrack()) {
                      applyLoopMode(previousLoopMode);
                    } else {
                      queue.moveToNext();
                      preparePlayback(true);
                    }
                  }
                  else {
                    applyLoopMode(previousLoopMode);
                  }
              },
                      e -> {
                        log.error(e.getMessage());
                      }
              );

      deviceManager.refresh();

  }

  /**
   * Uses the loop mode stored at the time the current track has finished, as the current mode
   * might have changed since then.
   */
  private void applyLoopMode(LoopMode previousLoopMode) {
    log.info("[RENDERER CALLBACK] check loop mode to prepare track. Loopmode: {}",previousLoopMode);
    switch (previousLoopMode) {
      case DISABLED:
        // On the last track, the current track is prepared again without progress reporting;
        // elsewhere the queue advances and plays.
        if (queue.isLastTrack()) {
          preparePlayback(false);
        } else {
          queue.moveToNext();
          preparePlayback(true);
        }
        break;
      case SINGLE:
        // The same track plays again from the start.
        preparePlayback(true);
        break;
      default:
          // Any other loop mode advances the queue and plays.
          queue.moveToNext();
          preparePlayback(true);
    }
  }

  @Override
  public void onSwitchedToNextTrack(AudioTrack track) {
      // The renderer has already moved to its preloaded track, so the queue position is advanced
      // to match, a new next track is preloaded, and the change is announced.
      wifiLossTrack = null;
      log.debug("[RENDERER CALLBACK] On switched to next track: " + track);
    if (!queue.isEmpty()) {
      queue.moveToNext();
      prepareNextTrack();
      eventsListener.onTrackChanged(track, queue.getCurrentPosition());
    }
  }

  @Override
  public void onNextItemChanged() {
    log.debug("[QUEUE CALLBACK] On next item changed");

  	  prepareNextTrack();
  }

  @Override
  public void onTrackRemoved(AudioTrack track) {
    // Called by the file observer for a removed file. When the queue ends up empty, the renderer
    // is reset.
    queue.removeTrackById(track.getId());
    if (queue.isEmpty()) {
      renderer.reset();
    }
  }

  @Override
  public void onRestartTrack(AudioTrack track) {
    // A restart request resolves and plays the current queue track again.
    preparePlayback(true);
  }

  @Override
  public void onReadSourceError() {
    log.warn("[RENDERER CALLBACK] Read source error occurred. Was playing: {}", wifiLossTrack);
    // if the error occurred because of the WiFi disconnection, just re-prepare the current and next track
    if (wifiLossTrack != null && wifiLossTrack.equals(queue.getCurrentTrack())) {
      log.debug("[RENDERER CALLBACK] Read source error occurred due to WIFI lost, re-set current and next track");
      preparePlayback(true);
      wifiLossTrack = null;
    } else {


      // The track is marked so that areAllTracksFailed can end the skip chain.
      queue.markCurrentTrackFailed();

      SpeakerErrorMessage message =
          SpeakerErrorMessage.error(R.string.message_common_track_unsupported_or_unavailable);

      eventsListener.onError(message);

      String fileName = null;
      String fileFormat = null;

      AudioTrack currentTrack = queue.getCurrentTrack();
      if(currentTrack != null) {
          fileName = currentTrack.getFileName();
          TrackMetadata metadata = currentTrack.getMetadata();
          if(metadata != null) {
              fileFormat= metadata.getMimeType();
          }
      }
      KefApplication.getInstance().logUnsupportedTrack(fileName,fileFormat);

      log.error("unsupported format");

      // Once every queued track has failed, the renderer is reset instead of moving on.
      if (queue.areAllTracksFailed()) {
        renderer.reset();
      } else {
        queue.moveToNext();
        preparePlayback(true);
      }
      if (renderer != null) {
        notifyCurrentState(renderer.getCurrentState());
      }
    }
  }

  @Override
  public void onError(SpeakerErrorMessage error) {
    if (eventsListener != null) {
      eventsListener.onError(error);
    }
  }

  @Override
  public void onTransportError(int reason) {
    // reason 2 is not reported as a failure
    if (reason != 2) {

      // The failure is reported through onError, which checks the listener, and also passed to the
      // application instance.
      SpeakerErrorMessage message = SpeakerErrorMessage.error(R.string.message_common_action_failed);
      onError(message);
      KefApplication.getInstance().onActionFailed();
    }
  }

  public void setRecentManager(IRecentManager recentManager) {
    // null is rejected at once so the PLAYING branch can rely on a set manager once this has been
    // called.
    if (recentManager == null) {
      throw new NullPointerException();
    }
    this.recentManager = recentManager;
  }

  public void notifyDrcSnapshot(DrcPlayerSnapshot snapshot) {
    // Ignored while no events listener is set.
    if(eventsListener != null) {
      eventsListener.onSpotifySnapshotChanged(snapshot);
    }
  }
}
