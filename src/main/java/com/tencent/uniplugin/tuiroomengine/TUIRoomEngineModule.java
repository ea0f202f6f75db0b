/*
 * Exposes the room engine to uni-app JavaScript as one module whose methods forward their
 * arguments to a service or manager object, sometimes adding the page instance or its Android
 * Context, with only callExperimentalAPI reading a field itself. Nine service objects are built
 * with the module and can be used at once, while the four manager objects are built later by a
 * runnable posted to the main looper, so calls routed to them need that runnable to have run
 * first. The uiThread flag on each method picks the thread the uni-app bridge runs it on, and the
 * three methods that return a value to JavaScript all use uiThread false. Results of asynchronous
 * operations travel back only through the UniJSCallback arguments, which are handed on untouched.
 */
package com.tencent.uniplugin.tuiroomengine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine;
import com.tencent.uniplugin.tuiroomengine.manager.ConferenceInvitationManager;
import com.tencent.uniplugin.tuiroomengine.manager.ConferenceListManager;
import com.tencent.uniplugin.tuiroomengine.manager.RoomDeviceManager;
import com.tencent.uniplugin.tuiroomengine.manager.TRTCManager;
import com.tencent.uniplugin.tuiroomengine.service.BeautyService;
import com.tencent.uniplugin.tuiroomengine.service.LocalMediaService;
import com.tencent.uniplugin.tuiroomengine.service.LoginService;
import com.tencent.uniplugin.tuiroomengine.service.MessageService;
import com.tencent.uniplugin.tuiroomengine.service.RemoteMediaService;
import com.tencent.uniplugin.tuiroomengine.service.RoomService;
import com.tencent.uniplugin.tuiroomengine.service.SeatService;
import com.tencent.uniplugin.tuiroomengine.service.SignalingService;
import com.tencent.uniplugin.tuiroomengine.service.UserService;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class TUIRoomEngineModule extends UniModule {
    /**
     * Log tag used only by callExperimentalAPI in this class.
     */
    private static final String TAG = "UniRoomEngine";

    /**
     * Services are final and created in field initialisers, so they exist before the constructor
     * body runs, on whichever thread creates the module, and none of them is ever replaced.
     */
    private final LoginService           mLoginService          = new LoginService();
    private final RoomService            mRoomService           = new RoomService();
    private final LocalMediaService      mLocalMediaService     = new LocalMediaService();
    private final RemoteMediaService     mRemoteMediaService    = new RemoteMediaService();
    private final UserService            mUserService           = new UserService();
    private final SeatService            mSeatService           = new SeatService();
    private final MessageService         mMessageService        = new MessageService();
    private final SignalingService       mSignalingService      = new SignalingService();
    private final BeautyService          mBeautyService         = new BeautyService();

    /**
     * These four are not final and stay null until the runnable posted in the constructor runs on
     * the main thread; they are assigned only there.
     */
    private ConferenceInvitationManager mConferenceInvitationManager;
    private ConferenceListManager       mConferenceListManager;
    private RoomDeviceManager           mRoomDeviceManager;
    private TRTCManager                 mTRTCManager;

    public TUIRoomEngineModule() {
        // Creation is posted rather than done inline, so it happens on a later pass of the main
        // looper even when the constructor itself runs on the main thread; all four managers are
        // then built in this fixed order inside that single runnable.
        new Handler(Looper.getMainLooper()).post(() -> {
            mConferenceInvitationManager = new ConferenceInvitationManager();
            mConferenceListManager       = new ConferenceListManager();
            mRoomDeviceManager           = new RoomDeviceManager();
            mTRTCManager                 = new TRTCManager();
        });
    }
// LoginService
    @UniJSMethod(uiThread = true)
    public void login(JSONObject options, UniJSCallback callback) {
        // login is the only LoginService call that also receives the page instance itself,
        // mWXSDKInstance, which comes from UniModule; the result reaches JavaScript only through
        // callback.
        mLoginService.login(mWXSDKInstance, options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void logout(UniJSCallback callback) {
        mLoginService.logout(callback);
    }

    @UniJSMethod(uiThread = true)
    public void setSelfInfo(JSONObject options, UniJSCallback callback) {
        mLoginService.setSelfInfo(options, callback);
    }

    /**
     * uiThread is false so the value can be returned to JavaScript synchronously instead of
     * through a callback.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject getSelfInfo() {
        return mLoginService.getSelfInfo();
    }
// RoomService
    @UniJSMethod(uiThread = true)
    public void createRoom(JSONObject options, UniJSCallback callback) {
        // All room lifecycle calls share the one RoomService instance owned by this module, so
        // create, enter, exit and destroy go through the same object.
        mRoomService.createRoom(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void destroyRoom(UniJSCallback callback) {
        mRoomService.destroyRoom(callback);
    }

    @UniJSMethod(uiThread = true)
    public void enterRoom(JSONObject options, UniJSCallback callback) {
        mRoomService.enterRoom(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void exitRoom(JSONObject options, UniJSCallback callback) {
        mRoomService.exitRoom(options, callback);
    }

    /**
     * Takes only a callback, whereas fetchRoomInfoById below takes its target in options.
     */
    @UniJSMethod(uiThread = true)
    public void fetchRoomInfo(UniJSCallback callback) {
        mRoomService.fetchRoomInfo(callback);
    }

    @UniJSMethod(uiThread = true)
    public void fetchRoomInfoById(JSONObject options, UniJSCallback callback) {
        mRoomService.fetchRoomInfoById(options, callback);
    }

    /**
     * The ByAdmin variants forward options unchanged; this module performs no role or permission
     * check of its own before calling the service.
     */
    @UniJSMethod(uiThread = true)
    public void updateRoomNameByAdmin(JSONObject options, UniJSCallback callback) {
        mRoomService.updateRoomNameByAdmin(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void updateRoomSeatModeByAdmin(JSONObject options, UniJSCallback callback) {
        mRoomService.updateRoomSeatModeByAdmin(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void updateRoomPasswordByAdmin(JSONObject options, UniJSCallback callback) {
        mRoomService.updateRoomPasswordByAdmin(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void getRoomMetadata(JSONObject options, UniJSCallback callback) {
        mRoomService.getRoomMetadata(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setRoomMetadataByAdmin(JSONObject options, UniJSCallback callback) {
        mRoomService.setRoomMetadataByAdmin(options, callback);
    }
// LocalMediaService
    @UniJSMethod(uiThread = true)
    public void setLocalVideoView() {
        // Passes only the Android Context of the current page, taken from the inherited
        // mWXSDKInstance; nothing is reported back to JavaScript.
        mLocalMediaService.setLocalVideoView(mWXSDKInstance.getContext());
    }

    @UniJSMethod(uiThread = true)
    public void openLocalCamera(JSONObject options, UniJSCallback callback) {
        // openLocalCamera and openLocalMicrophone report through callback, whereas the close,
        // push, quality and screen capture calls below take no callback, so JavaScript cannot
        // observe their failure.
        mLocalMediaService.openLocalCamera(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void closeLocalCamera() {
        mLocalMediaService.closeLocalCamera();
    }

    @UniJSMethod(uiThread = true)
    public void startPushLocalVideo() {
        // Pushing is separate from opening the camera and this module enforces no order between
        // them, so JavaScript decides the sequence of open, push, stop and close.
        mLocalMediaService.startPushLocalVideo();
    }

    @UniJSMethod(uiThread = true)
    public void stopPushLocalVideo() {
        mLocalMediaService.stopPushLocalVideo();
    }

    @UniJSMethod(uiThread = true)
    public void updateVideoQuality(JSONObject options) {
        mLocalMediaService.updateVideoQuality(options);
    }

    @UniJSMethod(uiThread = true)
    public void updateVideoQualityEx(JSONObject options) {
        mLocalMediaService.updateVideoQualityEx(options);
    }

    @UniJSMethod(uiThread = true)
    public void setVideoResolutionMode(JSONObject options) {
        mLocalMediaService.setVideoResolutionMode(options);
    }

    @UniJSMethod(uiThread = true)
    public void enableGravitySensor(JSONObject options) {
        mLocalMediaService.enableGravitySensor(options);
    }

    @UniJSMethod(uiThread = true)
    public void startScreenCapture() {
        mLocalMediaService.startScreenCapture();
    }

    @UniJSMethod(uiThread = true)
    public void stopScreenCapture() {
        mLocalMediaService.stopScreenCapture();
    }

    @UniJSMethod(uiThread = true)
    public void openLocalMicrophone(JSONObject options, UniJSCallback callback) {
        mLocalMediaService.openLocalMicrophone(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void closeLocalMicrophone() {
        mLocalMediaService.closeLocalMicrophone();
    }

    @UniJSMethod(uiThread = true)
    public void updateAudioQuality(JSONObject options) {
        mLocalMediaService.updateAudioQuality(options);
    }

    @UniJSMethod(uiThread = true)
    public void muteLocalAudio() {
        mLocalMediaService.muteLocalAudio();
    }

    /**
     * Muting takes no callback but unmuting does, so only unmuteLocalAudio can report a result
     * back to JavaScript.
     */
    @UniJSMethod(uiThread = true)
    public void unmuteLocalAudio(UniJSCallback callback) {
        mLocalMediaService.unmuteLocalAudio(callback);
    }

    @UniJSMethod(uiThread = true)
    public void enableSystemAudioSharing(JSONObject options) {
        mLocalMediaService.enableSystemAudioSharing(options);
    }
// RemoteMediaService
    @UniJSMethod(uiThread = true)
    public void setRemoteVideoView(JSONObject options) {
        // Like setLocalVideoView it also passes the page Context, here together with options.
        mRemoteMediaService.setRemoteVideoView(options, mWXSDKInstance.getContext());
    }

    @UniJSMethod(uiThread = true)
    public void startPlayRemoteVideo(JSONObject options, UniJSCallback onPlaying, UniJSCallback onLoading, UniJSCallback onPlayError){
        // The three callbacks are passed positionally in the same order they arrive, so JavaScript
        // must supply them as playing, loading, then error.
        mRemoteMediaService.startPlayRemoteVideo(options, onPlaying, onLoading, onPlayError);
    }

    @UniJSMethod(uiThread = true)
    public void stopPlayRemoteVideo(JSONObject options){
        mRemoteMediaService.stopPlayRemoteVideo(options);
    }

    @UniJSMethod(uiThread = true)
    public void muteRemoteAudioStream(JSONObject options){
        mRemoteMediaService.muteRemoteAudioStream(options);
    }
// UserService
    @UniJSMethod(uiThread = true)
    public void getUserList(JSONObject options, UniJSCallback callback) {
        // Every UserService method takes options plus a single result callback; the module reads
        // nothing from options itself.
        mUserService.getUserList(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void getUserInfo(JSONObject options, UniJSCallback callback) {
        mUserService.getUserInfo(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void changeUserRole(JSONObject options, UniJSCallback callback) {
        mUserService.changeUserRole(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void changeUserNameCard(JSONObject options, UniJSCallback callback) {
        mUserService.changeUserNameCard(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void kickRemoteUserOutOfRoom(JSONObject options, UniJSCallback callback) {
        mUserService.kickRemoteUserOutOfRoom(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void addCategoryTagForUsers(JSONObject options, UniJSCallback callback) {
        mUserService.addCategoryTagForUsers(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void removeCategoryTagForUsers(JSONObject options, UniJSCallback callback) {
        mUserService.removeCategoryTagForUsers(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void getUserListByTag(JSONObject options, UniJSCallback callback) {
        mUserService.getUserListByTag(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void setCustomInfoForUser(JSONObject options, UniJSCallback callback) {
        mUserService.setCustomInfoForUser(options, callback);
    }
// RemoteMediaService
    @UniJSMethod(uiThread = true)
    public void disableDeviceForAllUserByAdmin(JSONObject options, UniJSCallback callback) {
        // Takes a single callback, unlike openRemoteDeviceByAdmin below, which gives each request
        // outcome its own callback.
        mRemoteMediaService.disableDeviceForAllUserByAdmin(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void openRemoteDeviceByAdmin(JSONObject options, UniJSCallback onRequestAccepted, UniJSCallback onRequestRejected,
                                        UniJSCallback onRequestCancelled, UniJSCallback onRequestTimeout,
                                        UniJSCallback onRequestError, UniJSCallback callback) {
        // The six callbacks are forwarded positionally: five named for request outcomes, accepted,
        // rejected, cancelled, timeout and error, then the plain completion callback last, so
        // reordering the parameters here would route outcomes to the wrong JavaScript handlers.
        mRemoteMediaService.openRemoteDeviceByAdmin(options, onRequestAccepted, onRequestRejected, onRequestCancelled,
                onRequestTimeout, onRequestError, callback);
    }

    @UniJSMethod(uiThread = true)
    public void closeRemoteDeviceByAdmin(JSONObject options, UniJSCallback callback) {
        mRemoteMediaService.closeRemoteDeviceByAdmin(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void applyToAdminToOpenLocalDevice(JSONObject options, UniJSCallback onRequestAccepted,
                                              UniJSCallback onRequestRejected, UniJSCallback onRequestCancelled,
                                              UniJSCallback onRequestTimeout, UniJSCallback onRequestError,
                                              UniJSCallback callback) {
        // Uses the same six-callback order as openRemoteDeviceByAdmin and forwards it unchanged.
        mRemoteMediaService.applyToAdminToOpenLocalDevice(options, onRequestAccepted, onRequestRejected,
                onRequestCancelled, onRequestTimeout, onRequestError, callback);
    }
// SeatService
    @UniJSMethod(uiThread = true)
    public void getSeatList(UniJSCallback callback) {
        // Takes no options; the list comes back only through callback.
        mSeatService.getSeatList(callback);
    }

    @UniJSMethod(uiThread = true)
    public void lockSeatByAdmin(JSONObject options, UniJSCallback callback) {
        mSeatService.lockSeatByAdmin(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void takeSeat(JSONObject options, UniJSCallback onRequestAccepted, UniJSCallback onRequestRejected,
                         UniJSCallback onRequestCancelled, UniJSCallback onRequestTimeout, UniJSCallback onSeatOccupied,
                         UniJSCallback callback) {
        // Unlike the device requests, the fifth callback here is onSeatOccupied instead of
        // onRequestError, so this argument list is not interchangeable with theirs.
        mSeatService.takeSeat(options, onRequestAccepted, onRequestRejected, onRequestCancelled, onRequestTimeout,
                onSeatOccupied, callback);
    }

    @UniJSMethod(uiThread = true)
    public void leaveSeat(UniJSCallback callback) {
        mSeatService.leaveSeat(callback);
    }

    @UniJSMethod(uiThread = true)
    public void moveToSeat(JSONObject options, UniJSCallback callback) {
        mSeatService.moveToSeat(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void takeUserOnSeatByAdmin(JSONObject options, UniJSCallback onRequestAccepted,
                                      UniJSCallback onRequestRejected, UniJSCallback onRequestCancelled,
                                      UniJSCallback onRequestTimeout, UniJSCallback onSeatOccupied,
                                      UniJSCallback callback) {
        // Uses the same callback order as takeSeat, with onSeatOccupied in fifth place.
        mSeatService.takeUserOnSeatByAdmin(options, onRequestAccepted, onRequestRejected, onRequestCancelled,
                onRequestTimeout, onSeatOccupied, callback);
    }

    @UniJSMethod(uiThread = true)
    public void kickUserOffSeatByAdmin(JSONObject options, UniJSCallback callback) {
        mSeatService.kickUserOffSeatByAdmin(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void getSeatApplicationList(UniJSCallback callback) {
        mSeatService.getSeatApplicationList(callback);
    }
// MessageService
    @UniJSMethod(uiThread = true)
    public void disableSendingMessageByAdmin(JSONObject options, UniJSCallback callback) {
        mMessageService.disableSendingMessageByAdmin(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void disableSendingMessageForAllUser(JSONObject options, UniJSCallback callback) {
        mMessageService.disableSendingMessageForAllUser(options, callback);
    }
// SignalingService
    @UniJSMethod(uiThread = true)
    public void cancelRequest(JSONObject options, UniJSCallback callback) {
        // This module keeps no record of pending requests, so cancelling or answering one depends
        // entirely on what JavaScript puts in options.
        mSignalingService.cancelRequest(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void responseRemoteRequest(JSONObject options, UniJSCallback callback) {
        mSignalingService.responseRemoteRequest(options, callback);
    }
// BeautyService
    @UniJSMethod(uiThread = true)
    public void setBeautyLevel(JSONObject options) {
        // Beauty settings take no callback, so JavaScript gets no confirmation that a level was
        // applied.
        mBeautyService.setBeautyLevel(options);
    }

    @UniJSMethod(uiThread = true)
    public void setWhitenessLevel(JSONObject options) {
        mBeautyService.setWhitenessLevel(options);
    }

    /**
     * Runs on the JS thread even though it returns nothing, unlike the other void methods in this
     * module.
     */
    @UniJSMethod(uiThread = false)
    public void callExperimentalAPI(JSONObject options) {
        // A null options object is logged as an error and ignored; since the method returns void,
        // JavaScript receives no signal either way.
        if (options == null) {
            Log.e(TAG, "callExperimentalAPI fail, jsonObject is null");
            return;
        }
        // The whole options object is logged, but only its jsonStr field is forwarded; other keys
        // are ignored, and a missing jsonStr makes fastjson getString yield null.
        Log.i(TAG, "callExperimentalAPI = " + options.toJSONString());
        // Calls the static engine entry point directly rather than through a service or manager,
        // so it does not depend on any field of this module.
        TUIRoomEngine.callExperimentalAPI(options.getString("jsonStr"));
    }
// ConferenceInvitationManager
    @UniJSMethod(uiThread = true)
    public void inviteUsers(JSONObject options, UniJSCallback callback) {
        // Methods from here on use manager fields, which require the constructor's posted runnable
        // to have run, since that is the only place they are assigned.
        mConferenceInvitationManager.inviteUsers(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void cancelInvitation(JSONObject options, UniJSCallback callback) {
        mConferenceInvitationManager.cancelInvitation(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void accept(JSONObject options, UniJSCallback callback) {
        mConferenceInvitationManager.accept(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void reject(JSONObject options, UniJSCallback callback) {
        mConferenceInvitationManager.reject(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void getInvitationList(JSONObject options, UniJSCallback callback) {
        mConferenceInvitationManager.getInvitationList(options, callback);
    }
// ConferenceListManager
    @UniJSMethod(uiThread = true)
    public void scheduleConference(JSONObject options, UniJSCallback callback) {
        // Each conference-list call forwards options and a result callback, and relies on
        // mConferenceListManager having been created by the posted runnable.
        mConferenceListManager.scheduleConference(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void cancelConference(JSONObject options, UniJSCallback callback) {
        mConferenceListManager.cancelConference(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void updateConferenceInfo(JSONObject options, UniJSCallback callback) {
        mConferenceListManager.updateConferenceInfo(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void fetchScheduledConferenceList(JSONObject options, UniJSCallback callback) {
        mConferenceListManager.fetchScheduledConferenceList(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void fetchAttendeeList(JSONObject options, UniJSCallback callback) {
        mConferenceListManager.fetchAttendeeList(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void addAttendeesByAdmin(JSONObject options, UniJSCallback callback) {
        mConferenceListManager.addAttendeesByAdmin(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void removeAttendeesByAdmin(JSONObject options, UniJSCallback callback) {
        mConferenceListManager.removeAttendeesByAdmin(options, callback);
    }
// RoomDeviceManager
    @UniJSMethod(uiThread = false)
    public boolean isFrontCamera() {
        // Returns the value synchronously to JS, so it runs on the JS thread, and requires
        // mRoomDeviceManager to have been created already.
        return mRoomDeviceManager.isFrontCamera();
    }

    /**
     * Switching reports nothing back; JavaScript can query isFrontCamera afterwards, which answers
     * synchronously.
     */
    @UniJSMethod(uiThread = true)
    public void switchCamera(JSONObject options) {
        mRoomDeviceManager.switchCamera(options);
    }

    /**
     * Synchronous like isFrontCamera, for the same reason and with the same need for
     * mRoomDeviceManager to exist already.
     */
    @UniJSMethod(uiThread = false)
    public boolean isAutoFocusEnabled() {
        return mRoomDeviceManager.isAutoFocusEnabled();
    }

    @UniJSMethod(uiThread = true)
    public void enableCameraAutoFocus(JSONObject options) {
        mRoomDeviceManager.enableCameraAutoFocus(options);
    }

    @UniJSMethod(uiThread = true)
    public void enableCameraTorch(JSONObject options) {
        mRoomDeviceManager.enableCameraTorch(options);
    }

    @UniJSMethod(uiThread = true)
    public void setAudioRoute(JSONObject options) {
        mRoomDeviceManager.setAudioRoute(options);
    }
// TRTCManager
    @UniJSMethod(uiThread = true)
    public void setLocalRenderParams(JSONObject options) {
        // Local and remote render parameters are set through separate calls, and neither reports a
        // result.
        mTRTCManager.setLocalRenderParams(options);
    }

    @UniJSMethod(uiThread = true)
    public void setRemoteRenderParams(JSONObject options) {
        mTRTCManager.setRemoteRenderParams(options);
    }

    @UniJSMethod(uiThread = true)
    public void callTRTCExperimentalAPI(JSONObject options) {
        // Unlike callExperimentalAPI above, this runs on the UI thread and passes the whole
        // options object to TRTCManager instead of reading jsonStr here.
        mTRTCManager.callTRTCExperimentalAPI(options);
    }
}
