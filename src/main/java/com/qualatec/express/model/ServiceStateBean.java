package com.qualatec.express.model;

import java.io.Serializable;

/**
 * State of a drop point (reply 1506).
 */
public class ServiceStateBean implements Serializable {

	private static final long serialVersionUID = 5207602715383977941L;

}
