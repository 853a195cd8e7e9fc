/*
 * Binds ParkDateBean items to cells that show a weekday label and a day number, and the item's
 * type picks the day's look: 0 is black text on a transparent background, and any other value is
 * white text on a blue circle. While binding, the adapter records the position of the highlighted
 * cell for callers to read through getSelectedPosition. selectedDay is only stored and returned
 * for callers. The last cell gets a gray circle unless its type is 1.
 */
package com.prilalio.cartools.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.R;

import java.util.List;

public class ParkDateAdapter extends BaseQuickAdapter<ParkDateAdapter.ParkDateBean, BaseViewHolder> {
    public ParkDateAdapter(int layoutResId, @Nullable List<ParkDateBean> data) {
        super(layoutResId, data);
    }

    private int selectedPosition, selectedDay;

    @Override
    protected void convert(BaseViewHolder helper, ParkDateBean item) {
        helper.setText(R.id.tvWeek, item.getWeekDay())
                .setText(R.id.tvDay, String.valueOf(item.getDayOfMonth()));
        if (item.getType() == 0) {
            helper.setBackgroundColor(R.id.tvDay, Color.TRANSPARENT);
            helper.setTextColor(R.id.tvDay, Color.BLACK);
            helper.getView(R.id.tvDay).setSelected(false);
        } else {
            // Only rows that are actually bound update this value. It therefore holds the layout
            // position of the non-zero-type row that was drawn most recently, which after
            // scrolling may not be the first such row.
            selectedPosition = helper.getLayoutPosition();
            helper.setBackgroundRes(R.id.tvDay, R.drawable.shape_circle_blue);
            helper.setTextColor(R.id.tvDay, Color.WHITE);
            helper.getView(R.id.tvDay).setSelected(true);
        }
        // 判断是否是最后一项
        if (helper.getLayoutPosition() == getData().size() - 1) {
            // 判断最后一项的状态
            if (getData().get(getData().size() - 1).getType() != 1) {
                // This runs after the type branch and overrides it. A last item of type 0 or 2
                // ends gray with black text and the selected state, while type 1 keeps the blue
                // circle. For example, with seven items the cell at position 6 turns gray unless
                // its type is 1.
                helper.setBackgroundRes(R.id.tvDay, R.drawable.shape_circle_gray);
                helper.setTextColor(R.id.tvDay, Color.BLACK);
                helper.getView(R.id.tvDay).setSelected(true);
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    public static class ParkDateBean {
        /**
         * Items built with the two-argument constructor start as type 0, the plain look.
         */
        private int type = 0;
        private String weekDay;
        private int dayOfMonth;

        public ParkDateBean(String weekDay, int dayOfMonth) {
            this.weekDay = weekDay;
            this.dayOfMonth = dayOfMonth;
        }

        public ParkDateBean(String weekDay, int dayOfMonth, int type) {
            this.weekDay = weekDay;
            this.dayOfMonth = dayOfMonth;
            this.type = type;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public int getDayOfMonth() {
            return dayOfMonth;
        }

        public void setDayOfMonth(int dayOfMonth) {
            this.dayOfMonth = dayOfMonth;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
