/*
 * Lets the user narrow a search by province, then a district in the left list, then a sub-area in
 * the right list, plus an institution category and a keyword; the search button hands the address
 * text, institution code and keyword back to the caller through setResult. Region levels are
 * loaded by getData, which sends a parent id to a tree-data endpoint, parses the returned JSON
 * array into MyData items and a parallel name array, and routes them by a stored type (0 province
 * dialog, 1 left list, 2 right list). The selections shengData, leftData and rightData feed the
 * concatenated addressall string. The chosen province is saved in PreferUtils and restored in
 * onCreate.
 */
package com.zaldavan.orm.canlian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class NewChooseActivity extends IActivity {

    // 树的根节点
    private static final String ROOT = "100000000000";
    // left列表
    private ListView listViewLeft;
    // right列表
    private ListView listViewRight;
    // 机构列表
    private ListView listViewJigou;
    // left数据
    private MyData leftData;
    // right数据
    private MyData rightData;
    // 机构数据
    private MyData jigouData;
    // left adapter
    private MyAdapter adapterLeft;
    // right adapter
    private MyAdapter adapterRight;
    // 机构适配器
    private MyAdapter adapterJigou;

    /**
     * Read only when the search button is pressed.
     */
    private EditText keywordTxt;

    // left list
    private List<MyData> mydataLefts = new ArrayList<MyData>();
    // right list
    private List<MyData> mydataRights = new ArrayList<MyData>();
    // 机构列表
    private List<MyData> mydataJigous = new ArrayList<MyData>();
    // 省份列表
    private List<MyData> mydataShengs = new ArrayList<MyData>();

    /**
     * jigouCode holds the id of the checked institution, or null when none is checked; addressall
     * is the province, left and right texts joined with no separator; dataArray caches the
     * province names after the first type-0 fetch, so later presses reuse them; dialog keeps the
     * last province dialog so it can be dismissed.
     */
    private TextView shengTxt;
    private String jigouCode;
    private String addressall;
    private MyData shengData;
    private String[] dataArray = null;
    AlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose);

        // Institution categories are fixed locally; their ids "0" to "6" are what ends up in
        // jigouCode and the "jigou" extra.
        mydataJigous.add(new MyData("各级残联", "0"));
        mydataJigous.add(new MyData("农村残疾人扶贫基地", "1"));
        mydataJigous.add(new MyData("全国高等特殊教育机构", "2"));
        mydataJigous.add(new MyData("残疾人就业服务机构", "3"));
        mydataJigous.add(new MyData("康复机构", "4"));
        mydataJigous.add(new MyData("残疾人托养服务机构", "5"));
        mydataJigous.add(new MyData("法律救助工作站", "6"));

        keywordTxt = (EditText) findViewById(R.id.keywordTxt);

        shengTxt = (TextView) findViewById(R.id.shengBtn);
        shengTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Changing province discards both lower levels, so both lists are emptied and the
                // address falls back to the province text alone.
                mydataLefts.clear();
                mydataRights.clear();
                adapterLeft.updateData(mydataLefts);
                adapterRight.updateData(mydataRights);
                if (shengData != null) {
                    addressall = shengData.text;
                }
                // First press fetches provinces; the type-0 success handler then shows the dialog.
                // Later presses show the cached names without a request.
                if (dataArray == null) {
                    getData(ROOT, 0);
                } else {
                    showRLDialog(dataArray);
                }
            }
        });

        findViewById(R.id.quxianLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a province known, its children load into the left list (type 1); otherwise
                // this falls back to the province picker like the province button.
                if (shengData != null) {
                    getData(shengData.id, 1);
                } else if (dataArray == null) {
                    getData(ROOT, 0);
                } else {
                    showRLDialog(dataArray);
                }
            }
        });
        findViewById(R.id.jigouLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only makes the institution list visible; nothing in this class hides it again.
                listViewJigou.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // address is null if no province was ever chosen, and jigou is null when no
                // institution is checked.
                Intent i = new Intent();
                i.putExtra("address", addressall);
                logger.e(addressall);
                i.putExtra("jigou", jigouCode);
                i.putExtra("keyword", keywordTxt.getText().toString());
                NewChooseActivity.this.setResult(Activity.RESULT_OK, i);
                finish();
            }
        });

        // left
        listViewLeft = (ListView) findViewById(R.id.listview1);
        adapterLeft = new MyAdapter(NewChooseActivity.this, mydataLefts);
        listViewLeft.setAdapter(adapterLeft);
        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Single selection: the previous item is unchecked before the new one is checked,
                // and updateData redraws the green and white backgrounds.
                if (leftData != null) {
                    leftData.isChecked = false;
                }
                leftData = mydataLefts.get(position);
                leftData.isChecked = true;
                adapterLeft.updateData(mydataLefts);

                // Example: province "A" plus district "B" gives "AB"; a later right-list click on
                // "C" gives "ABC".
                addressall = shengData.text + leftData.text;

                // The right list is emptied before the type-2 request so the children of the
                // previously chosen district are not shown meanwhile.
                mydataRights.clear();
                adapterRight.updateData(mydataRights);
                getData(leftData.id, 2);
            }
        });

        // right
        listViewRight = (ListView) findViewById(R.id.listview2);
        adapterRight = new MyAdapter(NewChooseActivity.this, mydataRights);
        listViewRight.setAdapter(adapterRight);
        listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Same single-selection pattern as the left list, applied to the right list.
                if (rightData != null) {
                    rightData.isChecked = false;
                }
                rightData = mydataRights.get(position);
                rightData.isChecked = true;
                adapterRight.updateData(mydataRights);

                addressall = shengData.text + leftData.text + rightData.text;
            }
        });

        listViewJigou = (ListView) findViewById(R.id.listview3);
        // INVISIBLE hides the list while keeping its layout space.
        listViewJigou.setVisibility(View.INVISIBLE);
        adapterJigou = new MyAdapter(NewChooseActivity.this, mydataJigous);
        listViewJigou.setAdapter(adapterJigou);
        listViewJigou.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Toggle rules: the first click checks an item, clicking the checked item unchecks
                // it, and clicking another moves the check. Example: click "3" sets jigouCode to
                // "3"; click "3" again sets it to null.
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

                if (jigouData.isChecked) {
                    jigouCode = jigouData.id;
                } else {
                    jigouCode = null;
                }
                logger.e(jigouCode);

                adapterJigou.updateData(mydataJigous);
            }
        });

        // Restores the province saved by the dialog, so the district button can load children
        // without reopening the picker.
        if (StringUtils.notNull(PreferUtils.getInstance().getName())) {
            shengData = new MyData();
            shengData.text = PreferUtils.getInstance().getName();
            shengData.id = PreferUtils.getInstance().getId();
            addressall = shengData.text;
            shengTxt.setText(shengData.text);
        }

    }

    /**
     * 显示省份
     * 
     * @param array
     */
    private void showRLDialog(String[] array) {
        // Any earlier dialog is dismissed first so dialogs do not stack.
        removeRLDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择所在省份")
                .setItems(array, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        shengData = mydataShengs.get(which);
                        // which indexes mydataShengs because dataArray was built from the same
                        // JSON array in the same order. The province name and id are saved so
                        // onCreate can restore them.
                        addressall = shengData.text;
                        shengTxt.setText(shengData.text);
                        PreferUtils.getInstance().storeName(shengData.text);
                        PreferUtils.getInstance().storeId(shengData.id);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeRLDialog();
            }
        });
        // Keeps the shown dialog so removeRLDialog can dismiss it later.
        dialog = builder.show();
    }

    /**
     * 移除对话框
     */
    private void removeRLDialog() {
        if (dialog != null) {
            dialog.dismiss();// 取消对话框显示
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open dialog when the activity is destroyed.
        removeRLDialog();
    }

    /**
     * 获取数据
     * 
     * @param value
     * @param type
     *            0省，1左，2右
     */
    private void getData(String value, final int type) {
        // The type travels in otherData because the callbacks receive only the bean and must know
        // which level was requested. The value is appended to the URL as is.
        HttpBean b = new HttpBean();
        b.getOtherData().put("type", type);
        b.setBaseUrl("http://maps.example/asnyGetTreeData.action?value="
                + value);
        new HttpTask(b, new IHttp() {

            @Override
            public void onHttpPreExecute(HttpBean bean) {

            }

            @Override
            public boolean doHttpInBackground(HttpBean bean) {
                // Expects the response to be a JSON array; each element's "text" and "id" become a
                // MyData, and names[i] holds the same text at the same index. Returns true only
                // after a full parse; a failed cast or JSON error is caught and yields false.
                if (bean.getResponseData() != null) {
                    try {
                        JSONArray array = (JSONArray) bean.getResponseData();
                        if (array != null) {
                            List<MyData> datas = new ArrayList<MyData>();
                            String[] names = new String[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject chinaJson = array.getJSONObject(i);
                                MyData data = new MyData();
                                data.text = JsonUtils.getString(chinaJson,
                                        "text");
                                data.id = JsonUtils.getString(chinaJson, "id");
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

            @Override
            public void onHttpExecuteSuccess(HttpBean bean) {
                // Routes the parsed data by requested level. Type 0 replaces the province list,
                // caches the names and opens the picker.
                int type = (Integer) bean.getOtherData().get("type");
                if (type == 0) {
                    mydataShengs.clear();
                    @SuppressWarnings("unchecked")
                    List<MyData> temp = (List<MyData>) bean.getOtherData().get(
                            "data");
                    mydataShengs.addAll(temp);
                    dataArray = (String[]) bean.getOtherData().get("dataArray");
                    showRLDialog(dataArray);
                } else if (type == 1) {
                    // A new district list hides the right list, since its items belong to the
                    // previously chosen district.
                    mydataLefts.clear();
                    @SuppressWarnings("unchecked")
                    List<MyData> temp = (List<MyData>) bean.getOtherData().get(
                            "data");
                    if (temp != null) {
                        mydataLefts.addAll(temp);
                    }
                    adapterLeft.updateData(mydataLefts);
                    listViewLeft.setVisibility(View.VISIBLE);
                    listViewRight.setVisibility(View.INVISIBLE);
                } else if (type == 2) {
                    // Fills and shows the right list with the children of the clicked district.
                    mydataRights.clear();
                    @SuppressWarnings("unchecked")
                    List<MyData> temp = (List<MyData>) bean.getOtherData().get(
                            "data");
                    if (temp != null) {
                        mydataRights.addAll(temp);
                    }
                    adapterRight.updateData(mydataRights);
                    listViewRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHttpProgressUpdate(HttpBean bean, Integer percent) {

            }

            @Override
            public void onHttpExecuteFailed(HttpBean bean) {

            }

            @Override
            public void onHttpCancelled(HttpBean bean) {

            }
        }, this);
    }

    /**
     * 适配器
     */
    class MyAdapter extends BaseAdapter {
        /**
         * Holds a reference to the activity's list, not a copy, so changes the activity makes to
         * that list show after a refresh.
         */
        private LayoutInflater inflater = null;// 布局装载器对象
        List<MyData> datas;

        public MyAdapter(Context cxt, List<MyData> datas) {
            this.inflater = LayoutInflater.from(cxt);// 创建布局装载器
            this.datas = datas;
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
            // The position doubles as the item id; list items carry their real ids in MyData.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyData data = getItem(position);
            // 加载数据列表项布局
            if (convertView == null) {
                // Recycled views are reused, and inflation happens only when no view is handed in.
                convertView = inflater.inflate(R.layout.choose_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textview);
            textView.setText(data.text);
            // Both branches set a background because a recycled view keeps the color of the item
            // it last showed.
            if (data.isChecked) {
                convertView.setBackgroundColor(getResources()
                        .getColor(R.color.green));
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            return convertView;
        }

        /**
         * Callers pass the same list object they just changed, so this mainly triggers the redraw
         * through notifyDataSetChanged.
         */
        public void updateData(List<MyData> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }
    }
}
