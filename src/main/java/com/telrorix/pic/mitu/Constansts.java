package com.telrorix.pic.mitu;

/**
 * Ids handed to the account and ad services.
 */
public class Constansts {

    /**
     * Position id of the reward video, a placeholder until a real ad position is registered.
     */
    public static final String VIDEO_POSITION_ID = "reward-video-position";

    /**
     * Auth token of the logged-in account; empty when nobody is logged in.
     */
    public static String VIVO_MUID = "";
}
