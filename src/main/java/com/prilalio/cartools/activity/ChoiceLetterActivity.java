/*
 * Shows a grid of letters and returns the one tapped to the activity that opened it. The letters
 * come from the comma-separated english_letter string resource. ChoiceStateGridViewAdapter binds
 * each letter to a Button in the grid. A tap sets result code 100 with the letter under the extra
 * key "letter" and finishes.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.CustomGridView;

public class ChoiceLetterActivity extends BaseActivity{
	private CustomGridView gridView;
	private ChoiceStateGridViewAdapter choiceGridAdapter;
	private String[] ss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_state);

		mCustomActionBar = (CustomActionBar) this.findViewById(R.id.customactionbar);
		mCustomActionBar.setOnMenuClickListener(this);
		mCustomActionBar.setTitle("选择市级");
		mCustomActionBar.setHomeButtonEnabled(true);

		gridView = (CustomGridView) findViewById(R.id.gridView);
		// Split on commas, so each comma-separated item of the resource becomes one grid cell;
		// e.g. "A,B,C" gives three cells.
		ss = getResources().getString(R.string.english_letter).split(",");
		choiceGridAdapter = new ChoiceStateGridViewAdapter(this, ss);
		gridView.setAdapter(choiceGridAdapter);

	}

	private class ChoiceStateGridViewAdapter extends BaseAdapter {
		private Context context;
		private String[] ss;

		public ChoiceStateGridViewAdapter(Context context, String[] ss) {
			this.context = context;
			this.ss = ss;
		}

		@Override
		public int getCount() {
			return ss.length;
		}

		@Override
		public Object getItem(int position) {
			return ss[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Cells are recycled: a new cell is inflated only when convertView is null, otherwise
			// its ViewHolder is read back from the tag.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.choice_tag_layout, null);
				holder.btContent = (Button) convertView.findViewById(R.id.btContent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.btContent.setText(String.valueOf(ss[position]));
			// Set again on every bind so a recycled button reports its current position, not the
			// one it was first built for.
			holder.btContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("letter", ss[position]);
					// Result code 100 with the chosen letter attached; finish then returns control
					// to the opening activity.
					setResult(100, i);
					finish();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public Button btContent;
		}

	}
}
