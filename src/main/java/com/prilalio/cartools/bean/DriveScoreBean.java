/*
 * Models a reply with an error code, a reason and a list of rank lists, each rank list being a
 * title plus its RankDetailBean entries. Only the innermost RankDetailBean is Parcelable, so
 * single entries can be written to and rebuilt from a Parcel while the outer reply and rank lists
 * cannot. The Parcel and Parcelable imports serve only that class.
 */
package com.prilalio.cartools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of the driving score ranks (error, reason, result).
 */
public class DriveScoreBean {

    /**
     * Stays 0 until setError is called.
     */
    private int error;
    private String reason;
    /**
     * Null until setResult is called, so code that walks the rank lists must check for null first.
     */
    private List<ResultBean> result;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * A rank list and its entries.
     */
    public static class ResultBean {

        private String title;
        private List<RankDetailBean> rankDetail;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<RankDetailBean> getRankDetail() {
            return rankDetail;
        }

        public void setRankDetail(List<RankDetailBean> rankDetail) {
            this.rankDetail = rankDetail;
        }

        /**
         * One user of a rank list.
         */
        public static class RankDetailBean implements Parcelable {

            /**
             * Rebuilds an entry by reading its five fields in exactly the order writeToParcel
             * writes them: rank, userID, userName, userAvatar, score. Adding or reordering a field
             * in one place without the other shifts every later read to the wrong field.
             */
            public static final Creator<RankDetailBean> CREATOR = new Creator<RankDetailBean>() {
                @Override
                public RankDetailBean createFromParcel(Parcel in) {
                    RankDetailBean bean = new RankDetailBean();
                    bean.rank = in.readInt();
                    bean.userID = in.readInt();
                    bean.userName = in.readString();
                    bean.userAvatar = in.readString();
                    bean.score = in.readDouble();
                    return bean;
                }

                @Override
                public RankDetailBean[] newArray(int size) {
                    return new RankDetailBean[size];
                }
            };

            @Override
            public int describeContents() {
                // None of the fields is a file descriptor, so no special content flags are
                // reported.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order of these writes is the contract that createFromParcel relies on.
                dest.writeInt(rank);
                dest.writeInt(userID);
                dest.writeString(userName);
                dest.writeString(userAvatar);
                dest.writeDouble(score);
            }

            /**
             * createFromParcel assigns these private fields directly, which Java allows because
             * the anonymous Creator is nested inside this class.
             */
            private int rank;
            private int userID;
            private String userName;
            private String userAvatar;
            /**
             * Travels through the Parcel as a double, so fractional scores survive the round trip.
             */
            private double score;

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public int getUserID() {
                return userID;
            }

            public void setUserID(int userID) {
                this.userID = userID;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public void setUserAvatar(String userAvatar) {
                this.userAvatar = userAvatar;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }
        }
    }
}
