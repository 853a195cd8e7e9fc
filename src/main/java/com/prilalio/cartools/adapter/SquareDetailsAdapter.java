/*
 * Feeds a ListView with comments, inflating square_details_list_item rows and reusing them through
 * a ViewHolder stored as each view's tag. Each row loads the commenter's avatar with a placeholder
 * and shows the name and a formatted comment time. The comment text is shown either plainly or as
 * a colored reply line that names the user being answered. The list is kept by reference, so
 * changes to it show once the ListView refreshes.
 */
package com.prilalio.cartools.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.SquareInfo;
import com.prilalio.cartools.util.TimeUtils;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.List;

public class SquareDetailsAdapter extends BaseAdapter {
    private Context mContext;

    private List<SquareInfo.Comment> mDatalists;

    private LayoutInflater mInflater;

    private ListView mListView;

    public SquareDetailsAdapter(Context mContext, List<SquareInfo.Comment> mDatalists, ListView mListView) {
        this.mContext = mContext;
        this.mDatalists = mDatalists;
        this.mListView = mListView;

        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return mDatalists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;

        // Only a freshly inflated row looks up its four child views. A recycled convertView
        // already carries its holder in the tag, which saves repeated findViewById calls.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.square_details_list_item, null);

            mHolder = new ViewHolder();

            mHolder.face = (ImageView) convertView.findViewById(R.id.iv_comment_face);

            mHolder.nickname = (TextView) convertView.findViewById(R.id.tv_comment_nickname);

            mHolder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);

            mHolder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);

            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        SquareInfo.Comment mCurrent = mDatalists.get(position);

        GlideUtil.getInstance().showImageViewWithPlaceholder(mHolder.face, mCurrent.getUseravatar(), R.drawable.memberavatar);

        mHolder.nickname.setText(mCurrent.getUsername());

        // A top-level comment (reply id 0), or one where the user answers their own comment, shows
        // just the content with no reply prefix.
        if (mCurrent.getReplycommentid() == 0 || mCurrent.getUserid() == mCurrent.getReplyuserid()) {

            mHolder.content.setText(mCurrent.getCommentcontent());

        } else {
            // Builds text in the form reply label, a space, the replied user's name, a full-width
            // colon, then the content. The span offsets below depend on exactly this layout.
            SpannableString mSpan = new SpannableString(mContext.getResources().getString(R.string.reply) + " " + mCurrent.getReplyusername() + "：" + mCurrent.getCommentcontent());

            // These offsets assume the reply label is two characters long, so the first span
            // colors characters 0 to 2.
            int start = 0;
            int end = start + 2;

            mSpan.setSpan(new ForegroundColorSpan(
                            mContext.getResources().getColor(R.color.fragmentvideopager_time_text_color)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Skips the space. With a replied name of "Tom", the name span covers 3 to 6, the
            // colon 6 to 7, and the content runs from 7 to the end.
            start = end + 1;
            end = start + mCurrent.getReplyusername().length();

            mSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_comment_username_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = end;
            end = start + 1;
            mSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragmentvideopager_time_text_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end;
            end = mSpan.length();
            mSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.square_details_comment_content)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mHolder.content.setText(mSpan);
        }

        mHolder.time.setText(TimeUtils.formatForFragmentEvent(mCurrent.getCommenttime()));

        return convertView;
    }

    /**
     * Holds a row's child views so recycled rows are bound without searching the layout again.
     */
    private static class ViewHolder {

        public ImageView face;
        public TextView nickname;
        public TextView time;
        public TextView content;
    }
}
