/*
 * Describes one video entry (its author, URLs, times, counts and two flags) as an ORMLite row in
 * tb_squareinfo, with a foreign link to a PositionInfo row and a foreign collection of Comment
 * rows in tb_comment. The same object is a Parcelable. Comments loaded from the database live in
 * commentlist, but parcelling uses commentArrayList, so copyCollectionToList has to run before
 * writeToParcel for the comments to be carried. Two nested helper classes bundle a video id with
 * reply data, and Comment is both a table row and a parcel. Each Parcel constructor reads its
 * fields in the same order as the matching writeToParcel writes them.
 */
package com.prilalio.wifibean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

@DatabaseTable(tableName = "tb_squareinfo")
public class SquareInfo implements Parcelable {
    /**
     * These are the values meant for order; the field is stored as a plain int, so nothing here
     * rejects a number outside 0 to 6.
     */
    public static final int ORDER_TIME = 0;
    public static final int ORDER_COMMENT = 1;
    public static final int ORDER_ZAN = 2;
    public static final int ORDER_LOOK = 3;
    public static final int ORDER_DYNAMIC = 4;
    public static final int ORDER_FOCUS = 5;
    public static final int ORDER_COLLECTION = 6;

    @DatabaseField(generatedId = true)
    private int id;
    /**
     * This is separate from the generated id; both nested helper classes copy vedioid, not id.
     */
    @DatabaseField
    private int vedioid;
    @DatabaseField
    private int userid;
    @DatabaseField
    private String username;
    @DatabaseField
    private String vediourl;
    @DatabaseField
    private String vediodesc;
    @DatabaseField
    private String shoottime;
    @DatabaseField
    private int commentcount;
    @DatabaseField
    private int lovedcount;
    @DatabaseField
    private int viewcount;
    @DatabaseField
    private int reportcount;
    @DatabaseField
    private String createtime;
    @DatabaseField
    private String updatetime;
    @DatabaseField
    private String thumurl;
    @DatabaseField
    private String useravatar;
    @DatabaseField
    private boolean isloved;
    @DatabaseField
    private boolean isStore;

    public boolean isIsStore() {
        return isStore;
    }

    public void setIsStore(boolean isStore) {
        this.isStore = isStore;
    }

    public boolean isIsloved() {
        return isloved;
    }

    public void setIsloved(boolean isloved) {
        this.isloved = isloved;
    }

    /**
     * ORMLite stores only the PositionInfo id in positioninfo_id, so unless the object is
     * refreshed, a pos loaded from the database holds just its id and default values. Because
     * canBeNull is true, an entry may have no position.
     */
    @DatabaseField(canBeNull = true, columnName = "positioninfo_id", foreign = true)
    private PositionInfo pos;
    /**
     * ORMLite fills this from the tb_comment rows whose squareinfo_id points at this row;
     * writeToParcel does not write it.
     */
    @ForeignCollectionField
    private Collection<Comment> commentlist;
    /**
     * 小视频排序方式，取值见 ORDER_* 常量
     */

    //附属变量
    @DatabaseField
    private int order;
    /**
     * This is the parcel-side copy of the comments. It stays null until copyCollectionToList or
     * setCommentArrayList runs, or until the object is rebuilt from a parcel.
     */
    private ArrayList<Comment> commentArrayList;
    public SquareInfo() {
    }

    /**
     * The order must mirror writeToParcel: three ints, four strings, four ints, four strings, two
     * bytes, the PositionInfo and then the typed list. A single mismatch corrupts every field
     * after it.
     */
    protected SquareInfo(Parcel in) {
        this.id = in.readInt();
        this.vedioid = in.readInt();
        this.userid = in.readInt();
        this.username = in.readString();
        this.vediourl = in.readString();
        this.vediodesc = in.readString();
        this.shoottime = in.readString();
        this.commentcount = in.readInt();
        this.lovedcount = in.readInt();
        this.viewcount = in.readInt();
        this.reportcount = in.readInt();
        this.createtime = in.readString();
        this.updatetime = in.readString();
        this.thumurl = in.readString();
        this.useravatar = in.readString();
        // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0.
        this.isloved = in.readByte() != 0;
        this.isStore = in.readByte() != 0;
        // The PositionInfo class loader lets Parcel find the nested type; a pos written as null
        // comes back as null.
        this.pos = in.readParcelable(PositionInfo.class.getClassLoader());
        // A list written as null by writeTypedList comes back as null, not as an empty list.
        this.commentArrayList = in.createTypedArrayList(Comment.CREATOR);
    }

    public int getVedioid() {
        return vedioid;
    }

    public void setVedioid(int vedioid) {
        this.vedioid = vedioid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVediourl() {
        return vediourl;
    }

    public void setVediourl(String vediourl) {
        this.vediourl = vediourl;
    }

    public String getVediodesc() {
        return vediodesc;
    }

    public void setVediodesc(String vediodesc) {
        this.vediodesc = vediodesc;
    }

    public String getShoottime() {
        return shoottime;
    }

    public void setShoottime(String shoottime) {
        this.shoottime = shoottime;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public int getLovedcount() {
        return lovedcount;
    }

    public void setLovedcount(int lovedcount) {
        this.lovedcount = lovedcount;
    }

    public int getViewcount() {
        return viewcount;
    }

    public void setViewcount(int viewcount) {
        this.viewcount = viewcount;
    }

    public PositionInfo getPos() {
        return pos;
    }

    public void setPos(PositionInfo pos) {
        this.pos = pos;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getReportcount() {
        return reportcount;
    }

    public void setReportcount(int reportcount) {
        this.reportcount = reportcount;
    }


    public String getThumurl() {
        return thumurl;
    }

    public void setThumurl(String thumurl) {
        this.thumurl = thumurl;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public void setUseravatar(String useravatar) {
        this.useravatar = useravatar;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Collection<Comment> getCommentlist() {
        return commentlist;
    }

    /**
     * This accepts only an ArrayList but stores it in the Collection field that ORMLite otherwise
     * fills; commentArrayList is left untouched, so a later parcel will not see this list until
     * copyCollectionToList runs.
     */
    public void setCommentlist(ArrayList<Comment> list) {
        this.commentlist = list;
    }

    public ArrayList<Comment> getCommentArrayList() {
        return commentArrayList;
    }

    public void setCommentArrayList(ArrayList<Comment> commentArrayList) {
        this.commentArrayList = commentArrayList;
    }


    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * commentArrayList is replaced with a new list on every call, so whatever it held before is
     * dropped. If commentlist is null the result is an empty list, not null. For example, a
     * collection of 3 comments gives a list of size 3 in iteration order. Iterating an ORMLite
     * foreign collection can query the database.
     */
    public void copyCollectionToList() {
        commentArrayList = new ArrayList<>();
        if (commentlist != null) {
            for (Comment comment : commentlist) {
                commentArrayList.add(comment);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.vedioid);
        dest.writeInt(this.userid);
        dest.writeString(this.username);
        dest.writeString(this.vediourl);
        dest.writeString(this.vediodesc);
        dest.writeString(this.shoottime);
        dest.writeInt(this.commentcount);
        dest.writeInt(this.lovedcount);
        dest.writeInt(this.viewcount);
        dest.writeInt(this.reportcount);
        dest.writeString(this.createtime);
        dest.writeString(this.updatetime);
        dest.writeString(this.thumurl);
        dest.writeString(this.useravatar);
        // Each boolean is written as one byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.isloved ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStore ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.pos, flags);
        // This writes commentArrayList, not commentlist; when the comments came from the database,
        // call copyCollectionToList first or they are not carried.
        dest.writeTypedList(this.commentArrayList);
    }

    /**
     * Android looks this static field up by name when it unparcels; newArray returns an array of
     * the requested size filled with nulls.
     */
    public static final Creator<SquareInfo> CREATOR = new Creator<SquareInfo>() {
        @Override
        public SquareInfo createFromParcel(Parcel source) {
            return new SquareInfo(source);
        }

        @Override
        public SquareInfo[] newArray(int size) {
            return new SquareInfo[size];
        }
    };

    @Override
    public String toString() {
        // As a side effect, every call writes one debug log line per comment, or a single line
        // when commentlist is null. The returned text itself leaves the comments out.
        if (commentlist != null) {
            for (Comment comment : commentlist) {
                Log.d("SquareInfo", "comment:" + comment.toString());
            }
        } else {
            Log.d("SquareInfo", "comment is null");
        }
        // pos is printed through PositionInfo.toString, or as null when there is no position.
        return "SquareInfo{" +
                "id=" + id +
                ", vedioid=" + vedioid +
                ", userid=" + userid +
                ", username='" + username + '\'' +
                ", vediourl='" + vediourl + '\'' +
                ", vediodesc='" + vediodesc + '\'' +
                ", shoottime='" + shoottime + '\'' +
                ", commentcount=" + commentcount +
                ", lovedcount=" + lovedcount +
                ", viewcount=" + viewcount +
                ", reportcount=" + reportcount +
                ", createtime='" + createtime + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", thumurl='" + thumurl + '\'' +
                ", useravatar='" + useravatar + '\'' +
                ", isloved=" + isloved +
                ", order=" + order +
                ", pos=" + pos +
                '}';
    }

    /**
     * 评论SquareInfo 包裹信息
     */
    public static class CommentTempInfo implements Parcelable {
        private int vedioid;     //小视频ID
        private int replycommentid;  //需要回复的评论ID
        private int replyuserid;   //需要回复的用户ID
        private String replyusername;   //需要回复的用户名称
        private String comment;
        private int position;

        /**
         * Sets only vedioid; the reply ids stay 0 and replyusername stays null, which is the state
         * for a comment that answers no other comment.
         */
        public CommentTempInfo(int vedioid) {
            this.vedioid = vedioid;
        }

        /**
         * vedioid comes from the entry, and the reply target comes from the Comment being
         * answered, using its commentid rather than its generated id.
         */
        public CommentTempInfo(SquareInfo squareInfo, Comment comment) {
            this.vedioid = squareInfo.getVedioid();
            this.replycommentid = comment.getCommentid();
            this.replyuserid = comment.getUserid();
            this.replyusername = comment.getUsername();
        }

        /**
         * Must read in the same order writeToParcel writes: int, int, int, string, int.
         */
        protected CommentTempInfo(Parcel in) {
            this.vedioid = in.readInt();
            this.replycommentid = in.readInt();
            this.replyuserid = in.readInt();
            this.replyusername = in.readString();
            this.position = in.readInt();
        }

        public int getVedioid() {
            return vedioid;
        }

        public void setVedioid(int vedioid) {
            this.vedioid = vedioid;
        }

        public int getReplycommentid() {
            return replycommentid;
        }

        public void setReplycommentid(int replycommentid) {
            this.replycommentid = replycommentid;
        }

        public int getReplyuserid() {
            return replyuserid;
        }

        public void setReplyuserid(int replyuserid) {
            this.replyuserid = replyuserid;
        }

        public String getReplyusername() {
            return replyusername;
        }

        public void setReplyusername(String replyusername) {
            this.replyusername = replyusername;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.vedioid);
            dest.writeInt(this.replycommentid);
            dest.writeInt(this.replyuserid);
            dest.writeString(this.replyusername);
            dest.writeInt(this.position);
        }

        /**
         * Works the same way as the outer CREATOR, for CommentTempInfo parcels.
         */
        public static final Creator<CommentTempInfo> CREATOR = new Creator<CommentTempInfo>() {
            @Override
            public CommentTempInfo createFromParcel(Parcel source) {
                return new CommentTempInfo(source);
            }

            @Override
            public CommentTempInfo[] newArray(int size) {
                return new CommentTempInfo[size];
            }
        };
    }


    /**
     * 评论Comment 包裹信息
     */
    public static class SquareDetailCommentTempInfo implements Parcelable {
        private int vodeoid;
        private Comment comment;

        /**
         * The Comment is kept by reference; the nested parcel writes only the fields that Comment
         * itself writes.
         */
        public SquareDetailCommentTempInfo(int vodeoid, Comment comment) {
            this.vodeoid = vodeoid;
            this.comment = comment;
        }

        public SquareDetailCommentTempInfo() {
        }

        /**
         * The nested Comment is read with Comment's class loader; a comment written as null comes
         * back as null.
         */
        protected SquareDetailCommentTempInfo(Parcel in) {
            this.vodeoid = in.readInt();
            this.comment = in.readParcelable(Comment.class.getClassLoader());
        }

        public int getVodeoid() {
            return vodeoid;
        }

        public void setVodeoid(int vodeoid) {
            this.vodeoid = vodeoid;
        }

        public Comment getComment() {
            return comment;
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.vodeoid);
            // The Comment goes through its own writeToParcel, so only the fields that method
            // writes are carried across.
            dest.writeParcelable(this.comment, flags);
        }

        public static final Creator<SquareDetailCommentTempInfo> CREATOR = new Creator<SquareDetailCommentTempInfo>() {
            @Override
            public SquareDetailCommentTempInfo createFromParcel(Parcel source) {
                return new SquareDetailCommentTempInfo(source);
            }

            @Override
            public SquareDetailCommentTempInfo[] newArray(int size) {
                return new SquareDetailCommentTempInfo[size];
            }
        };
    }


    /**
     * This is a row of tb_comment and a Parcelable. id is generated by ORMLite when the row is
     * stored, while commentid is a separate stored value that CommentTempInfo copies as the reply
     * target.
     */
    @DatabaseTable(tableName = "tb_comment")
    public static class Comment implements Parcelable {
        @DatabaseField
        private int userid;                 //用户ID
        @DatabaseField
        private String username;           //用户昵称
        @DatabaseField
        private String commentcontent;   //评论内容
        @DatabaseField(generatedId = true)
        private int id;
        @DatabaseField
        private String commenttime;        //评论时间
        @DatabaseField
        private int commentid;     //评论ID
        @DatabaseField
        private int replycommentid;         //回复评论ID
        @DatabaseField
        private int replyuserid;            //回复用户ID
        @DatabaseField
        private String replyusername;       //回复用户昵称
        @DatabaseField
        private String useravatar;          //用户头像URL
        /**
         * canBeNull=false makes squareinfo_id a required column, so setSquareinfo must be given a
         * stored SquareInfo before the Comment is inserted; ORMLite saves only that entry's id
         * here, and this link fills the owner's commentlist.
         */
        @DatabaseField(canBeNull = false, columnName = "squareinfo_id", foreign = true)
        private SquareInfo squareinfo;

        public Comment() {
        }

        /**
         * Same order as writeToParcel: int, three strings, three ints, two strings. Neither id nor
         * squareinfo is read, so a rebuilt Comment has id 0 and a null squareinfo.
         */
        protected Comment(Parcel in) {
            this.userid = in.readInt();
            this.username = in.readString();
            this.commentcontent = in.readString();
            this.commenttime = in.readString();
            this.commentid = in.readInt();
            this.replycommentid = in.readInt();
            this.replyuserid = in.readInt();
            this.replyusername = in.readString();
            this.useravatar = in.readString();
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCommentcontent() {
            return commentcontent;
        }

        public void setCommentcontent(String commentcontent) {
            this.commentcontent = commentcontent;
        }

        public String getCommenttime() {
            return commenttime;
        }

        public void setCommenttime(String commenttime) {
            this.commenttime = commenttime;
        }

        public int getReplycommentid() {
            return replycommentid;
        }

        public void setReplycommentid(int replycommentid) {
            this.replycommentid = replycommentid;
        }

        public int getReplyuserid() {
            return replyuserid;
        }

        public void setReplyuserid(int replyuserid) {
            this.replyuserid = replyuserid;
        }

        public String getUseravatar() {
            return useravatar;
        }

        public void setUseravatar(String useravatar) {
            this.useravatar = useravatar;
        }

        public String getReplyusername() {
            return replyusername;
        }

        public void setReplyusername(String replyusername) {
            this.replyusername = replyusername;
        }

        public int getCommentid() {
            return commentid;
        }

        public void setCommentid(int commentid) {
            this.commentid = commentid;
        }

        public SquareInfo getSquareinfo() {
            return squareinfo;
        }

        public void setSquareinfo(SquareInfo squareinfo) {
            this.squareinfo = squareinfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.userid);
            dest.writeString(this.username);
            dest.writeString(this.commentcontent);
            dest.writeString(this.commenttime);
            dest.writeInt(this.commentid);
            dest.writeInt(this.replycommentid);
            dest.writeInt(this.replyuserid);
            dest.writeString(this.replyusername);
            dest.writeString(this.useravatar);
        }

        public static final Creator<Comment> CREATOR = new Creator<Comment>() {
            @Override
            public Comment createFromParcel(Parcel source) {
                return new Comment(source);
            }

            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };

        @Override
        public String toString() {
            // squareinfo is left out, so printing a Comment never calls SquareInfo.toString, which
            // would log every comment again.
            return "Comment{" +
                    "commentcontent='" + commentcontent + '\'' +
                    ", id=" + id +
                    ", userid=" + userid +
                    ", username='" + username + '\'' +
                    ", commenttime='" + commenttime + '\'' +
                    ", commentid=" + commentid +
                    ", replycommentid=" + replycommentid +
                    ", replyuserid=" + replyuserid +
                    ", replyusername='" + replyusername + '\'' +
                    ", useravatar='" + useravatar + '\'' +
                    '}';
        }
    }
}
