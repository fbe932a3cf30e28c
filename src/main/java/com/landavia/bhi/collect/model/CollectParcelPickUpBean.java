package com.landavia.bhi.collect.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The points a pick-up reaches, each with its parcels; put into Intents as "CollectParcelPickUpBean".
 */
public class CollectParcelPickUpBean implements Serializable {

	private static final long serialVersionUID = -7153092950211698374L;

	private ArrayList<CollectParcelPointBean> points;

	public ArrayList<CollectParcelPointBean> getPoints() {
		return points;
	}

	public void setPoints(ArrayList<CollectParcelPointBean> points) {
		this.points = points;
	}
}
