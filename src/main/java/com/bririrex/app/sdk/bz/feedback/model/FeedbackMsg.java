/*
 * Models one message in a feedback thread, tied to its thread by feedbackId and to its author and
 * reply-target users, and flagged unread by default. Its compareTo sorts messages newest first by
 * commitDate.
 */
package com.bririrex.app.sdk.bz.feedback.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/**
 * 储存反馈消息类别
 */
public class FeedbackMsg implements Comparable<FeedbackMsg>{
  /** 反馈id**/
  public long feedbackId;
  /** id **/
  public long id;
  /**反馈消息内容**/
  public String msg;
  /**消息提交时间**/
  public long commitDate;
  /** 反馈消息提出者**/
  public User user;
  /**反馈消息回复给谁的**/
  public User replyToUser;
  /**未读标识**/
  public boolean isNew = true;
  
  @Override
  public int compareTo(FeedbackMsg another) {
    if(another == null){
      return -1;
    }
    
    // E.g. commitDate 200 against 100 gives -1, so the later message sorts first; equal times
    // compare as 0.
    if(this.commitDate - another.commitDate > 0){
      return -1;
    }else if((this.commitDate - another.commitDate) == 0){
      return 0;
    }else{
      return 1;
    }
  }
  
  @Override
  public String toString() {
    return "feedbackId:"+this.feedbackId+",id="+this.id+",msg="+this.msg;
  }
}
