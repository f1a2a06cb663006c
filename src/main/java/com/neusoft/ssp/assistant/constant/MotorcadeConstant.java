/*
 * Collects string constants for the motorcade and friend features: action tags, edit and applicant
 * result keys, and field names used as keys when data is passed around, plus an enum of request
 * kinds. Each constant's value is the literal key, so changing a string changes the key that every
 * user of it reads or writes.
 */
package com.neusoft.ssp.assistant.constant;

public class MotorcadeConstant {

    public static final String MOTOR_SHOW_ADD_DIAG = "MOTOR_SHOW_ADD_DIAG";
    public static final String MOTOR_SHOW_AGREE_DIAG = "MOTOR_SHOW_AGREE_DIAG";
    public static final String MOTOR_SHOW_DETAIL = "MOTOR_SHOW_DETAIL";
    public static final String MOTOR_START_CHAT = "MOTOR_START_CHAT";

    /**
     * ordinal() follows declaration order, so inserting or reordering entries changes the ordinal
     * of existing ones.
     */
    public enum REQUEST_TYPE {
        ADD_FRIEND,
        DEL_FRIEND,
        ADD_GROUP,
        EXIT_GROUP,
    }

    /**
     * Dotted lower-case values, unlike the upper-case tags above, so the two groups cannot collide
     * as keys.
     */
    public static final String MOTOR_GROUP_EDIT_ADD = "motor.group.edit.add";
    public static final String MOTOR_GROUP_EDIT_RM = "motor.group.edit.rm";
    public static final String FRIEND_EDIT_ADD = "friend.edit.add";
    public static final String FRIEND_EDIT_RM = "friend.edit.rm";

    public static final String MOTOR_APPLICANT_AGREE = "motor.applicant.agree";
    public static final String MOTOR_APPLICANT_IGNORE = "motor.applicant.ignore";

    /**
     * Several values differ from their constant names, e.g. DATA_SEX is "userSex" and
     * DATA_NICKNAME is "wxNickname"; match incoming data by the value, not the name.
     */
    public static final String DATA_ADDRESS = "address";
    public static final String DATA_FACTORY = "factory";
    public static final String DATA_GROUP_ID = "groupId";
    public static final String DATA_GROUP_TO = "groupTo";
    public static final String DATA_IMEI = "imei";
    public static final String DATA_LOC_LAT = "lat";
    public static final String DATA_LOC_LON = "lon";
    public static final String DATA_MASTER = "master";
    public static final String DATA_MSG_CONTENT = "content";
    public static final String DATA_MSG_TIME_MILL = "timeMillis";
    public static final String DATA_MSG_TYPE = "type";
    public static final String DATA_NAME = "name";
    public static final String DATA_SEX = "userSex";
    public static final String DATA_NICKNAME = "wxNickname";
    public static final String DATA_NOTIFICATION = "notice";
    public static final String DATA_REMARKS = "remarks";
    public static final String DATA_TRIP_FINISH = "isFinish";
    public static final String DATA_TRIP_ID = "tripId";
    public static final String DATA_WX_ID = "wx_id";
    public static final String DATA_USER_ID = "userId";
    public static final String DATA_USER_IDS = "userIds";
    // 本用户，即源用户
    public static final String DATA_USER_FROM = "userFrom";
    // 目标用户
    public static final String DATA_USER_TO = "userTo";
    /**
     * Snake-case keys, unlike the camel-case userId and userIds above.
     */
    public static final String DATA_USER_ID_FRIEND = "user_id_friend";
    public static final String DATA_USER_ID_APPLY = "user_id_apply";
    public static final String DATA_WX_IMAGE_URL = "wxImageUrl";

}
