package com.qualatec.stub;

/**
 * Stand-in for the app server: one request handler of the local stub server.
 * The returned object is the whole reply: a Map or List is written as JSON, a String or byte[] as is,
 * null answers 404.
 */
@FunctionalInterface
public interface Handler {

	Object handle(Request req) throws Exception;
}
