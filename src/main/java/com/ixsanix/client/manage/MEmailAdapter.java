/*
 * Suggests full email addresses in a drop-down: when the typed text ends with '@', the filter
 * offers that text followed by each fixed domain. The filter's results replace showList, which
 * drives the count, the items and the views. Both the normal and the drop-down views are TextViews
 * inflated from listitem_email and reused when possible.
 */
package com.ixsanix.client.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixsanix.R;

import java.util.ArrayList;
import java.util.List;

public class MEmailAdapter extends BaseAdapter implements Filterable{
	private static final String[] EMAIL_END = {"gmail.com","hotmail.com","163.com","qq.com","sohu.com","126.com","sina.com"};
	
	/**
	 * Stays null until the filter first publishes, so the adapter must not be counted before then.
	 */
	private List<String> showList = null;
	private EmailFilter emailFilter = null;
	private LayoutInflater mInflater = null;
	public MEmailAdapter(Context context){
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public String getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent);
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent);
	}
	private View createView(int position, View convertView, ViewGroup parent){
		TextView view;
		if(null == convertView){
			// The layout's root must be a TextView, because the cast here would fail otherwise.
			view = (TextView) mInflater.inflate(R.layout.listitem_email, parent, false);
		}else{
			view = (TextView)convertView;
		}
		view.setText(getItem(position));
		return view;
	}
	@Override
	public Filter getFilter() {
		if(null == emailFilter){
			emailFilter = new EmailFilter();
		}
		return emailFilter;
	}
	
	class EmailFilter extends Filter{
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = null;
			if(null != constraint && constraint.length() > 1){
				if('@' == constraint.charAt(constraint.length() - 1)){
					// insert some list
					results = new FilterResults();
					List<String> items = new ArrayList<String>();
					for(int i = 0; i < EMAIL_END.length; i ++){
						items.add(constraint + EMAIL_END[i]);
					}
					results.values = items;
					results.count = items.size();
				}
			}
			return results;
		}
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Null results, meaning the text does not end in '@', empty the list and invalidate
			// the old data.
			if(null != results){
				showList = (List<String>) results.values;
				notifyDataSetChanged();
			}else{
				showList = new ArrayList<String>();
				notifyDataSetInvalidated();
			}
		}
		
	}
}
