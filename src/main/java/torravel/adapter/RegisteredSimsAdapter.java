/*
 * Turns a list of per-network SIM counts into list rows, each showing the upper-cased network
 * name, the SIM count and a logo image. The constructor keeps the caller's list itself, and
 * getCount and getItem read from that list. getView inflates a row only when no recycled view is
 * offered. It caches the row's child views in a ComponentViewHolder stored as the row tag, so
 * recycled rows skip the lookups and font setup.
 */
package torravel.adapter;

import torravel.bean.RegisteredSimBean;
import torravel.siminfo.R;
import torravel.util.SimUtil;
import torravel.util.SingeltonTypeface;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RegisteredSimsAdapter extends ArrayAdapter<RegisteredSimBean> {

	private static final String TAG 					= "RegisteredSimsAdapter";
	private Context context;
	private List<RegisteredSimBean> listOfSims 			= new ArrayList<RegisteredSimBean>();
	SingeltonTypeface typeface;
	
	public RegisteredSimsAdapter(Context context, int viewResourceId,
			List<RegisteredSimBean> listOfSims) {
		// No list is passed to the superclass, so ArrayAdapter itself holds no items. Size and
		// elements come only from the getCount and getItem overrides below.
		super(context, viewResourceId);
		this.context 			= context;
		this.listOfSims 		= listOfSims;
		typeface 				= new SingeltonTypeface(this.context);
	}
	
	@Override
	public int getCount() {	return this.listOfSims.size(); }
	
	@Override
	public RegisteredSimBean getItem(int index) { return this.listOfSims.get(index); }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		ComponentViewHolder viewHolder;
		
		// A null convertView means there is no row to recycle. A recycled row already carries its
		// holder and the typefaces set when it was first built.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.item_registered_sims, parent, false);
			viewHolder = new ComponentViewHolder();
			
			viewHolder.lblName 		= (TextView) row.findViewById(R.id.lblNetworkName);
			viewHolder.lblName.setTypeface(typeface.get(SimUtil.FONT_NAME_ROCK));
			
			viewHolder.lblTotal 	= (TextView) row.findViewById(R.id.lblNoOfRegisteredSims);
			viewHolder.lblTotal.setTypeface(typeface.get(SimUtil.FONT_NAME_ROCK));
			
			viewHolder.imgLogo		= (ImageView) row.findViewById(R.id.imgNetworkLogo);
			
			row.setTag(viewHolder);
		} else {
			viewHolder = (ComponentViewHolder) row.getTag();
		} 
		// Set on every call, recycled rows included, from a fixed ARGB string parsed each time.
		row.setBackgroundColor(Color.parseColor("#CC3D7E9C"));
		RegisteredSimBean sim = getItem(position);
		// Both the network name and the SIM count must be non-null here, since each is
		// dereferenced. toUpperCase uses the default locale.
		viewHolder.lblName.setText(sim.getNetworkName().toUpperCase());
		viewHolder.lblTotal.setText(sim.getNumberOfSims().toString());
		viewHolder.imgLogo.setImageResource(sim.getNetworkLogo());
		return row;
	}

	/**
	 * Static, so it holds no reference to the adapter. It only caches the three child views of one
	 * row.
	 */
	static class ComponentViewHolder {
		TextView lblName;
		TextView lblTotal;
		ImageView imgLogo;
	}
}
