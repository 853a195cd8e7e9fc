/*
 * SquareInfo holds one shared driving video with its publisher, counters, position and comments,
 * persisted by ORMLite in tb_squareinfo and passed between Android components as a Parcelable.
 * Comments live in tb_comment, each row pointing back through squareinfo_id; ORMLite fills
 * commentlist, but only commentArrayList goes into a Parcel, so database comments travel only
 * after copyCollectionToList has copied them. A Comment is built from the logged-in user plus a
 * CommentTempInfo carrying the text and reply target, and SquareDetailCommentTempInfo pairs a
 * video id with one Comment for a Parcel. Every Parcel constructor must read values in exactly the
 * order its writeToParcel writes them.
 */
package com.prilalio.cartools.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "tb_squareinfo")
public class SquareInfo implements Parcelable {
    /**
     * Persisted, and parceled as a single byte; it is included in toString.
     */
    @DatabaseField
    private boolean isloved;
    /**
     * ORMLite assigns this on insert; it is the local row key, separate from the server-side
     * vedioid, and is parceled first.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int vedioid;//行车视频ID
    @DatabaseField
    private int userid;//发布者ID
    @DatabaseField
    private String username;//发布者名称
    @DatabaseField
    private String vediourl; //视频链接
    @DatabaseField
    private String vediodesc;//视频描述
    @DatabaseField
    private String shoottime;//视频拍摄时间
    @DatabaseField
    private int commentcount;//评论数量
    @DatabaseField
    private int lovedcount;//赞好数量
    @DatabaseField
    private int viewcount;//看过数量
    @DatabaseField
    private int reportcount;//举报数量
    @DatabaseField
    private String createtime;//创建时间
    @DatabaseField
    private String updatetime;//修改时间
    @DatabaseField
    private String thumurl;//视频截图
    @DatabaseField
    private String useravatar;//头像链接
    /**
     * Only PositionInfo's id is stored in positioninfo_id; because foreignAutoRefresh is not set,
     * a queried row gets a PositionInfo with just its id filled in. canBeNull lets a video have no
     * position.
     */
    @DatabaseField(foreign = true, columnName = "positioninfo_id", canBeNull = true)
    private PositionInfo pos;
    /**
     * ORMLite fills this from tb_comment rows whose squareinfo_id matches this row; it is never
     * parceled, so it is null after unparceling.
     */
    @ForeignCollectionField
    private Collection<Comment> commentlist;
    /**
     * Not a database column; this is the only comment list written to and read from a Parcel.
     */
    private ArrayList<Comment> commentArrayList;
    /**
     * Persisted but not parceled, so a SquareInfo rebuilt from a Parcel has order 0, the same
     * value as ORDER_TIME.
     */
    @DatabaseField
    private int order;//排序type

    /**
     * Distinct values 0 to 6; nothing in this class reads them or checks that order holds one of
     * them.
     */
    public static final int ORDER_TIME = 0;
    public static final int ORDER_COMMENT = 1;
    public static final int ORDER_ZAN = 2;
    public static final int ORDER_LOOK = 3;
    public static final int ORDER_DYNAMIC = 4;
    public static final int ORDER_FOCUS = 5;
    public static final int ORDER_COLLECTION = 6;
    /**
     * Persisted and parceled as a byte; unlike isloved it is left out of toString.
     */
    @DatabaseField
    private boolean isStore;

    /**
     * ORMLite needs a no-argument constructor to build objects from query rows.
     */
    public SquareInfo() {
    }

    /**
     * Mirrors writeToParcel value for value; order and commentlist are not in the Parcel, so they
     * stay at 0 and null here.
     */
    protected SquareInfo(Parcel in) {
        id = in.readInt();
        vedioid = in.readInt();
        userid = in.readInt();
        username = in.readString();
        vediourl = in.readString();
        vediodesc = in.readString();
        shoottime = in.readString();
        commentcount = in.readInt();
        lovedcount = in.readInt();
        viewcount = in.readInt();
        reportcount = in.readInt();
        createtime = in.readString();
        updatetime = in.readString();
        thumurl = in.readString();
        useravatar = in.readString();
        // The writer always writes 1 or 0, but any nonzero byte reads as true.
        isloved = in.readByte() != 0;
        isStore = in.readByte() != 0;
        // The PositionInfo class loader is passed so the nested object can be found when
        // unmarshalling; a null written by writeParcelable reads back as null.
        pos = in.readParcelable(PositionInfo.class.getClassLoader());
        // Returns null when the writer had a null list, so callers of getCommentArrayList must
        // handle null as well as empty.
        commentArrayList = in.createTypedArrayList(Comment.CREATOR);
    }


    public boolean isIsStore() {
        return isStore;
    }

    public void setIsStore(boolean store) {
        isStore = store;
    }

    public boolean isIsloved() {
        return isloved;
    }

    public void setIsloved(boolean isloved) {
        this.isloved = isloved;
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

    /**
     * Returns whatever ORMLite or setCommentlist stored; with a lazy foreign collection, iterating
     * it runs a database query.
     */
    public Collection<Comment> getCommentlist() {
        return commentlist;
    }

    /**
     * Replaces the database-side collection only; commentArrayList is not touched, so call
     * copyCollectionToList afterwards if the list must be parceled.
     */
    public void setCommentlist(ArrayList<Comment> commentlist) {
        this.commentlist = commentlist;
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
     * Always replaces commentArrayList with a new list, so earlier references to the old list no
     * longer see changes; when commentlist is null the result is an empty list rather than null.
     */
    public void copyCollectionToList() {
        commentArrayList = new ArrayList<>();
        if (commentlist != null) {
            for (Comment comment : commentlist) {
                commentArrayList.add(comment);
            }
        }
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is a contract with the Parcel constructor: adding or moving a value requires
     * the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(vedioid);
        dest.writeInt(userid);
        dest.writeString(username);
        dest.writeString(vediourl);
        dest.writeString(vediodesc);
        dest.writeString(shoottime);
        dest.writeInt(commentcount);
        dest.writeInt(lovedcount);
        dest.writeInt(viewcount);
        dest.writeInt(reportcount);
        dest.writeString(createtime);
        dest.writeString(updatetime);
        dest.writeString(thumurl);
        dest.writeString(useravatar);
        // Booleans go as bytes because Parcel has no portable boolean writer for older API levels.
        dest.writeByte((byte) (isloved ? 1 : 0));
        dest.writeByte((byte) (isStore ? 1 : 0));
        // Writes the class name followed by the object's data, so the reader can recreate the
        // exact PositionInfo; null is allowed.
        dest.writeParcelable(pos, flags);
        // A null list is written as length -1, which createTypedArrayList turns back into null;
        // each element is written through Comment.writeToParcel.
        dest.writeTypedList(commentArrayList);
    }

    /**
     * Android looks up this static field by name to rebuild SquareInfo objects and arrays from a
     * Parcel.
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

    /**
     * As a side effect it logs every comment in commentlist under the tag SquareInfo, one entry
     * per comment, or a single line when the collection is null; the comments themselves are not
     * part of the returned text, and isStore is left out.
     */
    @Override
    public String toString() {
        if (commentlist != null) {
            for (Comment comment : commentlist) {
                Log.d("SquareInfo", "comment:" + comment.toString());
            }
        } else {
            Log.d("SquareInfo", "comment is null");
        }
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

    //评论
    @DatabaseTable(tableName = "tb_comment")
    public static class Comment implements Parcelable {
        /**
         * canBeNull is false, so setSquareinfo must be called before inserting a comment or
         * ORMLite rejects the row; this link is not parceled and is null after unparceling.
         */
        @DatabaseField(foreign = true, columnName = "squareinfo_id", canBeNull = false)
        private SquareInfo squareinfo;
        /**
         * The local row key, assigned on insert; it is not parceled, so an unparceled comment has
         * id 0 even though toString prints it.
         */
        @DatabaseField(generatedId = true)
        private int id;

        @DatabaseField
        private int userid;//发布者id
        @DatabaseField
        private String username;//发布者名称
        @DatabaseField
        private String commentcontent;//评论内容
        @DatabaseField
        private String commenttime;//评论时间
        /**
         * The comment's own id, distinct from the local row id; replies refer to it through
         * replycommentid.
         */
        @DatabaseField
        private int commentid;//评论id
        @DatabaseField
        private int replycommentid;//回复评论id
        @DatabaseField
        private int replyuserid;//回复评论userid
        @DatabaseField
        private String replyusername;//回复评论名称
        @DatabaseField
        private String useravatar;

        /**
         * Required by ORMLite to create objects from tb_comment rows.
         */
        public Comment() {
        }

        /**
         * Builds a new comment authored by the current user: author fields come from
         * GlobalUserInfo, text and reply target from info, and the time is now in the pattern
         * shown. For a top-level comment made with CommentTempInfo(vedioid), the reply ids are 0
         * and replyusername is null. squareinfo stays unset.
         */
        public Comment(int commentid, CommentTempInfo info) {
            setCommentid(commentid);
            setUsername(GlobalUserInfo.getUserInfo().getAliasname());
            setUserid(GlobalUserInfo.getUserInfo().getUserid());
            setUseravatar(GlobalUserInfo.getUserInfo().getAvatar());
            setCommentcontent(info.getComment());
            setReplycommentid(info.getReplycommentid());
            setReplyuserid(info.getReplyuserid());
            setReplyusername(info.getReplyusername());

            setCommenttime(TimeUtils.longToStr(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        }

        /**
         * Reads the nine values written by writeToParcel in the same order; id and squareinfo are
         * not in the Parcel.
         */
        protected Comment(Parcel in) {
            userid = in.readInt();
            username = in.readString();
            commentcontent = in.readString();
            commenttime = in.readString();
            commentid = in.readInt();
            replycommentid = in.readInt();
            replyuserid = in.readInt();
            replyusername = in.readString();
            useravatar = in.readString();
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

        /**
         * Writes nine values; any change must be mirrored in the Parcel constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(userid);
            dest.writeString(username);
            dest.writeString(commentcontent);
            dest.writeString(commenttime);
            dest.writeInt(commentid);
            dest.writeInt(replycommentid);
            dest.writeInt(replyuserid);
            dest.writeString(replyusername);
            dest.writeString(useravatar);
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

        /**
         * Prints id and commentcontent but not the owning SquareInfo, so printing a comment cannot
         * recurse back through SquareInfo.toString.
         */
        @Override
        public String toString() {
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


    /**
     * Carries the input for a new comment or reply before a Comment exists, and feeds the
     * Comment(int, CommentTempInfo) constructor.
     */
    public static class CommentTempInfo implements Parcelable {
        /**
         * vedioid : 行车视频ID
         * replycommentid : 回复评论ID
         * replyuserid : 回复评论的用户ID
         * replyusername : 回复评论的用户名称
         * comment : 评论内容
         * position
         */

        private int vedioid;
        private int replycommentid;
        private int replyuserid;
        private String replyusername;
        private String comment;
        /**
         * Only stored and parceled here; nothing in this class derives it.
         */
        private int position;

        /**
         * Starts a top-level comment: the reply fields keep their defaults of 0 and null, and the
         * text must be set with setComment.
         */
        public CommentTempInfo(int vedioid) {
            this.vedioid = vedioid;
        }

        /**
         * Targets a reply at an existing comment by copying that comment's commentid, userid and
         * username; the text and position still start empty.
         */
        public CommentTempInfo(SquareInfo squareInfo, Comment comment) {
            this.vedioid = squareInfo.getVedioid();
            this.replycommentid = comment.getCommentid();

            this.replyuserid = comment.getUserid();
            this.replyusername = comment.getUsername();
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

        /**
         * Writes five values; the comment text is not among them, so after a round trip getComment
         * returns null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.vedioid);
            dest.writeInt(this.replycommentid);
            dest.writeInt(this.replyuserid);
            dest.writeString(this.replyusername);
            dest.writeInt(this.position);
        }

        /**
         * Reads the same five values in the order writeToParcel writes them.
         */
        protected CommentTempInfo(Parcel in) {
            this.vedioid = in.readInt();
            this.replycommentid = in.readInt();
            this.replyuserid = in.readInt();
            this.replyusername = in.readString();
            this.position = in.readInt();
        }

        public static final Parcelable.Creator<CommentTempInfo> CREATOR = new Parcelable.Creator<CommentTempInfo>() {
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
     * Pairs a video id with one Comment so both can be passed together in a Parcel.
     */
    public static class SquareDetailCommentTempInfo implements Parcelable {
        private int vodeoid;
        private Comment comment;

        public SquareDetailCommentTempInfo(int vedioid, Comment comment) {
            vodeoid = vedioid;
            this.comment = comment;
        }

        /**
         * Leaves the id at 0 and the comment null until the setters are called.
         */
        public SquareDetailCommentTempInfo() {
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

        /**
         * The comment goes through Comment.writeToParcel, so its row id and squareinfo link are
         * dropped; a null comment is allowed.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.vodeoid);
            dest.writeParcelable(this.comment, flags);
        }

        /**
         * Uses the Comment class loader so the nested Parcelable can be found; null reads back as
         * null.
         */
        protected SquareDetailCommentTempInfo(Parcel in) {
            this.vodeoid = in.readInt();
            this.comment = in.readParcelable(Comment.class.getClassLoader());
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
}
