package com.supo.applock.constant;

/**
 * Intent extra keys of the app-lock module.
 */
public class Constant {
    public static final String IS_FORGOT_PWD_PAGE = "is_forgot_pwd_page";
    public static final String JUMP_TO_LOCK_TARGET = "jump_to_lock_target";
    public static final String JUMP_TO_LOCK_TARGET_ISFROM = "jump_to_lock_target_isfrom";
}
