// Stand-in for androidtagview's TagView (co.lujun.androidtagview.TagView): one tag of a
// TagContainerLayout, and the click listener interface the app implements.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class TagView extends AppCompatTextView {

    /**
     * This stub never calls onSelectedTagDrag or onTagCrossClick, because it has no dragging or
     * cross icon, both of which the library offers.
     */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context, String text) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (10 * density), padV = (int) (4 * density);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#333333"));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#EEEEEE"));
        background.setStroke((int) Math.max(1, density), Color.parseColor("#CCCCCC"));
        background.setCornerRadius(12 * density);
        setBackground(background);
        setText(text);
    }
}
