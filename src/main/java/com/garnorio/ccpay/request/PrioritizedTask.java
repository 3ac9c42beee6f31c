/*
 * Orders tasks so higher getPriority values sort first; comparePriority returns -1 when this
 * task's priority is larger.
 */
package com.garnorio.ccpay.request;

public abstract class PrioritizedTask implements Comparable{
	
	public int compareTo(Object other) {
		return comparePriority((PrioritizedTask) other);
	}
	
	public int comparePriority(PrioritizedTask other) {
		return getPriority()< other.getPriority() ? 1:(getPriority() > other.getPriority() ? -1 : 0);
	}
	
	public abstract int getPriority();
}
