/*
 * Shows a list of entries fetched as a JSON array from a tree endpoint and returns the tapped one
 * to the calling activity. onCreate binds the shared mydatas list to MyAdapter and requests the
 * ROOT id. The background callback in getData turns each array element into a MyData with text and
 * id and stores the list in the bean's otherData under "data". The UI-thread success callback then
 * appends it to mydatas and redraws. Tapping a row puts that MyData in the result Intent under
 * "data" with RESULT_OK and finishes.
 */
package com.zaldavan.orm.canlian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavan.orm.canlian.net.HttpBean;
import com.zaldavan.orm.canlian.net.HttpTask;
import com.zaldavan.orm.canlian.net.IHttp;
import com.zaldavan.orm.canlian.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShengActivity extends IActivity {
	private static final String ROOT = "100000000000";
	private ListView listview;
	private MyAdapter adapter;
	/**
	 * Shared by reference with MyAdapter, so rows show whatever this list holds; change it only on
	 * the UI thread and then notify the adapter.
	 */
	private List<MyData> mydatas=new ArrayList<MyData>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheng);
		listview=(ListView)findViewById(R.id.listview);
		adapter=new MyAdapter(this,mydatas);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				// MyData is Serializable, so putExtra stores it as a Serializable extra.
				intent.putExtra("data", mydatas.get(position));
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		getData(ROOT);
	}
	private void getData(String id){
		HttpBean bean = new HttpBean();
		// No query parameters are added to the bean, so HttpUtil sends this URL unchanged as a
		// GET.
		bean.setBaseUrl("http://tree.example/asnyGetTreeData.action?value="+id);
		new HttpTask(bean, new IHttp() {
			@Override
			public void onHttpProgressUpdate(HttpBean bean, Integer values) {
			}
			@Override
			public void onHttpPreExecute(HttpBean bean) {

			}
			@Override
			public void onHttpExecuteSuccess(HttpBean bean) {
				// Reached only after doHttpInBackground returned true and the activity is not
				// finishing, so the "data" entry has always been put by then.
				List<MyData> datas = (List<MyData>) bean.getOtherData().get("data");
				// The adapter holds this same list object, so updateData only needs to trigger a
				// redraw.
				mydatas.addAll(datas);
				adapter.updateData(mydatas);
			}
			@Override
			public void onHttpExecuteFailed(HttpBean bean) {

			}
			@Override
			public void onHttpCancelled(HttpBean bean) {

			}

			@Override
			public boolean doHttpInBackground(HttpBean bean) {
				// Runs on the AsyncTask worker thread. A null body returns false, and so does a
				// JSONObject body, because the cast fails and is caught. onHttpExecuteFailed then
				// runs and the list stays empty.
				if (bean.getResponseData() != null) {
					try {
						JSONArray array = (JSONArray) bean.getResponseData();
						if (array != null) {

							List<MyData> datas = new ArrayList<MyData>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject aData = array.getJSONObject(i);
								MyData data = new MyData();
								data.text=JsonUtils.getString(aData, "text");
								data.id=JsonUtils.getString(aData, "id");
								datas.add(data);
							}
							bean.getOtherData().put("data", datas);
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
	 * Renders the text of each MyData in a choose_item row; the position doubles as the item id.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		List<MyData> datas;
		public MyAdapter(Context cxt,List<MyData> datas) {
			inflater = LayoutInflater.from(cxt);
			this.datas=datas;
		}
		@Override
		public int getCount() {
			return datas.size();
		}
		@Override
		public MyData getItem(int position) {
			return datas.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is offered and inflates a new one only when there is
			// none.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.choose_item,null);
			}
			TextView textview = (TextView)convertView.findViewById(R.id.textview);
			textview.setText(getItem(position).text);
			return convertView;
		}
		public void updateData(List<MyData> datas){
			this.datas=datas;
			notifyDataSetChanged();
		}
	}
}
