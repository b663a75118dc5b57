/*
 * Places one map marker per cloud search result on an AMap and maps a tapped marker back to its
 * result. Each marker's icon comes from the item's custom TYPE field. addToMap creates markers in
 * list order and stores them in mPoiMarks, so a marker's position there equals its item's index in
 * mPois. getPoiIndex and getCloudItem depend on that, so they find nothing before addToMap runs or
 * after removeFromMap clears the list. zoomToSpan fits the camera around every result point, and
 * the type codes "0" to "6" also map to display names and drawable ids, with fallbacks for other
 * codes.
 */
package com.zaldavan.orm.canlian.overlay;

import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zaldavan.orm.canlian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiOverlay {
	public static String KEY_TYPE = "TYPE";
	public static String KEY_POSTCODE = "POSTCODE";
	public static String KEY_TELEPHONE = "telephone";
	/**
	 * Static, so one descriptor is built when the class loads and shared by every center marker.
	 */
	private static BitmapDescriptor centerBit = BitmapDescriptorFactory
			.fromResource(R.drawable.location_marker);

	private AMap mAMap;
	private List<CloudItem> mPois;
	private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();
	private Map<String, BitmapDescriptor> desMap = new HashMap<String, BitmapDescriptor>();
	private Map<String, Integer> desIntMap = new HashMap<String, Integer>();
	private Map<String,String> jigous = new HashMap<String,String>();

	public PoiOverlay(AMap amap, List<CloudItem> pois) {
		mAMap = amap;
		mPois = pois;
		
		// Icon descriptors keyed by type code; any other code gets null from this map in
		// getMarkerOptions.
		desMap.put("0", BitmapDescriptorFactory
				.fromResource(R.drawable.m0));
		desMap.put("1", BitmapDescriptorFactory
				.fromResource(R.drawable.m1));
		desMap.put("2", BitmapDescriptorFactory
				.fromResource(R.drawable.m2));
		desMap.put("3", BitmapDescriptorFactory
				.fromResource(R.drawable.m3));
		desMap.put("4", BitmapDescriptorFactory
				.fromResource(R.drawable.m4));
		desMap.put("5", BitmapDescriptorFactory
				.fromResource(R.drawable.m5));
		desMap.put("6", BitmapDescriptorFactory
				.fromResource(R.drawable.m6));
		
		// The same codes mapped to raw drawable ids, read by getDrawableByType.
		desIntMap.put("0", R.drawable.m0);
		desIntMap.put("1", R.drawable.m1);
		desIntMap.put("2", R.drawable.m2);
		desIntMap.put("3", R.drawable.m3);
		desIntMap.put("4", R.drawable.m4);
		desIntMap.put("5", R.drawable.m5);
		desIntMap.put("6", R.drawable.m6);
		
		
		jigous.put("0", "各级残联");
		jigous.put("1", "农村残疾人扶贫基地");
		jigous.put("2", "全国高等特殊教育机构");
		jigous.put("3", "残疾人就业服务机构");
		jigous.put("4", "康复机构");
		jigous.put("5", "残疾人托养服务机构");
		jigous.put("6", "法律救助工作站");
	}

	public String getTypeName(String type) {
		String jigou = jigous.get(type);
		// Unknown or null codes, such as "9", get the fixed fallback label instead of null.
		if (jigou == null) {
			jigou = "其他";
		}
		return jigou;
	}

	public int getDrawableByType(String type) {
		Integer des = desIntMap.get(type);
		if (des == null) {
			des = R.drawable.icon;
		}
		return des;
	}
	
	/**
	 * The marker is not kept in mPoiMarks, so removeFromMap leaves it on the map and getPoiIndex
	 * returns -1 for it.
	 */
	public static void addCenterMarker(AMap mAMap, LatLonPoint mCenterPoint) {
		MarkerOptions mo = new MarkerOptions()
				.position(
						new LatLng(
								mCenterPoint.getLatitude(), mCenterPoint
										.getLongitude())).title("当前位置")
				.icon(centerBit);
		Marker marker = mAMap.addMarker(mo);
		// The -1 tag sets it apart from result markers, whose tags are indices 0 and up.
		marker.setObject(-1);
	}

	/**
	 * 添加Marker到地图中。
	 */
	public void addToMap() {
		for (int i = 0; i < mPois.size(); i++) {
			Marker marker = mAMap.addMarker(getMarkerOptions(i));
			// The tag equals the item's index in mPois, the same as its position in mPoiMarks.
			marker.setObject(i);
			mPoiMarks.add(marker);
		}
	}

	/**
	 * 从地图上删除Marker。
	 */
	public void removeFromMap() {
		for (Marker mark : mPoiMarks) {
			mark.remove();
		}
		// Clearing the list lets a later addToMap start again at position 0, keeping positions
		// aligned with mPois.
		mPoiMarks.clear();
	}
	
	/**
	 * 移动镜头到当前的视角。
	 */
	public void zoomToSpan() {
		// An empty or null result list leaves the camera unchanged.
		if (mPois != null && mPois.size() > 0) {
			if (mAMap == null)
				return;
			LatLngBounds bounds = getLatLngBounds();
			// The second argument is the padding, in pixels, kept between the bounds and the map
			// edge.
			mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,20));
		}
	}

	private LatLngBounds getLatLngBounds() {
		LatLngBounds.Builder b = LatLngBounds.builder();
		for (int i = 0; i < mPois.size(); i++) {
			b.include(new LatLng(mPois.get(i).getLatLonPoint().getLatitude(), mPois
					.get(i).getLatLonPoint().getLongitude()));
		}
		return b.build();
	}

	private MarkerOptions getMarkerOptions(int index) {
		CloudItem item = mPois.get(index);
		// Type codes that have no entry give a null descriptor here.
		BitmapDescriptor bit =desMap.get(item.getCustomfield().get(KEY_TYPE));
		
		return new MarkerOptions()
				.position(
						new LatLng(item.getLatLonPoint()
								.getLatitude(), item.getLatLonPoint()
								.getLongitude())).title(item.getTitle())
				.snippet(item.getSnippet()).icon(
						bit);
	}
	/**
	 * 从marker中得到poi在list的位置。
	 * 
	 * @param marker
	 *            点击的marker对象。
	 * @return 返回该marker对应的poi在list的位置。
	 */
	public int getPoiIndex(Marker marker) {
		// Linear search using equals; returns -1 for markers not added by this overlay.
		for (int i = 0; i < mPoiMarks.size(); i++) {
			if (mPoiMarks.get(i).equals(marker)) {
				return i;
			}
		}
		return -1;
	}
	
	public CloudItem getCloudItem(Marker marker) {
		// pos stays -1 when nothing matches, and getPoiItem then returns null.
		int pos = -1;
		for (int i = 0; i < mPoiMarks.size(); i++) {
			if (mPoiMarks.get(i).equals(marker)) {
				pos = i;
				break;
			}
		}
		return getPoiItem(pos);
	}

	/**
	 * 返回第index的poi的信息。
	 * 
	 * @param index
	 *            第几个poi。
	 * @return poi的信息，index越界时返回null。
	 */
	public CloudItem getPoiItem(int index) {
		// With 3 items, index 3 or -1 returns null, and only 0 to 2 return an item.
		if (index < 0 || index >= mPois.size()) {
			return null;
		}
		return mPois.get(index);
	}
}
