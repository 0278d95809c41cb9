/*
 * Shows the history of searched CNIC strings, one text row each. The caller's list is kept in a
 * field and drives getCount and getItem. getView reuses recycled rows through a one-field holder
 * kept as the view tag, and sets the custom font only when a row is first inflated.
 */
package torravel.adapter;

import torravel.bean.SearchedCnicBean;
import torravel.siminfo.R;
import torravel.util.SimUtil;
import torravel.util.SingeltonTypeface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SearchedCnicAdapter extends ArrayAdapter<SearchedCnicBean> {

	private static final String TAG 					= "SearchedCnicAdapter";
	private Context context;
	private List<SearchedCnicBean> listOfCnic 			= new ArrayList<SearchedCnicBean>();
	SingeltonTypeface typeface;
	
	public SearchedCnicAdapter(Context context, int viewResourceId,
			List<SearchedCnicBean> listOfCnic) {
		// The superclass gets no list, so listOfCnic alone backs this adapter. Because the list
		// reference is shared, later changes to it affect what the adapter reports.
		super(context, viewResourceId);
		this.context 			= context;
		this.listOfCnic 		= listOfCnic;
		typeface 				= new SingeltonTypeface(this.context);
	}
	
	@Override
	public int getCount() {	return this.listOfCnic.size(); }
	
	@Override
	public SearchedCnicBean getItem(int index) { return this.listOfCnic.get(index); }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		ComponentViewHolder viewHolder;
		
		// The typeface is applied only here, so a recycled row keeps the one it got when it was
		// first inflated.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.item_searched_cnic_simple, parent, false);
			viewHolder = new ComponentViewHolder();
			
			viewHolder.lblCnic 		= (TextView) row.findViewById(R.id.lblUserCnic);
			viewHolder.lblCnic.setTypeface(typeface.get(SimUtil.FONT_NAME_ROCK));
			
			row.setTag(viewHolder);
		} else {
			viewHolder = (ComponentViewHolder) row.getTag();
		} 
		
		SearchedCnicBean cnic = getItem(position);
		// The stored CNIC string is shown as is, with no formatting.
		viewHolder.lblCnic.setText(cnic.getCnic());
		
		return row;
	}

	static class ComponentViewHolder {
		TextView lblCnic;
	}
}
