/*
 * Reads the last fix stored by any enabled provider, without asking for a new one, and turns it
 * into a map LatLng or a reverse-geocoded province and city. getProvince and getCity each repeat
 * the whole lookup, including a blocking Geocoder call, and every failing step reduces to null or
 * an empty string.
 */
package com.cy666.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps.model.LatLng;
import com.cy666.app.App;

import java.util.List;

/**
 * 当前位置：系统最后知道的位置，省市由系统的地理编码得出；定位不到时位置为 null，省市为 ""。
 */
public class LocationService {

	public static Location getLocation() {
		LocationManager manager = (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
		try {
			// Providers are tried in the order the system lists them, and the first non-null
			// last-known fix wins even if another provider's is newer.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null)
					return location;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static LatLng getLocationLatlng() {
		Location location = getLocation();
		return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
	}

	public static String getProvince() {
		Address address = getAddress();
		return address == null || address.getAdminArea() == null ? "" : address.getAdminArea();
	}

	public static String getCity() {
		Address address = getAddress();
		return address == null || address.getLocality() == null ? "" : address.getLocality();
	}

	private static Address getAddress() {
		Location location = getLocation();
		if (location == null)
			return null;
		try {
			List<Address> list = new Geocoder(App.getContext()).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			return list == null || list.isEmpty() ? null : list.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
