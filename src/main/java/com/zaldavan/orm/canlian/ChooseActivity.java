/*
 * Lets the user pick a province, a second-level area under it, a third-level area under that, one
 * of seven fixed institution categories and a keyword, then returns them as a result intent. Each
 * tree level is fetched by getData with a type tag of 0, 1 or 2. doHttpInBackground parses the
 * JSON array into MyData items, and onHttpExecuteSuccess routes them to the province dialog, the
 * left list or the right list. Loading a level auto-selects its first child and fetches the next
 * level, so addressall always holds the concatenated names of the selected levels.
 */
package com.zaldavan.orm.canlian;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavan.orm.canlian.net.HttpBean;
import com.zaldavan.orm.canlian.net.HttpTask;
import com.zaldavan.orm.canlian.net.IHttp;
import com.zaldavan.orm.canlian.util.JsonUtils;
import com.zaldavan.orm.canlian.util.PreferUtils;
import com.zaldavan.orm.canlian.util.StringUtils;
import com.zaldavan.orm.canlian.util.logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseActivity extends IActivity {

	private ListView listViewLeft;
	private ListView listViewRight;
	private ListView listViewJigou;
	
	/**
	 * Each adapter is built on these same list objects, which are cleared and refilled in place.
	 */
	private List<MyData> mydataLefts = new ArrayList<MyData>();
	private List<MyData> mydataRights = new ArrayList<MyData>();
	private List<MyData> mydataJigous = new ArrayList<MyData>();
	/**
	 * Kept index-parallel to dataArray, so a dialog choice at index which maps to the same entry
	 * here.
	 */
	private List<MyData> mydataShengs = new ArrayList<MyData>();
	
	private MyAdapter adapterLeft;
	private MyAdapter adapterRight;
	private MyAdapter adapterJigou;
	
	/**
	 * The currently selected row per list; its isChecked flag drives the green row background.
	 */
	private MyData leftData;
	private MyData rightData;
	private MyData jigouData;
	private MyData shengData;
	
	private EditText keywordTxt;
	private TextView shengTxt;
	
	/**
	 * Province, left and right names joined with no separator, e.g. province + left + right;
	 * jigouCode is null while no category is toggled on.
	 */
	private String   addressall;
	private String    jigouCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose);
		// The ids "0" to "6" are what the search button returns as the jigou extra.
		mydataJigous.add(new MyData("各级残联", "0"));
		mydataJigous.add(new MyData("农村残疾人扶贫基地", "1"));
		mydataJigous.add(new MyData("全国高等特殊教育机构", "2"));
		mydataJigous.add(new MyData("残疾人就业服务机构", "3"));
		mydataJigous.add(new MyData("康复机构", "4"));
		mydataJigous.add(new MyData("残疾人托养服务机构", "5"));
		mydataJigous.add(new MyData("法律救助工作站", "6"));
		
		keywordTxt = (EditText) findViewById(R.id.keywordTxt);
		shengTxt = (TextView) findViewById(R.id.shengBtn);
		shengTxt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reopening the province choice empties both lower lists and cuts addressall back
				// to the current province name.
				mydataLefts.clear();
				mydataRights.clear();
				adapterLeft.updateData(mydataLefts);
				adapterRight.updateData(mydataRights);
				if(shengData!=null)
					addressall = shengData.text;
				// dataArray is cached after the first root fetch, so later taps reopen the dialog
				// without a new request.
				if(dataArray==null)
					getData(ROOT, 0);
				else
					showRLDialog(dataArray);
			}
		});
		findViewById(R.id.backBtn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.searchBtn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// jigou may be null when no category is selected.
				intent.putExtra("address", addressall);
				logger.e(addressall);
				intent.putExtra("jigou", jigouCode);
				intent.putExtra("keyword", keywordTxt.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		listViewLeft = (ListView) findViewById(R.id.listview1);
		adapterLeft = new MyAdapter(this, mydataLefts);
		listViewLeft.setAdapter(adapterLeft);
		listViewLeft.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clears the previous row's flag so only one left row is highlighted at a time.
				if(leftData!=null)leftData.isChecked = false;
				leftData = mydataLefts.get(position);
				leftData.isChecked = true;
				adapterLeft.updateData(mydataLefts);
				// Left rows are only loaded by type-1 fetches, which are issued only after
				// shengData is set.
				addressall = shengData.text + leftData.text;
				mydataRights.clear();
				adapterRight.updateData(mydataRights);
				getData(leftData.id, 2);
			}
		});

		listViewRight = (ListView) findViewById(R.id.listview2);
		adapterRight = new MyAdapter(this, mydataRights);
		listViewRight.setAdapter(adapterRight);
		listViewRight.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(rightData!=null)rightData.isChecked = false;
				rightData = mydataRights.get(position);
				rightData.isChecked = true;
				adapterRight.updateData(mydataRights);
				addressall = shengData.text + leftData.text + rightData.text;
			}
		});

		listViewJigou = (ListView) findViewById(R.id.listview3);
		adapterJigou = new MyAdapter(this, mydataJigous);
		listViewJigou.setAdapter(adapterJigou);
		listViewJigou.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping the selected category again toggles it off; tapping another moves the
				// check. Example: tap "2" gives jigouCode "2", tapping "2" again gives null.
				MyData temp = mydataJigous.get(position);
				if (jigouData != null) {
					if (temp.id.equals(jigouData.id)) {
						jigouData.isChecked = !jigouData.isChecked;
					} else {
						jigouData.isChecked = false;
						jigouData = temp;
						jigouData.isChecked = true;
					}
				} else {
					jigouData = temp;
					jigouData.isChecked = true;
				}
				if(jigouData.isChecked)
					jigouCode= jigouData.id;
				else
					jigouCode = null;
				logger.e(jigouCode);
				adapterJigou.updateData(mydataJigous);
			}
		});
		// A province saved from an earlier session loads its left list directly; otherwise the
		// root fetch (type 0) opens the province dialog.
		if(StringUtils.notNull(PreferUtils.getInstance().getName())){
			shengData = new MyData();
			shengData.text = PreferUtils.getInstance().getName();
			shengData.id = PreferUtils.getInstance().getId();
			addressall = shengData.text;
			shengTxt.setText(shengData.text);
			getData(shengData.id, 1);
		}else{
			getData(ROOT, 0);
		}
	}
	
    /**
     * Province names from the last root fetch; null until that fetch succeeds.
     */
    private String[] dataArray = null;
    /**
     * Dismisses any earlier dialog first, so the dialog field tracks the only one shown.
     */
    private void showRLDialog(String[] array) {
		removeRLDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择所在省份").setItems(array,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						shengData = mydataShengs.get(which);
						addressall = shengData.text;
						shengTxt.setText(shengData.text);
						// Stores the choice so the next launch starts from this province.
						PreferUtils.getInstance().storeName(shengData.text);
						PreferUtils.getInstance().storeId(shengData.id);
						getData(shengData.id, 1);
					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						removeRLDialog();
					}
				});
		dialog = builder.show();
	}
	AlertDialog dialog = null;

	private void removeRLDialog() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Dismisses a still-open dialog when the activity is destroyed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		removeRLDialog();
	}
	/**
	 * Parent id of the top of the area tree, whose children are the provinces.
	 */
	private final static String ROOT = "100000000000";
	private void getData(String parentId, final int type) {
		HttpBean bean = new HttpBean();
		// The level tag travels in the bean so the success callback knows which list the response
		// belongs to.
		bean.getOtherData().put("type", type);
		bean.setBaseUrl("http://maps.example/asnyGetTreeData.action?value="+ parentId);
		new HttpTask(bean, new IHttp() {

			@Override
			public void onHttpProgressUpdate(HttpBean bean, Integer percent) {

			}

			@Override
			public void onHttpPreExecute(HttpBean bean) {

			}

			@Override
			public void onHttpExecuteSuccess(HttpBean bean) {
				// Type 0 fills the province dialog, 1 the left list, 2 the right list.
				int type = (Integer) bean.getOtherData().get("type");
				
				if( type ==0 ){
					mydataShengs.clear();
					List<MyData> temp = (List<MyData>) bean.getOtherData().get("data");
					mydataShengs.addAll(temp);
					dataArray = (String[]) bean.getOtherData().get("dataArray");
					showRLDialog(dataArray);
				}else if(type == 1){
				    mydataLefts.clear();
				    List<MyData> temp = (List<MyData>) bean.getOtherData().get("data");
				    if(temp!=null)
				    	mydataLefts.addAll(temp);
					// Chains the load: the first left row is checked and its children requested,
					// so a province pick ends with both lists filled and their first rows
					// selected.
					if(mydataLefts.size()>0){
						leftData = mydataLefts.get(0);
						leftData.isChecked = true;
						addressall = shengData.text + leftData.text;
						getData(leftData.id, 2);
					}
					adapterLeft.updateData(mydataLefts);
					listViewLeft.setVisibility(View.VISIBLE);
					// The right list stays hidden until its own type-2 response arrives.
					listViewRight.setVisibility(View.INVISIBLE);
				}else if(type == 2){
				    mydataRights.clear();
				    List<MyData> temp = (List<MyData>) bean.getOtherData().get("data");
				    if(temp!=null)
				    	mydataRights.addAll(temp);
					// Picking the first right row extends addressall to all three level names.
					if(mydataRights.size()>0){
						rightData = mydataRights.get(0);
						rightData.isChecked = true;
						addressall = shengData.text + leftData.text + rightData.text;
					}
					adapterRight.updateData(mydataRights);
					listViewRight.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onHttpExecuteFailed(HttpBean bean) {

			}

			@Override
			public void onHttpCancelled(HttpBean bean) {

			}

			@Override
			public boolean doHttpInBackground(HttpBean bean) {
				// Runs off the main thread and builds names alongside datas, index for index. It
				// returns true only when the response is a JSONArray parsed without an exception.
				if (bean.getResponseData() != null) {
					try {
						JSONArray array = (JSONArray) bean.getResponseData();
						if (array != null) {
							List<MyData> datas = new ArrayList<MyData>();
							String[] names = new String[array.length()];
							JSONObject json = null;
							for(int i=0; i<array.length(); i++){
								json = array.getJSONObject(i);
								MyData data = new MyData();
								data.text = JsonUtils.getString(json, "text");
								data.id = JsonUtils.getString(json, "id");
								names[i] = data.text;
								datas.add(data);
							}
							bean.getOtherData().put("data", datas);
							bean.getOtherData().put("dataArray", names);
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		}, this);

	}

	/**
	 * Shows MyData text per row, colouring checked rows green and the rest white.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		List<MyData> datas;

		public MyAdapter(Context cxt, List<MyData> datas) {
			inflater = LayoutInflater.from(cxt);
			this.datas = datas;
		}

		public int getCount() {
			return datas.size();
		}

		public MyData getItem(int position) {
			return datas.get(position);
		}

		/**
		 * The row position doubles as the item id.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			MyData data = getItem(position);
			// Recycled rows keep their old background, so the colour is set on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.choose_item, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.textview);
			textView.setText(data.text);
			if (data.isChecked)
				convertView.setBackgroundColor(getResources().getColor(R.color.green));
			else
				convertView.setBackgroundColor(getResources().getColor(R.color.white));
			return convertView;
		}
		
		/**
		 * Usually passed the same list it already holds, only to trigger notifyDataSetChanged.
		 */
		public void updateData(List<MyData> datas){
			this.datas = datas;
			notifyDataSetChanged();
		}
	}

}
