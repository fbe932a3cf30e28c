package com.landavia.bhi.collect.model;

import java.io.Serializable;

/**
 * Business hours of a collect point, listed in CollectPointBean.
 */
public class CollectPointBusiHourBean implements Serializable {

	private static final long serialVersionUID = 1922585342192892046L;

}
