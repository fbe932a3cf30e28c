package com.qualatec.express.model;

import java.io.Serializable;
import java.util.List;

/**
 * State of a drop point (reply 1506).
 */
public class ServiceStateBean implements Serializable {

	private static final long serialVersionUID = 5207602715383977941L;

	/** 空闲箱格数, 按尺寸从小到大 */
	private List<Integer> boxes;

	public List<Integer> getBoxes() {
		return boxes;
	}

}
