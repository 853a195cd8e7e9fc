/*
 * Shows a grid of province names and returns the one tapped to the activity that opened it. The
 * names come from the comma-separated china_states string resource. The adapter binds each name to
 * a Button, and tapping that button sets result code 100 with the name under the extra key "state"
 * and finishes. The grid also registers this activity as its item click listener, but that handler
 * is empty, so selection goes through the buttons.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.CustomGridView;

/**
 * 选择省
 */
public class ChoiceStateActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private CustomGridView gridView;
	private ChoiceStateGridViewAdapter choiceGridAdapter;
	private String[] ss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_state);

		mCustomActionBar = (CustomActionBar) this.findViewById(R.id.customactionbar);
		mCustomActionBar.setOnMenuClickListener(this);
		mCustomActionBar.setTitle("选择省份");
		mCustomActionBar.setHomeButtonEnabled(true);

		gridView = (CustomGridView) findViewById(R.id.gridView);
		// Each comma-separated item of the resource becomes one grid cell, in resource order.
		ss = getResources().getString(R.string.china_states).split(",");
		choiceGridAdapter = new ChoiceStateGridViewAdapter(this, ss);
		gridView.setAdapter(choiceGridAdapter);
		gridView.setOnItemClickListener(this);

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
			ViewHolder holder = null;
			// Recycles cells: inflates and tags a new ViewHolder only when convertView is null,
			// otherwise reuses the stored one.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.choice_tag_layout, null);
				holder.btContent = (Button) convertView.findViewById(R.id.btContent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.btContent.setText(String.valueOf(ss[position]));
			// Rebound on every getView so a reused button returns the name at its current
			// position.
			holder.btContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("state", ss[position]);
					// Result code 100 with the chosen province under "state"; finish hands control
					// back to the opening activity.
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

	/**
	 * Empty; taps are handled by each cell's Button listener set in getView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
