package com.supo.applock.Iterface;

/**
 * Callbacks from a LockerView: a correct entry, a wrong entry, five wrong entries in a row and the
 * Close button. The last three are for a jump link and intruder photos, which the plain view does
 * not have.
 */
public interface ILockerInterface {
    void onPwdCorrect();

    void onPwdError();

    void onErrorTooMore();

    void onDestroyView();

    void onJumpToMain();

    void onTakePhoto();

    void onSavePhoto();
}
