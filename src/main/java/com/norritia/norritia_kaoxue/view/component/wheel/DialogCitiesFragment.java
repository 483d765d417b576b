/*
 * loadRegions parses the asset once into a static province → city → areas map in file order.
 * onCreateView shows up to three wheels, and fill loads them and preselects the current region; a
 * wheel change refills every wheel below it, and submit joins the selected names top-down. Wheels
 * beyond levels are hidden but still filled.
 */
package com.norritia.norritia_kaoxue.view.component.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Province / city / area picker over assets/cities.txt, one city a line: "province city area...".
 * The region is handed back space-separated; where the province is the city itself (a
 * municipality) it is left out, giving "city area".
 */
public class DialogCitiesFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Loaded once per process by loadRegions and shared by all instances; the synchronized loader
	 * keeps two dialogs from building it at the same time.
	 */
	private static Map<String, Map<String, String[]>> regions;

	private CallBackDialogCitiesWheel callback;
	private String title;
	private String current;
	private int levels = 3;
	private NumberPicker[] wheels = new NumberPicker[3];
	/**
	 * Names currently on each wheel, index-aligned with the wheel's values; selected reads through
	 * it.
	 */
	private String[][] shown = new String[3][];

	public DialogCitiesFragment() {
	}

	@SuppressLint("ValidFragment")
	public DialogCitiesFragment(CallBackDialogCitiesWheel callback, String title, String current, boolean cancelable, int levels) {
		this.callback = callback;
		this.title = title;
		this.current = current;
		// Clamped into 1..3: 0 becomes 1 and 5 becomes 3.
		this.levels = Math.max(1, Math.min(3, levels));
		setCancelable(cancelable);
		setStyle(STYLE_NO_TITLE, 0);
	}

	public void showDialog(FragmentManager manager) {
		if (!isAdded())
			manager.beginTransaction().add(this, "cities").commitAllowingStateLoss();
	}

	static synchronized Map<String, Map<String, String[]>> loadRegions(Context context) {
		if (regions != null)
			return regions;
		Map<String, Map<String, String[]>> map = new LinkedHashMap<String, Map<String, String[]>>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("cities.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Example: "Guangdong Guangzhou Tianhe Yuexiu" puts areas [Tianhe, Yuexiu] under
				// Guangzhou in Guangdong; a line with fewer than three words is skipped, and a
				// repeated province and city replaces the earlier areas.
				String[] parts = line.trim().split("\\s+");
				if (parts.length < 3)
					continue;
				Map<String, String[]> cities = map.get(parts[0]);
				if (cities == null)
					map.put(parts[0], cities = new LinkedHashMap<String, String[]>());
				String[] areas = new String[parts.length - 2];
				System.arraycopy(parts, 2, areas, 0, areas.length);
				cities.put(parts[1], areas);
			}
			reader.close();
		} catch (IOException e) {
			// On a read error the lines parsed so far are kept and cached, so the file is not read
			// again.
			e.printStackTrace();
		}
		return regions = map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_wheel, container, false);
		((TextView) view.findViewById(R.id.txtWheelTitle)).setText(title);
		int[] ids = { R.id.npWheel1, R.id.npWheel2, R.id.npWheel3 };
		for (int i = 0; i < 3; i++) {
			wheels[i] = (NumberPicker) view.findViewById(ids[i]);
			wheels[i].setVisibility(i < levels ? View.VISIBLE : View.GONE);
			final int level = i;
			wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					// Changing a wheel resets every wheel below it to its first entry; a change on
					// the last wheel refills nothing.
					fill(level + 1, null);
				}
			});
		}
		loadRegions(getActivity());
		String[] names = current == null ? new String[0] : current.trim().split("\\s+");
		// "city area" stands for a municipality whose province has the city's name
		if (names.length == 2)
			names = new String[] { names[0], names[0], names[1] };
		fill(0, names);
		view.findViewById(R.id.btnWheelSubmit).setOnClickListener(this);
		view.findViewById(R.id.btnWheelCancel).setOnClickListener(this);
		return view;
	}

	/** Fills the wheel of the level and those below it, selecting the given names where found. */
	private void fill(int level, String[] names) {
		for (int i = level; i < 3; i++) {
			String[] values;
			if (i == 0)
				values = regions.keySet().toArray(new String[0]);
			else if (i == 1)
				values = citiesOf(selected(0)).keySet().toArray(new String[0]);
			else {
				String[] areas = citiesOf(selected(0)).get(selected(1));
				values = areas == null ? new String[0] : areas;
			}
			shown[i] = values;
			NumberPicker wheel = wheels[i];
			// The labels are cleared before the range changes, since NumberPicker rejects a label
			// array shorter than its range; the new labels go in after the new range.
			wheel.setDisplayedValues(null);
			wheel.setMinValue(0);
			wheel.setMaxValue(Math.max(0, values.length - 1));
			// An empty level still shows one blank row at value 0; selected returns null for it
			// because shown holds the empty array.
			wheel.setDisplayedValues(values.length > 0 ? values : new String[] { "" });
			wheel.setValue(0);
			// Without a break the last equal name wins; no match keeps value 0.
			if (names != null && names.length > i)
				for (int j = 0; j < values.length; j++)
					if (values[j].equals(names[i]))
						wheel.setValue(j);
		}
	}

	private Map<String, String[]> citiesOf(String province) {
		// An unknown or null province gives an empty map, so the lookups in fill find no cities or
		// areas instead of throwing.
		Map<String, String[]> cities = province == null ? null : regions.get(province);
		return cities == null ? new LinkedHashMap<String, String[]>() : cities;
	}

	private String selected(int level) {
		String[] values = shown[level];
		return values == null || values.length == 0 ? null : values[wheels[level].getValue()];
	}

	@Override
	public void onClick(View v) {
		if (callback == null)
			return;
		if (v.getId() != R.id.btnWheelSubmit) {
			callback.cancel();
			return;
		}
		List<String> parts = new ArrayList<String>();
		// Stops at the first empty level. Example: Beijing / Beijing / Chaoyang gives "Beijing
		// Chaoyang", because a city named like its province replaces the province; Guangdong /
		// Guangzhou / Tianhe gives all three names.
		for (int i = 0; i < levels; i++) {
			String name = selected(i);
			if (name == null)
				break;
			if (i == 1 && name.equals(parts.get(0)))
				parts.remove(0);
			parts.add(name);
		}
		StringBuilder region = new StringBuilder();
		for (String part : parts)
			region.append(region.length() > 0 ? " " : "").append(part);
		callback.submit(region.toString());
	}

	public interface CallBackDialogCitiesWheel {
		void submit(String region);

		void cancel();
	}
}
