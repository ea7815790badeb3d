package com.tordemex.service.net;

/** Base of the response listeners (DataResponseListener). */
public interface ResponseListener<T> {
}
