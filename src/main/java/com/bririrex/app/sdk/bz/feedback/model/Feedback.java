/*
 * Holds one feedback thread: description, log name, date, status, linked device and client, type,
 * message count and a locally kept message list that is left out of JSON. Incoming messages are
 * merged into msgList by id so repeated fetches add no duplicates. update copies server-side
 * fields from a fresh copy of the thread, and compareTo orders threads newest first by
 * feedbackDate.
 */
package com.bririrex.app.sdk.bz.feedback.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalClient;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalDevice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 储存反馈类别
 */
public class Feedback implements Comparable<Feedback> {

  /** 绑定用户 **/
  @JsonIgnore
  public User user;
  /** 反馈描述 **/
  public String feedbackDes;
  /** 反馈日志名称 **/
  public String logName;
  /** 反馈时间 **/
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+08:00")
  public Date feedbackDate;
  /** 状态 **/
  public FEEDBACK_STATUS status = FEEDBACK_STATUS.open;
  /** 关联产品信息 **/
  public TerminalDevice terminalDev;
  /** 关联终端信息 **/
  public TerminalClient terminalClient;
  /** id **/
  public long id;
  /** 相关跳转链接 **/
  public String faqLink = "";
  /** 反馈类型 **/
  public int type = 0;
  /**消息数量**/
  public long msgCount;
  /**消息列表**/
  @JsonIgnore
  public List<FeedbackMsg> msgList = new ArrayList<>();

  /**
   * Merges each message in turn through addMsg2MsgList, so duplicates inside the argument list are
   * dropped as well.
   */
  public void add2MsgList(List<FeedbackMsg> msgList){
    for(FeedbackMsg msg:msgList){
      this.addMsg2MsgList(msg);
    }
  }
  
  /**
   * Linear scan by id, so an existing copy wins and the new one is ignored; e.g. with ids {3,5},
   * adding 5 changes nothing and adding 7 appends it.
   */
  public void addMsg2MsgList(FeedbackMsg msg){
    boolean find = false;
    for(FeedbackMsg m:this.msgList){
      if(m.id == msg.id){
        find = true;
        break;
      }
    }
    if(!find){
      this.msgList.add(msg);
    }
  }
  
  /**
   * id, feedbackDate, logName and type keep their current values; a null argument leaves the
   * object unchanged.
   */
  public void update(Feedback other){
    if(other == null){
      return;
    }
    this.user = other.user;
    this.terminalDev = other.terminalDev;
    this.terminalClient = other.terminalClient;
    this.feedbackDes = other.feedbackDes;
    this.status = other.status;
    this.faqLink = other.faqLink;
    this.msgCount = other.msgCount;
    // The list reference is taken over, so both instances share one msgList afterwards and later
    // merges show in both.
    this.msgList = other.msgList;
  }
  
  @Override
  public String toString() {
    return "Feedback [user=" + user + ", terminalDev=" + terminalDev + ", terminalClient="
        + terminalClient + ", feedbackDes=" + feedbackDes + ", feedbackDate=" + feedbackDate
        + ", status=" + status + ", id=" + id + ", faqLink=" + faqLink + ", type=" + type
        + ", msgCount=" + msgCount + ", msgList=" + msgList + "]";
  }

  public enum FEEDBACK_STATUS {
    open, refuse, planded, close
  }

  /**
   * Used for sorting newest first; a null date on this side sorts this first, while a null date
   * only on the other side sorts the other first.
   */
  @Override
  public int compareTo(Feedback another) {
    if (another == null) {
      return -1;
    }

    if (this.feedbackDate == null) {
      return -1;
    }

    if (another.feedbackDate == null) {
      return 1;
    }

    // E.g. this at 2000 ms and another at 1000 ms gives a difference of 1000 > 0, so -1 places
    // this earlier.
    if (this.feedbackDate.getTime() - another.feedbackDate.getTime() > 0) {
      return -1;
    } else if ((this.feedbackDate.getTime() - another.feedbackDate.getTime()) == 0) {
      return 0;
    } else {
      return 1;
    }
  }

}
