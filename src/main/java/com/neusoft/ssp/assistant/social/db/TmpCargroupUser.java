/*
 * Plain pair of a group id and a member userId, mirroring two tmp_cargroup_user columns.
 */
package com.neusoft.ssp.assistant.social.db;

/**
 * 车队成员的userId,适用于删除车队成员后修改车队信息
 */
public class TmpCargroupUser {
    public int groupId;
    public int userId;
}
