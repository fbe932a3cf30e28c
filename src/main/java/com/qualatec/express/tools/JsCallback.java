/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package com.qualatec.express.tools;

public interface JsCallback {
}
