/*
 * Home screen for the employee's own information: a two-column grid of three tiles that opens the
 * Master Info, Payslips or HR section screen. onCreate sets up the grid, then loads the stored
 * user row into fields and the title. A tile tap goes from the ViewHolder through an
 * ItemClickListener set at bind time to CallIntent, which picks the screen by position. Both back
 * controls return to the dashboard and finish this screen.
 */
package com.valnerix.mobileportal.yourinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnerix.mobileportal.BaseActivity;
import com.valnerix.mobileportal.DashBoardActivity;
import com.valnerix.mobileportal.R;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.valnerix.mobileportal.model.TypeData;

import java.util.ArrayList;
import java.util.HashMap;

public class YourInfoActivity extends BaseActivity{

	/*
	 * Value stored under "requestor" in the
	 * local user details.
	 */
	private String requestor;

	private SQLiteHandler db;

	/*
	 * ERP_LOGIN
	 * This object is stored in local db.
	 */
	private String erp_login;
	private TextView txtName,btnBack;

	/*
	 * Data Source
	 */
	private final String[] titles_type = new String[]{
			"Master Info",
			"Payslips",
			"HR section"
	};

	/**
	 * This array is parallel to titles_type by index, and prepareData reads both with the same i.
	 * It must have at least as many entries, or building the grid throws.
	 */
	private final int[] image_urls = new int[]{
			R.drawable.car_new,
			R.drawable.leaves,
			R.drawable.event_organization
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yourinfo);
		setCustomActionBar(getResources().getString(R.string.title_yourinfo));
		// initViews must come first, since getUserDetails writes into txtName. getUserDetails also
		// creates db, which CallIntent uses later.
		initViews();
		getUserDetails();
		//goBack
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The dashboard is started explicitly and this screen finished, rather than just
				// popping back.
				Intent intent = new Intent(YourInfoActivity.this, DashBoardActivity.class);
				startActivity(intent);
				finish();
			}
		});
		back();
	}
	/**
	 * Call initializing views
	 */
	private void initViews() {
		//requester name and number
		txtName=(TextView)findViewById(R.id.nameTitle);
		btnBack=(TextView)findViewById(R.id.btnBack);
		//setting recyclerview
		@SuppressWarnings("deprecation")
		RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
		recyclerView.setHasFixedSize(true);
		// use a grid layout manager
		GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 2);
		recyclerView.setLayoutManager(glm);
		ArrayList<TypeData> arrayList = prepareData();
		DataAdapter mAdapter = new DataAdapter(getApplicationContext(),arrayList);
		recyclerView.setAdapter(mAdapter);
	}

	/**
	 * back button listener
	 */
	public void back() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(YourInfoActivity.this, DashBoardActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	/**
	 * Get user details from local sqlite
	 */
	public void getUserDetails() {
		db = new SQLiteHandler(getApplicationContext());
		//fetching user details from sqlite
		HashMap<String, String> user = db.getUserDetails();
		//sqlite key "chguser" is erp_login
		erp_login = user.get("chguser").trim();
		//user details
		String name = user.get("name");
		String uid = user.get("empid");
		String sitecode = user.get("sitecode");
		String created_at = user.get("logindate");
		//setting requester details
		String usertitleStr = name +" ( "+ uid +")";
		txtName.setText(usertitleStr.trim());
		//request requester
		requestor = user.get("requestor");
	}


	//build the grid items
	private ArrayList<TypeData> prepareData(){
		ArrayList<TypeData> data_list = new ArrayList<>();
		// One TypeData is created per title, in array order, so a tile's list position is also its
		// index in CallIntent.
		for(int i=0;i<titles_type.length;i++){
			TypeData typeObj = new TypeData();
			typeObj.setType(titles_type[i]);
			typeObj.setImg(image_urls[i]);
			data_list.add(typeObj);
		}

		return data_list;
	}

	class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

		private final ArrayList<TypeData> list;
		private final Context context;

		public DataAdapter(Context context,ArrayList<TypeData> list) {
			this.list = list;
			this.context = context;
		}
		/**
		 * The whole row view takes both clicks and long presses. Each one forwards the adapter
		 * position and a long-press flag to the listener set in onBindViewHolder.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnLongClickListener {
			private final TextView tv_title;
			private final ImageView img_icon;
			private ItemClickListener clickListener;

			public ViewHolder(View itemView) {
				super(itemView);
				tv_title=(TextView)itemView.findViewById(R.id.tv_title);
				img_icon=(ImageView)itemView.findViewById(R.id.img_icon);

				itemView.setOnClickListener(this);
				itemView.setOnLongClickListener(this);
			}

			public void setClickListener(ItemClickListener itemClickListener) {
				this.clickListener = itemClickListener;
			}

			@Override
			public void onClick(View v) {
				clickListener.onClick(v, getPosition(), false);
			}

			@Override
			public boolean onLongClick(View v) {
				clickListener.onClick(v, getPosition(), true);
				// Returning true consumes the long press, so no ordinary click fires after it.
				return true;
			}
		}

		// where we inflate the layout (giving look to the rows)
		@Override
		public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
														 int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.row_layout, parent, false);
			return new ViewHolder(view);
		}

		// where we populate the rows
		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			// Each bind sets a new listener, so a recycled holder always reports the tile it
			// currently shows.
			holder.tv_title.setText(list.get(position).getType());
			holder.img_icon.setImageResource(list.get(position).getImg());
			//click listener
			holder.setClickListener(new ItemClickListener() {
				@Override
				public void onClick(View view, int position,boolean isLongClick) {
					// A tap and a long press both open the tile's screen.
					if (isLongClick) {
						CallIntent(position);
					} else {
						CallIntent(position);
					}
				}
			});
		}

		// return the count of items (rows)
		@Override
		public int getItemCount() {
			return list.size();
		}


	}
	//call intent position wise
	public void CallIntent(int position){
		// Positions 0 to 2 match the order of titles_type; any other position starts nothing.
		if(position == 0){
			// Master Info shows the stored user's details, and the rest of them from the local
			// directory when it holds the user; fields it does not hold stay empty.
			HashMap<String, String> user = db.getUserDetails();
			HashMap<String, String> emp = new HashMap<>();
			// Every directory row is scanned, and a later match overwrites an earlier one, so the
			// last row with the user's emp_code wins. Each row must have an emp_code value, or the
			// equals call throws.
			for (HashMap<String, String> row : teleDB.getTeleDirDetails()) {
				if (row.get("emp_code").equals(user.get("empid"))) {
					emp = row;
				}
			}
			Intent intent = new Intent(YourInfoActivity.this, MasterInfoActivity.class);
			intent.putExtra("empname", user.get("name"));
			intent.putExtra("empcode", user.get("empid"));
			intent.putExtra("empsite", user.get("sitecode"));
			intent.putExtra("mobile", user.get("mobileno"));
			intent.putExtra("emailofc", user.get("emailofc"));
			intent.putExtra("emailper", user.get("emailper"));
			intent.putExtra("deptdescr", emp.containsKey("dept_descr") ? emp.get("dept_descr") : "");
			// These four values are passed under the same keys the directory row uses, while
			// dept_descr alone is renamed to "deptdescr".
			for (String key : new String[]{"design", "internal", "hodcode", "hodname"}) {
				intent.putExtra(key, emp.containsKey(key) ? emp.get(key) : "");
			}
			startActivity(intent);
		}else if(position == 1){
			Intent intent = new Intent(YourInfoActivity.this, PayslipsMainActivity.class);
			startActivity(intent);
		}else if(position == 2){
			Intent intent = new Intent(YourInfoActivity.this, HRSectionMainActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * This callback carries a tile tap from the ViewHolder to the binding code, with the position
	 * and whether it was a long press.
	 */
	public interface ItemClickListener {
		void onClick(View view, int position, boolean isLongClick);
	}


}
