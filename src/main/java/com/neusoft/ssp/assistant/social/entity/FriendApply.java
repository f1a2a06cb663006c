/*
 * Friend-application bean extending BaseBean, holding sender and receiver user ids, the request
 * text and two status ints.
 */
package com.neusoft.ssp.assistant.social.entity;

public class FriendApply extends BaseBean{

  /**
   * Not set by the five-argument constructor; it stays 0 until setFriendApplyId runs.
   */
  private int friendApplyId;

  private int fromUserId;

  private int toUserId;

  private String applyContent;

  private int status;

  private int addedStatus;


  public int getFriendApplyId() {
    return friendApplyId;
  }

  public void setFriendApplyId(int friendApplyId) {
    this.friendApplyId = friendApplyId;
  }

  public int getFromUserId() {
    return fromUserId;
  }

  public void setFromUserId(int fromUserId) {
    this.fromUserId = fromUserId;
  }

  public int getToUserId() {
    return toUserId;
  }

  public void setToUserId(int toUserId) {
    this.toUserId = toUserId;
  }

  public String getApplyContent() {
    return applyContent;
  }

  public void setApplyContent(String applyContent) {
    // Trims surrounding whitespace and keeps null as null, so " hi " is stored as "hi".
    this.applyContent = applyContent == null ? null : applyContent.trim();
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getAddedStatus() {
    return addedStatus;
  }

  public void setAddedStatus(int addedStatus) {
    this.addedStatus = addedStatus;
  }

    public FriendApply(int fromUserId, int toUserId, String applyContent, int status, int addedStatus) {
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        // Assigned directly, without the trim the setter applies, so text passed here keeps its
        // surrounding spaces.
        this.applyContent = applyContent;
        this.status = status;
        this.addedStatus = addedStatus;
    }

    public FriendApply() {
    }

    @Override
  public String toString() {
    // Prints every field, including friendApplyId, which is 0 for objects built by either
    // constructor until it is set.
    return "FriendApply{" +
            "friendApplyId=" + friendApplyId +
            ", fromUserId=" + fromUserId +
            ", toUserId=" + toUserId +
            ", applyContent='" + applyContent + '\'' +
            ", status=" + status +
            ", addedStatus=" + addedStatus +
            '}';
  }
}
