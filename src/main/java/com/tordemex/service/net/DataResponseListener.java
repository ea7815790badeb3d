/*
 * Adds a postData callback that carries a string to the ResponseListener contract.
 */
package com.tordemex.service.net;

public interface DataResponseListener<T> extends ResponseListener<T> {

	void postData(String mes);

}
