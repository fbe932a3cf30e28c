package com.baidu.mapapi.search;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's place data: the small place list (places.txt beside this class, read from
 * the class path) that the search, geocoder and location stand-ins answer from.
 */
public final class Places {

	/** One line of the list. */
	public static final class Place {
		public final String name, address, province, city, district;
		public final double latitude, longitude;

		Place(String[] f) {
			name = f[0];
			address = f[1];
			province = f[2];
			city = f[3];
			district = f[4];
			latitude = Double.parseDouble(f[5]);
			longitude = Double.parseDouble(f[6]);
		}

		/** The place as a search answer gives it. */
		public PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.name = name;
			info.address = address;
			info.location = new LatLng(latitude, longitude);
			return info;
		}

		/** Distance in metres to the given point. */
		public double distanceTo(double lat, double lng) {
			double dy = (latitude - lat) * 111195;
			double dx = (longitude - lng) * 111195 * Math.cos(Math.toRadians((latitude + lat) / 2));
			return Math.sqrt(dx * dx + dy * dy);
		}
	}

	private static List<Place> places;

	/** Every place, in file order. */
	public static synchronized List<Place> all() {
		if (places == null) {
			List<Place> list = new ArrayList<Place>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					Places.class.getResourceAsStream("places.txt"), "UTF-8"))) {
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					if (line.length() > 0 && !line.startsWith("#")) {
						list.add(new Place(line.split(",")));
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			places = list;
		}
		return places;
	}

	/** The place nearest to the point, or null when none lies within maxMetres. */
	public static Place nearest(double lat, double lng, double maxMetres) {
		Place best = null;
		for (Place p : all()) {
			if (p.distanceTo(lat, lng) <= maxMetres
					&& (best == null || p.distanceTo(lat, lng) < best.distanceTo(lat, lng))) {
				best = p;
			}
		}
		return best;
	}
}
