/*
 * Mutable holder of two public values, used for status-and-result replies.
 */
package com.garnorio.ccpay.request;

public class Pair<First,Second>	{

	public Pair(First f,Second s) {
		this.first = f;
		this.second = s;
	}
	public First first;
	public Second second;
	
	public Pair() {
	}
}
