/*
 * Declares a single no-argument callback method, onSuccess, for implementers to supply.
 */
package com.cyromex.college.mine;

public interface OnModifySuccess {
	void onSuccess();
}
