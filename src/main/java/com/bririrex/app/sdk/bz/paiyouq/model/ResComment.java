/*
 * Represents one comment on a resource, with its author, an optional user replied to, the related
 * fragment id, text and commit time. Identity for equals and hashCode is the id alone, while the
 * natural order sorts by commit time with newest first. It can be passed in a Parcel, nesting both
 * User objects, and is also Java-serializable.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.io.Serializable;

/**
 * 资源评论
 */
public class ResComment implements Comparable<ResComment>,Parcelable,Serializable{

    private static final long serialVersionUID = 6568377650023894860L;
    /**
     * 评论id
     */
    public long id=-1;
    /**
     * 评论人
     */
    public User user;
    /**
     * 关联的种子id
     */
    public long fragId;
    /**
     * 评论内容
     */
    public String comment;
    /**
     * 被回复用户(可选)
     */
    public User replyToUser;

    /**
     * 评论时间
     */
    public long commitDate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // Both users are written as nested Parcelables, so User must be Parcelable;
        // createFromParcel reads them back in the same position of the sequence.
        dest.writeParcelable(user, 0);
        dest.writeLong(fragId);
        dest.writeString(comment);
        dest.writeParcelable(replyToUser, 0);
        dest.writeLong(commitDate);
    }



    public static final Parcelable.Creator<ResComment> CREATOR  = new Parcelable.Creator<ResComment>() {

        @Override
        public ResComment createFromParcel(Parcel source) {
            ResComment resComment=new ResComment();
            resComment.id=source.readLong();
            // The Creator class's own class loader is used to instantiate the nested User objects.
            resComment.user=source.readParcelable(getClass().getClassLoader());
            resComment.fragId=source.readLong();
            resComment.comment=source.readString();
            resComment.replyToUser=source.readParcelable(getClass().getClassLoader());
            resComment.commitDate=source.readLong();
            return resComment;
        }

        @Override
        public ResComment[] newArray(int size) {
            return new ResComment[size];
        }
    };

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The 64-bit id is folded into an int by xoring its halves; for example id 5 gives 31 * 1
        // + 5 = 36.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ResComment other = (ResComment) obj;
        // Only id is compared, so two comments still at the default id -1 count as equal
        // regardless of user, text or time.
        if (id != other.id)
            return false;
        return true;
    }

    // 按评论时间倒序排列
    @Override
    public int compareTo(ResComment another) {
        // Only the sign of the difference is used, avoiding narrowing a long to int; for example
        // commitDate 200 against 100 gives 100 > 0 and returns -1, placing the newer comment
        // first.
        long day = commitDate - another.commitDate;
        if(day > 0)
            return -1;
        if(day < 0)
            return 1;
        return 0;
    }
}
