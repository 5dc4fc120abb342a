/*
 * Reads the area tree from an asset into provinces, each with a cities array whose entries carry a
 * districts array of plain strings, and shows it on three linked wheels in a panel. The lower
 * wheels are filled by looking up the current positions of the upper wheels in cities() and
 * districts(). setAddress turns the wheels to a saved address. Every change, whether from the user
 * or from setAddress, sends the joined area text to the listener. The OK button only hides the
 * panel.
 */
package com.valbeto.ttclub.shopping.order.pay;

import android.app.Activity;
import android.view.View;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.shopping.order.data.AddressData;
import com.valbeto.ttclub.widget.BasePanel;
import com.valbeto.ttclub.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Picks province, city and district on three wheels from the area list in assets/order_areas.json.
 * Each turn of a wheel refills the wheels below it and reports the whole area to the listener.
 */
public class AddressAreaSelector extends BasePanel implements WheelView.OnWheelViewListener, View.OnClickListener {

	public interface AreaSelectListener {
		void setArea(String area);
	}

	private static final String AREA_FILE = "order_areas.json";

	private Activity activity;
	private JSONArray provinces;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView districtWheel;
	private AreaSelectListener listener;

	public AddressAreaSelector(Activity activity) {
		super(activity, false);
		this.activity = activity;
		// The areas are loaded before initPanel(), since onCreateContentView reads provinces to
		// fill the province wheel.
		provinces = loadAreas();
		initPanel();
	}

	@Override
	protected View onCreateContentView() {
		View view = View.inflate(activity, R.layout.order_area_selector, null);
		provinceWheel = (WheelView) view.findViewById(R.id.order_area_province);
		cityWheel = (WheelView) view.findViewById(R.id.order_area_city);
		districtWheel = (WheelView) view.findViewById(R.id.order_area_district);
		provinceWheel.setOnWheelViewListener(this);
		cityWheel.setOnWheelViewListener(this);
		districtWheel.setOnWheelViewListener(this);
		view.findViewById(R.id.order_area_ok).setOnClickListener(this);
		provinceWheel.setItemList(names(provinces, "name"));
		// Starts on the first province, whose cities and first city's districts fill the lower
		// wheels.
		fillCities(0);
		return view;
	}

	public void setAreaSelectListener(AreaSelectListener listener) {
		this.listener = listener;
	}

	/** Turns the wheels to the address's area (the first entries where it is not in the list). */
	public void setAddress(AddressData address) {
		int province = Math.max(0, names(provinces, "name").indexOf(address.province));
		provinceWheel.setCurrentPosition(province);
		// Each wheel's position is set before the wheel below it is filled, because fillDistricts,
		// cities() and districts() read the wheels' current positions. Reversing the order would
		// fill from the old province or city.
		fillCities(province);
		// indexOf gives -1 for a name not in the list, and Math.max turns that into 0: a city
		// missing from the chosen province selects its first city.
		int city = Math.max(0, names(cities(), "name").indexOf(address.city));
		cityWheel.setCurrentPosition(city);
		fillDistricts(city);
		districtWheel.setCurrentPosition(Math.max(0, names(districts(), null).indexOf(address.district)));
		notifyArea();
	}

	public String getProvince() {
		return provinces.optJSONObject(provinceWheel.getCurrentPosition()).optString("name");
	}

	public String getCity() {
		return cities().optJSONObject(cityWheel.getCurrentPosition()).optString("name");
	}

	public String getDistrict() {
		// Districts are plain strings, so the name is read straight from the array.
		return districts().optString(districtWheel.getCurrentPosition());
	}

	@Override
	public void onSelected(WheelView wheelView, int selectedIndex, String item) {
		if (wheelView == provinceWheel) {
			// A new province refills the city wheel and, through fillCities, the wheel of
			// districts.
			fillCities(selectedIndex);
		} else if (wheelView == cityWheel) {
			fillDistricts(selectedIndex);
		}
		notifyArea();
	}

	@Override
	public void onClick(View v) {
		// The area was already reported on each wheel change, so confirming only closes the panel.
		hidePanel();
	}

	private void notifyArea() {
		if (listener != null) {
			// Names are joined with no separator, in the order province, city, district.
			listener.setArea(getProvince() + getCity() + getDistrict());
		}
	}

	private void fillCities(int province) {
		// The province argument picks the city list, but fillDistricts(0) takes its districts from
		// cities(), which reads the province wheel's current position. The two match only when
		// that wheel already stands at province.
		cityWheel.setItemList(names(provinces.optJSONObject(province).optJSONArray("cities"), "name"));
		fillDistricts(0);
	}

	private void fillDistricts(int city) {
		districtWheel.setItemList(names(cities().optJSONObject(city).optJSONArray("districts"), null));
	}

	private JSONArray cities() {
		return provinces.optJSONObject(provinceWheel.getCurrentPosition()).optJSONArray("cities");
	}

	private JSONArray districts() {
		return cities().optJSONObject(cityWheel.getCurrentPosition()).optJSONArray("districts");
	}

	/** The entries' names: each object's key, or the strings themselves when key is null. */
	private static List<String> names(JSONArray list, String key) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			// An entry that is not an object, or any entry when key is null, is read as a string;
			// with key "name", {"name":"X"} gives "X".
			out.add(key == null || item == null ? list.optString(i) : item.optString(key));
		}
		return out;
	}

	private JSONArray loadAreas() {
		try (InputStream in = activity.getAssets().open(AREA_FILE)) {
			// The "\\A" delimiter makes the whole stream one token; an empty file has no token and
			// yields an empty array.
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return new JSONArray(scanner.hasNext() ? scanner.next() : "[]");
		} catch (Exception e) {
			// Any read or parse failure becomes an IllegalStateException carrying the file name,
			// thrown out of the constructor.
			throw new IllegalStateException(AREA_FILE, e);
		}
	}
}
